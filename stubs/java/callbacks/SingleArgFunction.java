// Stand-in for the language library's one-argument function type.
package callbacks;

public interface SingleArgFunction {
    Object invoke(Object arg);
}

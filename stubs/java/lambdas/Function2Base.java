// Stand-in for the language library's lambda base class: remembers the arity it was built with.
package lambdas;

public abstract class Function2Base {
    public final int arity;

    public Function2Base(int arity) {
        this.arity = arity;
    }
}

// Stand-in for the collections library's element transform of a mapped sequence.
package app.functions;

public interface Transform {
    Object invoke(Object value);
}

// Stand-in for the language library's one-argument function (EmptyContextAction, DataStoreDelegate).
package app.function;

public interface ContextFunction {
    Object apply(Object input);
}

// Stand-in for a library type: the members TypedHolder's library methods call.
package factory;

public interface ValueFactory {
    Object get();
}

// Stand-in for a library type: the members TypedHolder's library methods call.
package provider;

public interface ValueProvider {
    Object get();
}

// Stand-in for the utility library's supplier type.
package supplier;

public interface Supplier {
    Object get();
}

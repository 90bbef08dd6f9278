// Stand-in for the Optional-like value holder ObjectSummary checks with isPresent().
package supplier;

public class ValueSupplier {
    public final Object value;

    public ValueSupplier(Object value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }
}

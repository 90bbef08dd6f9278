// Stand-in for a measurement library type: one user property (name, value) read by AppMeasurementImpl.
package analytics;

public class UserPropertyEntry {
    public final String name;
    public final Object value;

    public UserPropertyEntry(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}

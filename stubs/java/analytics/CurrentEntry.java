// Stand-in for a measurement library type: the current screen entry that AppMeasurementImpl reads.
package analytics;

public class CurrentEntry {
    public String name;
    public String className;

    public CurrentEntry(String name, String className) {
        this.name = name;
        this.className = className;
    }
}

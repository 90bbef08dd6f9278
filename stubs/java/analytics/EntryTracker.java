// Stand-in for a measurement library type: holds the current screen entry (AppMeasurementImpl).
package analytics;

public class EntryTracker {
    public CurrentEntry current;
}

// Stand-in for an ads-measurement request type: MeasurementClient and AttributionManager take it.
package app.measurement2;

public class DeletionRequest {
}

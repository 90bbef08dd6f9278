package app.measurement;

import analytics.MeasurementApi;

/**
 * Shared base for the direct implementation and the forwarding wrapper of MeasurementApi.
 */
public abstract class AbstractAppMeasurement implements MeasurementApi {

}

// Stand-in for an analytics library type: the per-event metadata fields SessionEventWriter writes.
package app.analytics;

public class EventMetadata {
    public String appBundleId;
    public String executionId;
    public String installationId;
    public Object limitAdTrackingEnabled;
    public String betaDeviceToken;
    public String buildId;
    public String osVersion;
    public String deviceModel;
    public Object appVersionCode;
    public Object appVersionName;
}

// Stand-in for the crash-reporting request metadata that CrashReportClient turns into headers
// and source metadata.
package app.report;

public class ProviderListener {
    public String googleAppId, deviceModel, osBuildVersion, osDisplayVersion;
    public String buildVersion, displayVersion, instanceId;
    public int source;
    public Object installIdSource;
}

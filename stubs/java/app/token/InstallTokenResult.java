// Stand-in for the installations library's token result that CrashReportClient.buildResult makes.
package app.token;

public class InstallTokenResult {
    public final String token;
    public final Long expirationTimestamp;
    public final InstallResponseCode responseCode;

    public InstallTokenResult(String token, Long expirationTimestamp, InstallResponseCode responseCode) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.responseCode = responseCode;
    }
}

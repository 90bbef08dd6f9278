// Stand-in for the installations library's token response code (CrashReportClient.buildResult).
package app.token;

public enum InstallResponseCode {
    OK, BAD_CONFIG, AUTH_ERROR
}

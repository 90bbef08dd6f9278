// Stand-in for the crash-reporting HTTP response: status and body (CrashReportClient.parseSettings).
package app.http;

public class HttpResult {
    public final int statusCode;
    public final String body;

    public HttpResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}

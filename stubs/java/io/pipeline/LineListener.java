// Stand-in for the async library's line callback: CrashReportClient's default kind delivers lines.
package io.pipeline;

public interface LineListener {
    void onLine(String line);
}

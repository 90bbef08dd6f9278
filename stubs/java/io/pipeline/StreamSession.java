// Stand-in for the async library's stream session: CrashReportClient kind 7 stops it on error.
package io.pipeline;

public class StreamSession {
    public boolean active = true;
    public int counter;
    public boolean stopped;

    public void stop() {
        stopped = true;
    }
}

// Stand-in for the async library's writable callback, implemented by CrashReportClient.
package io.callbacks;

public interface WritableListener {
    void onWritable();
}

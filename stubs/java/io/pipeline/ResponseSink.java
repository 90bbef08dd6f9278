// Stand-in for the async library's response sink: ServiceAdapter kind 17 fails it.
package io.pipeline;

public interface ResponseSink {
    void fail(Exception e);
}

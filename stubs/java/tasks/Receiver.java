// Stand-in for the async library's request handler implemented by ServiceAdapter.
package tasks;

import future.ChainableFuture;

import io.pipeline.Request;

public interface Receiver {
    ChainableFuture handle(Request request);
}

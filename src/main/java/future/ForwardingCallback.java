/*
 * Error sink that completes its target future with the reported exception and payload; a target
 * that has already finished ignores the call.
 */
package future;

import io.pipeline.Payload;

import sink.ErrorSink;

public final class ForwardingCallback implements ErrorSink {
    public final ChainableFuture target;

    public ForwardingCallback(ChainableFuture future) {
        this.target = future;
    }

    @Override
    public final void accept(Exception exc, Payload payload) {
        this.target.setResult(exc, payload, null);
    }
}

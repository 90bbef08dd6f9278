// Stand-in for the async library's SSL socket wrapper: the members CrashReportClient's unwrap
// kind and ServiceAdapter's end kind use.
package io.pipeline;

import io.callbacks.ChunkSink;
import io.callbacks.ErrorListener;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

public class Connection implements Request {
    public final SSLEngine engine;
    public final OutboundRequest pending = new OutboundRequest();
    public boolean unwrapping, ended;
    public Exception endException;
    public ErrorListener endCallback;
    public ChunkSink dataCallback;
    public SSLEngineResult.HandshakeStatus handshakeStatus;

    public Connection(SSLEngine engine) {
        this.engine = engine;
    }

    @Override
    public String getKey() {
        return "ssl";
    }

    @Override
    public void setDataCallback(ChunkSink callback) {
        dataCallback = callback;
    }

    @Override
    public void setEndCallback(ErrorListener callback) {
        endCallback = callback;
    }

    public void handleHandshakeStatus(SSLEngineResult.HandshakeStatus status) {
        handshakeStatus = status;
    }

    /** Hands the decrypted data to the data callback. */
    public void deliverPending() {
        if (dataCallback != null && pending.hasRemaining()) dataCallback.onData(this, pending);
    }

    public void reportException(SSLException e) {
        endException = e;
        if (endCallback != null) endCallback.onError(e);
    }
}

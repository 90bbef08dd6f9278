/*
 * Serves two callback roles through one set of untyped fields. Each constructor fills those fields
 * with different objects, which are cast when used. In the analytics role, onBundle forwards a
 * bundle to the adapter, then waits under the lock for up to 500 time units until onEvent sees an
 * "_ae" event; callbackReceived records whether that event arrived in time. In the socket role,
 * onConnectResult passes errors to the sink, sends an HTTP CONNECT first when proxied, and
 * otherwise hands the connection to the middleware handshake.
 */
package analytics.listener;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.reporting.ServiceAdapter;

import callback.ErrorSink;

import com.google.android.gms.internal.measurement.f5_2;

import http.SecureSocketMiddleware;
import http.SocketRequestData;

import io.pipeline.AsyncConnection;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stream.StreamUtils;

public final class AppExceptionCallback implements EventCallback, BundleCallback, ErrorSink {
    public final Object lock;
    public final Object timeUnit;
    public final Object delegate;
    public final int timeoutMs;
    public boolean callbackReceived;
    public Object pendingLatch;

    public AppExceptionCallback(ServiceAdapter callback, TimeUnit timeUnit) {
        this.lock = new Object();
        this.callbackReceived = false;
        this.delegate = callback;
        this.timeoutMs = 500;
        this.timeUnit = timeUnit;
    }

    @Override
    public final void onConnectResult(Exception exception, AsyncConnection strategy) {
        if (exception != null) {
            ((ErrorSink) delegate).onConnectResult(exception, strategy);
        } else if (this.callbackReceived) {
            // For host h and port 443 this yields "CONNECT h:443 HTTP/1.1" plus a Host header and
            // the blank line that ends the request; in this role timeoutMs holds the port.
            String result = String.format(Locale.ENGLISH, "CONNECT %s:%s HTTP/1.1\r\nHost: %s\r\n\r\n",
                    ((Uri) this.lock).getHost(), this.timeoutMs, ((Uri) this.lock).getHost());
            ((SocketRequestData) this.timeUnit).request.log("Proxying: " + result);
            StreamUtils.writeBytes(strategy, result.getBytes(), new f5_2(this, 20, strategy));
        } else {
            ((SecureSocketMiddleware) this.pendingLatch).handshake(strategy, (SocketRequestData) this.timeUnit,
                    (Uri) this.lock, this.timeoutMs, (ErrorSink) delegate);
        }
    }

    @Override
    public final void onEvent(Bundle params, String event) {
        // Runs without taking the lock, so it can release the waiter blocked in onBundle; events
        // that arrive outside a pending wait find a null latch and are ignored.
        CountDownLatch latch = (CountDownLatch) this.pendingLatch;
        if (latch == null) {
            return;
        }
        if ("_ae".equals(event)) {
            latch.countDown();
        }
    }

    @Override
    public final void onBundle(Bundle params) {
        synchronized (this.lock) {
            Objects.toString(params);
            Log.isLoggable("FirebaseCrashlytics", 2);
            pendingLatch = new CountDownLatch(1);
            callbackReceived = false;
            ((ServiceAdapter) delegate).onBundle(params);
            Log.isLoggable("FirebaseCrashlytics", 2);
            try {
                // A true result means "_ae" arrived within the timeout. On timeout or interrupt
                // callbackReceived stays false, and the latch is cleared afterwards so later
                // events are dropped.
                if (((CountDownLatch) pendingLatch).await((long) timeoutMs,
                        (TimeUnit) this.timeUnit)) {
                    callbackReceived = true;
                    Log.isLoggable("FirebaseCrashlytics", 2);
                }
            } catch (InterruptedException e) {
                Log.e("FirebaseCrashlytics",
                        "Interrupted while awaiting app exception callback from Analytics listener.", null);
            }
            pendingLatch = null;
        }
    }

    // Reuses the same fields as the connect callback of a socket handshake, optionally through a proxy.
    public AppExceptionCallback(SecureSocketMiddleware middleware, ErrorSink callback, boolean proxied,
            SocketRequestData requestData, Uri uri, int port) {
        this.pendingLatch = middleware;
        this.delegate = callback;
        this.callbackReceived = proxied;
        this.timeUnit = requestData;
        this.lock = uri;
        this.timeoutMs = port;
    }
}

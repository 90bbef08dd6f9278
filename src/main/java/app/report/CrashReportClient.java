/*
 * Multi-role helper whose int type picks behaviour and decides what the untyped fields store,
 * delegate and config hold. Type 3 unwraps TLS records for a Connection, the default onData path
 * splits incoming bytes into lines, onError either feeds a stream listener or completes a
 * ChainableFuture, and type 10 wraps named SharedPreferences. Other methods encode log batches,
 * find the files directory, parse settings responses and build request headers. Each method casts
 * the fields to the types its role needs, so the instance must come from the constructor that
 * fills them that way.
 */
package app.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.config.LogConfig;

import app.crashlog.ProcessLister;

import encoding.EncodingException;
import encoding.ObjectEncoder;

import app.http.HttpResult;

import app.install.VersionSource;

import app.kit.Context2;
import app.kit.KitContext;
import app.kit.Logger;

import app.protobuf.ProtobufEncoder;

import app.token.InstallResponseCode;
import app.token.InstallTokenResult;

import app.transport.LogBatch;

import app.util.BufferAllocator;

import future.ChainableFuture;

import io.callbacks.ChunkSink;
import io.callbacks.ErrorListener;
import io.callbacks.WritableListener;

import io.pipeline.Connection;
import io.pipeline.LineListener;
import io.pipeline.OutboundRequest;
import io.pipeline.OutputSink;
import io.pipeline.Request;
import io.pipeline.StreamSession;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

public final class CrashReportClient implements ChunkSink, WritableListener, ErrorListener {
    /**
     * onData branches on 3 and onError on 7; other values take the default paths.
     */
    public int type;
    public Object store;
    public Object delegate;
    public Object config;

    public CrashReportClient()
    {
        this.type = 4;
        store = new OutboundRequest();
        delegate = null;
    }

    public static void addRequestHeaders(androidx.activity.result.c_2 holder, ProviderListener reportMetadata) {
        // putHeader drops null values, so a null metadata field omits its header rather than
        // sending an empty one.
        putHeader(holder, "X-CRASHLYTICS-GOOGLE-APP-ID", reportMetadata.googleAppId);
        putHeader(holder, "X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        putHeader(holder, "X-CRASHLYTICS-API-CLIENT-VERSION", "18.6.0");
        putHeader(holder, "Accept", "application/json");
        putHeader(holder, "X-CRASHLYTICS-DEVICE-MODEL", reportMetadata.deviceModel);
        putHeader(holder, "X-CRASHLYTICS-OS-BUILD-VERSION", reportMetadata.osBuildVersion);
        putHeader(holder, "X-CRASHLYTICS-OS-DISPLAY-VERSION", reportMetadata.osDisplayVersion);
        putHeader(holder, "X-CRASHLYTICS-INSTALLATION-ID", ((VersionSource) reportMetadata.installIdSource).current().installationId);
    }

    public static void putHeader(androidx.activity.result.c_2 holder, String str, String str2) {
        if (str2 != null) {
            ((Map) holder.e).put(str, str2);
        }
    }

    /**
     * source is written as a decimal string, e.g. 4 becomes "4", and instance is added only when
     * instanceId is neither null nor empty.
     */
    public static HashMap buildSourceMetadata(ProviderListener metadata) {
        HashMap hashMap = new HashMap();
        hashMap.put("build_version", metadata.buildVersion);
        hashMap.put("display_version", metadata.displayVersion);
        hashMap.put("source", Integer.toString(metadata.source));
        String str = metadata.instanceId;
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("instance", str);
        }
        return hashMap;
    }

    @Override
    public final void onError(Exception exc) {
        switch (this.type) {
            // Stream role: the delegate listener, if any, is told first, then the session is
            // marked inactive, stopped, and its counter cleared.
            case 7:
                ErrorListener errorHandler = (ErrorListener) this.delegate;
                if (errorHandler != null) {
                    errorHandler.onError(exc);
                }
                StreamSession session = (StreamSession) this.store;
                if (session != null) {
                    session.active = false;
                    session.stop();
                    ((StreamSession) this.store).counter = 0;
                    return;
                }
                return;
            default:
                // In the default role a null exception means success, and the future gets store as
                // its value; if setResult itself throws, that exception is delivered as the
                // failure instead.
                if (exc == null) {
                    try {
                        ((ChainableFuture) this.delegate).setResult(null, (OutboundRequest) this.store, null);
                        return;
                    } catch (Exception e) {
                        exc = e;
                    }
                }
                ((ChainableFuture) this.delegate).setResult(exc, null, null);
                return;
        }
    }

    public final InstallTokenResult buildResult() {
        String str = "";
        // store holds the expiration timestamp; when it is null the message becomes "Missing
        // required properties: tokenExpirationTimestamp". The token string and response code are
        // passed on unchecked.
        if (((Long) this.store) == null) {
            str = str.concat(" tokenExpirationTimestamp");
        }
        if (str.isEmpty()) {
            return new InstallTokenResult((String) this.delegate, (Long) this.store, (InstallResponseCode) this.config);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    public final SharedPreferences.Editor editor() {
        // Requires store to be SharedPreferences, as the type 10 constructors set it.
        return ((SharedPreferences) this.store).edit();
    }

    @Override
    public final void onData(Request fragment, OutboundRequest received) {
        switch (this.type) {
            case 3:
                // The unwrapping flag blocks reentry: a nested onData call during delivery or
                // handshake handling returns at once, leaving its bytes in received.
                if (!((Connection) this.config).unwrapping) {
                    try {
                        Connection connection = (Connection) this.config;
                        connection.unwrapping = true;
                        received.transferTo((OutboundRequest) this.store);
                        // With bytes queued, read(remaining) followed by remove() yields the
                        // buffer that is appended back to store before unwrapping starts.
                        if (((OutboundRequest) this.store).hasRemaining()) {
                            OutboundRequest outboundRequest = (OutboundRequest) this.store;
                            int remaining = outboundRequest.remaining;
                            ByteBuffer byteBuffer;
                            if (remaining == 0) {
                                byteBuffer = OutboundRequest.EMPTY;
                            } else {
                                outboundRequest.read(remaining);
                                byteBuffer = outboundRequest.remove();
                            }
                            ((OutboundRequest) this.store).add(byteBuffer);
                        }
                        ByteBuffer byteBuffer2 = OutboundRequest.EMPTY;
                        // Unwrap buffered records until a pass makes no progress
                        while (true) {
                            // A new input buffer is taken only once the current one is drained, so
                            // a partial record stays in one buffer across passes.
                            if (byteBuffer2.remaining() == 0 && ((OutboundRequest) this.store).buffers.size() > 0) {
                                byteBuffer2 = ((OutboundRequest) this.store).remove();
                            }
                            int remaining = byteBuffer2.remaining();
                            // i and remaining record the pending output size and the input left
                            // before this pass, for the progress check below.
                            int i = ((Connection) this.config).pending.remaining;
                            BufferAllocator allocator = (BufferAllocator) this.delegate;
                            // The output size is currentAlloc clamped between minAlloc and
                            // maxAlloc; with currentAlloc 0 and minAlloc 8192, an 8192-byte buffer
                            // is used if maxAlloc is at least that.
                            ByteBuffer allocate2 = OutboundRequest.obtain(Math.min(Math.max(allocator.currentAlloc, allocator.minAlloc), allocator.maxAlloc));
                            SSLEngineResult unwrap = ((Connection) this.config).engine.unwrap(byteBuffer2, allocate2);
                            OutboundRequest outboundRequest2 = ((Connection) this.config).pending;
                            ((Buffer) allocate2).flip();
                            // Empty output buffers go to reclaim instead of being queued, so
                            // pending holds only unwrapped bytes.
                            if (allocate2.hasRemaining()) {
                                outboundRequest2.add(allocate2);
                            } else {
                                OutboundRequest.reclaim(allocate2);
                            }
                            ((BufferAllocator) this.delegate).currentAlloc = (int) (((Connection) this.config).pending.remaining - i) * 2;
                            // currentAlloc has just become twice this pass's output, so 3000 bytes
                            // gives 6000 next time. On overflow minAlloc doubles, 8192 to 16384,
                            // with max turning a wrapped negative into 0, and remaining becomes -1
                            // so the progress check cannot end the loop.
                            if (unwrap.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                                ((BufferAllocator) this.delegate).minAlloc = Math.max(0, ((BufferAllocator) this.delegate).minAlloc * 2);
                                remaining = -1;
                            } else if (unwrap.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
                                ((OutboundRequest) this.store).addFirst(byteBuffer2);
                                // Underflow means an incomplete record: the buffer goes back to
                                // the front, and with one buffer queued the loop stops to wait for
                                // more data; otherwise queued buffers are combined through read
                                // and remove, put at the front, and retried.
                                if (((OutboundRequest) this.store).buffers.size() <= 1) {
                                    break;
                                }
                                OutboundRequest outboundRequest3 = (OutboundRequest) this.store;
                                int remaining2 = outboundRequest3.remaining;
                                ByteBuffer byteBuffer3;
                                if (remaining2 == 0) {
                                    byteBuffer3 = OutboundRequest.EMPTY;
                                } else {
                                    outboundRequest3.read(remaining2);
                                    byteBuffer3 = outboundRequest3.remove();
                                }
                                ((OutboundRequest) this.store).addFirst(byteBuffer3);
                                byteBuffer2 = OutboundRequest.EMPTY;
                                remaining = -1;
                            }
                            ((Connection) this.config).handleHandshakeStatus(unwrap.getHandshakeStatus());
                            // Stop when a pass consumed no input and produced no output; the
                            // unconsumed buffer is pushed back so the next call resumes with it.
                            if (byteBuffer2.remaining() == remaining && i == ((Connection) this.config).pending.remaining) {
                                ((OutboundRequest) this.store).addFirst(byteBuffer2);
                                break;
                            }
                        }
                        ((Connection) this.config).deliverPending();
                    } catch (SSLException e) {
                        ((Connection) this.config).reportException(e);
                    } finally {
                        ((Connection) this.config).unwrapping = false;
                    }
                }
                break;
            default:
                // Line mode: bytes up to the first newline are appended to store, the joined text
                // is decoded with the delegate charset and passed to the config LineListener, and
                // store then restarts empty.
                ByteBuffer allocate = ByteBuffer.allocate(received.remaining);
                while (received.remaining > 0) {
                    byte next = received.getByte();
                    if (next != 10) {
                        allocate.put(next);
                    } else {
                        ((Buffer) allocate).flip();
                        ((OutboundRequest) this.store).add(allocate);
                        ((LineListener) this.config).onLine(((OutboundRequest) this.store).readString((Charset) this.delegate));
                        // Only one line is emitted per call; bytes after that newline stay unread
                        // in received. Without a newline, all bytes wait in store for the next
                        // call.
                        this.store = new OutboundRequest();
                        return;
                    }
                }
                ((Buffer) allocate).flip();
                ((OutboundRequest) this.store).add(allocate);
                break;
        }
    }

    @Override
    public final void onWritable() {
        ((OutputSink) this.delegate).write((OutboundRequest) this.store);
        // Once the sink has drained store, this listener is detached and config gets
        // onError(null), which signals completion rather than failure; with no config listener it
        // stays attached.
        if (((OutboundRequest) this.store).remaining == 0) {
            if (((ErrorListener) this.config) != null) {
                ((OutputSink) this.delegate).setWritableListener(null);
                ((ErrorListener) this.config).onError(null);
            }
        }
    }

    /**
     * Writes one LogBatch as protobuf; the writer receives the delegate and store maps plus config
     * as its ObjectEncoder.
     */
    public final void encode(LogBatch crashItem, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        // delegate maps classes to encoders and must contain an entry for LogBatch. Otherwise
        // encoding fails with EncodingException.
        ProtobufEncoder writer = new ProtobufEncoder(byteArrayOutputStream, (Map) this.delegate, (Map) this.store, (ObjectEncoder) this.config);
        ObjectEncoder objectEncoder = (ObjectEncoder) ((Map) this.delegate).get(LogBatch.class);
        if (objectEncoder != null) {
            objectEncoder.encode(crashItem, writer);
        } else {
            throw new EncodingException("No encoder for " + LogBatch.class);
        }
    }

    public final File getFilesDirectory() {
        File filesDir = ((Context) this.store).getFilesDir();
        // Returns the app's files directory and creates it when missing; a null directory or a
        // failed mkdirs is logged and returns null, which callers must handle.
        if (filesDir == null) {
            Logger.getLogger().log(3, "Fabric");
            return null;
        } else if (filesDir.exists() || filesDir.mkdirs()) {
            return filesDir;
        } else {
            Logger.getLogger().log(5, "Fabric");
            return null;
        }
    }

    public final JSONObject parseSettings(HttpResult response) {
        ProcessLister reportLog = (ProcessLister) this.config;
        reportLog.isLoggable(Log.VERBOSE);
        int i = response.statusCode;
        // Only statuses 200 to 203 are parsed, and a body that is not valid JSON returns null.
        // Other statuses log, e.g., "Settings request failed; (status: 404) from <url>" when error
        // logging is enabled, with the URL from delegate.
        if (i == 200 || i == 201 || i == 202 || i == 203) {
            String str2 = response.body;
            try {
                return new JSONObject(str2);
            } catch (Exception e) {
                ProcessLister reportLog3 = (ProcessLister) this.config;
                reportLog3.isLoggable(Log.WARN);
                ProcessLister reportLog4 = (ProcessLister) this.config;
                reportLog4.isLoggable(Log.WARN);
                return null;
            }
        } else {
            ProcessLister reportLog5 = (ProcessLister) this.config;
            StringBuilder sb = new StringBuilder("Settings request failed; (status: ");
            sb.append(i);
            sb.append(") from ");
            String str3 = (String) this.delegate;
            sb.append(str3);
            String message = sb.toString();
            if (reportLog5.isLoggable(Log.ERROR)) {
                Log.e("FirebaseCrashlytics", message, null);
            }
            return null;
        }
    }

    public CrashReportClient(int i) {
        this.type = i;
        // Only type 4 gets an initial store; other types leave all three fields null.
        if (i == 4) {
            store = new OutboundRequest();
            delegate = null;
        }
    }

    public CrashReportClient(String url, LogConfig config) {
        this(url, config, 0);
        this.type = 0;
    }

    /**
     * Settings role: the url goes to delegate for error messages, the LogConfig to store and the
     * shared ProcessLister to config; a null url throws before any field is set.
     */
    public CrashReportClient(String str, LogConfig config, int i) {
        ProcessLister logger = ProcessLister.INSTANCE;
        this.type = 0;
        if (str == null) {
            throw new IllegalArgumentException("url must not be null.");
        }
        this.config = logger;
        this.store = config;
        this.delegate = str;
    }

    /**
     * Arguments fill delegate, store and config in that order.
     */
    public CrashReportClient(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.delegate = obj;
        this.store = obj2;
        this.config = obj3;
    }

    /**
     * Same fields with arguments in config, delegate, store order.
     */
    public CrashReportClient(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.type = i;
        this.config = obj;
        this.delegate = obj2;
        this.store = obj3;
    }

    public CrashReportClient(Context kitContext, String name) {
        this.type = 10;
        if (kitContext != null) {
            this.config = kitContext;
            this.delegate = name;
            // Mode 0 is Context.MODE_PRIVATE; the preferences file takes the given name, which is
            // also kept in delegate.
            this.store = kitContext.getSharedPreferences(name, 0);
            return;
        }
        throw new IllegalStateException("Cannot get directory before context has been set. Call Fabric.with() first");
    }

    public CrashReportClient(Context2 kit, int i) {
        this.type = i;
        // Type 10 names the preferences after the kit's class name; other types keep the context
        // in store, the kit path in delegate and "Android/<package name>" in config. A missing
        // context throws in both branches.
        switch (i) {
            case 10:
                if (kit.context == null) {
                    throw new IllegalStateException("Cannot get directory before context has been set. Call Fabric.with() first");
                }
                this.config = kit.context;
                this.delegate = kit.getClass().getName();
                this.store = ((Context) this.config).getSharedPreferences((String) this.delegate, 0);
                return;
            default:
                KitContext kitContext = kit.context;
                if (kitContext != null) {
                    this.store = kitContext;
                    this.delegate = kit.getPath();
                    this.config = "Android/".concat(((Context) this.store).getPackageName());
                    return;
                }
                throw new IllegalStateException("Cannot get directory before context has been set. Call Fabric.with() first");
        }
    }

    public CrashReportClient(Connection engine) {
        this.type = 3;
        this.config = engine;
        // TLS role: the allocator starts with a minimum of 8192 bytes, which the unwrap loop
        // doubles on each buffer overflow.
        this.delegate = new BufferAllocator(1);
        ((BufferAllocator) this.delegate).minAlloc = Math.max(0, 8192);
        this.store = new OutboundRequest();
    }
}

/*
 * Packs many callback roles into one object. The constructor fixes kind, and each method switches
 * on it to decide how to cast and use target, the one object it acts on. The roles include gzip
 * CRC updates and chunk queueing, routing of connection and response errors, header map editing
 * and formatting, reflective or EnumSet construction, JSON writing, caching settings JSON on disk,
 * uncaught-exception handling, event forwarding and session start. The no-argument form holds a
 * one-count latch that the success, failure and cancel callbacks release and that
 * checkForeground's default branch waits on. Pairing a kind with the wrong target type fails with
 * ClassCastException at first use.
 */
package app.reporting;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import analytics.listener.BundleCallback;

import androidx.fragment.app.f_2;

import app.collection.TaggedList;
import app.listener2.ListenerRegistry;
import app.report.CrashReportClient;

import io.callbacks.ChunkSink;
import io.callbacks.ErrorListener;
import callback.ErrorSink;

import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.f5_2;
import com.google.android.gms.internal.measurement.la;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.o8_2;
import com.google.android.gms.internal.measurement.p1_2;

import common.ParcelWriter;

import app.autosize.AutoSizeController;

import crash.CrashHandler;
import crash.ExceptionTask;
import crash.Reporter;

import dispatch.EventRunnable;

import encoding.JsonWriterImpl;
import encoding.WriterConfig;

import errors.ConnectionException;

import app.kit.Context2;

import filters.EventFilter;

import framing.FrameWriter;

import future.ChainableFuture;

import gzip.GzipParser;
import gzip.GzipState;

import http.HeaderFactory;
import http.HeaderMap;
import http.ResponseHandler;
import http.Url;

import io.pipeline.ChunkPipeline;
import io.pipeline.Connection;
import io.pipeline.Listener;
import io.pipeline.OutboundRequest;
import io.pipeline.Request;
import io.pipeline.ResponseSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;
import java.util.zip.CRC32;

import javax.net.ssl.SSLException;

import app.exception.TypeException;

import app.analytics.AppDiagnostics;
import measurement.AppService;
import app.analytics.ClientService;
import measurement.ContextHolder;
import measurement.FeatureFlags;
import app.analytics.Logger;
import measurement.MeasurementHelper;
import measurement.SessionPrefs;

import objects.SettingsListener;

import org.json.JSONObject;

import reflect.ReflectionUtils;

import settings.CrashSettings;

import app.common.StreamUtils;

import tasks.Callback;
import tasks.Completion;
import tasks.Receiver;
import tasks.Task;

/**
 * Kinds not named in a switch fall to that switch's default branch, so one kind can play different
 * roles in different methods; for example, kind 6 reaches the latch wait in checkForeground but
 * the gzip branch in accept.
 */
public final class ServiceAdapter implements Receiver, Completion, Callback, BundleCallback, SettingsListener, ErrorListener, Listener, ChunkSink {
    // Selects which role this adapter plays in the switch statements below.
    public final int kind;
    /**
     * Each method that uses this field casts it anew. The int-only constructor leaves it null for
     * every kind except 21, so any method that touches it then throws NullPointerException.
     */
    public Object target;

    /**
     * Kind 6 falls to the default branches. With a count of 1, the first of onSuccess, onFailure
     * or onCanceled releases a waiting checkForeground, and later countDown calls have no further
     * effect.
     */
    public ServiceAdapter() {
        this.kind = 6;
        this.target = new CountDownLatch(1);
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            // Hands each outbound request unchanged to the pipeline's queue.
            case 18:
                ChunkPipeline chunkPipeline = (ChunkPipeline) this.target;
                chunkPipeline.queue.add((OutboundRequest) obj);
                break;
            default:
                // Treats obj as a raw byte chunk. When checksums are on, the whole array goes into
                // the CRC before the frame writer is told to continue with readNext, so the
                // checksum covers the bytes in arrival order.
                byte[] bArr = (byte[]) obj;
                FrameWriter frameWriter = ((GzipParser) this.target).frameWriter;
                if (frameWriter.checksumEnabled) {
                    ((GzipState) frameWriter.state).crc.update(bArr, 0, bArr.length);
                }
                ((GzipParser) this.target).frameWriter.readNext();
                break;
        }
    }

    @Override
    public final void onError(Exception exc) {
        switch (this.kind) {
            case 15:
                // A null exception still produces a report: it is replaced by an SSLException, so
                // the sink gets a non-null cause on this path.
                if (exc != null) {
                    ((ErrorSink) ((f5_2) this.target).c).report(exc, null);
                } else {
                    f5_2 measurementOptions = (f5_2) this.target;
                    SSLException sSLException = new SSLException("socket closed during handshake");
                    ((ErrorSink) measurementOptions.c).report(sSLException, null);
                }
                break;
            case 16:
                Connection connection = (Connection) this.target;
                // Only the first end is recorded, and later errors are ignored once ended is true.
                // The end callback fires here only if nothing is left in pending; otherwise the
                // error stays in endException and the callback is not called from this branch.
                if (!connection.ended) {
                    connection.ended = true;
                    connection.endException = exc;
                    if (!connection.pending.hasRemaining()) {
                        ErrorListener errorListener = ((Connection) this.target).endCallback;
                        if (errorListener != null) {
                            errorListener.onError(exc);
                        }
                    }
                }
                break;
            case 17:
                ((ResponseSink) this.target).fail(exc);
                break;
            default:
                // Picks the error passed to finish by progress. If no headers have arrived, exc is
                // wrapped as closed-before-headers even when exc is null. If headers arrived and
                // the response is incomplete, a non-null exc is wrapped as closed-before-complete.
                // Otherwise exc passes through as is, so a close with a null exc finishes with
                // null.
                ResponseHandler responseHandler = (ResponseHandler) this.target;
                if (responseHandler.headers != null) {
                    if (exc == null || responseHandler.complete) {
                        responseHandler.finish(exc);
                    } else {
                        responseHandler.finish(new ConnectionException("connection closed before response completed.", exc));
                    }
                } else {
                    responseHandler.finish(new ConnectionException("connection closed before headers received.", exc));
                }
                break;
        }
    }

    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final ChainableFuture handle(Request request) {
        // The request key is read first and given to the f_2 step, which is applied through
        // transform to the future returned by AutoSizeController(28).start.
        String strK = request.getKey();
        ChainableFuture chainableFutureD = new AutoSizeController(28).start(request);
        f_2 connectTask = new f_2(this, 8, strK);
        return chainableFutureD.transform(connectTask);
    }

    @Override
    public final Object construct() {
        switch (this.kind) {
            // Builds an empty EnumSet from a generic type. Target must be a ParameterizedType
            // whose first argument is a plain Class; for example, EnumSet<Color> yields
            // EnumSet.noneOf(Color.class). A raw EnumSet, or a wildcard or type-variable argument,
            // throws TypeException.
            case 13:
                Type type = (Type) this.target;
                if (!(type instanceof ParameterizedType)) {
                    throw new TypeException("Invalid EnumSet type: " + ((Type) this.target).toString());
                }
                Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (type2 instanceof Class) {
                    return EnumSet.noneOf((Class) type2);
                }
                throw new TypeException("Invalid EnumSet type: " + ((Type) this.target).toString());
            default:
                // Calls the stored no-arg Constructor. An InvocationTargetException is rethrown
                // with its cause, so callers see the constructor's own exception rather than the
                // reflective wrapper.
                try {
                    return ((Constructor) this.target).newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describe((Constructor) this.target) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describe((Constructor) this.target) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    ParcelWriter logger = ReflectionUtils.parcelWriter;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
        }
    }

    @Override
    public final void onData(Request request, OutboundRequest outboundRequest) {
        // When checksums are on, drains every buffer into the CRC. Starting at arrayOffset plus
        // position means a slice of a larger backing array is hashed from its real start, over
        // only its remaining bytes. ByteBuffer.array() requires an array-backed buffer. Each
        // buffer is reclaimed after hashing, and the request is recycled and the writer notified
        // whether or not checksums are on.
        if (((FrameWriter) this.target).checksumEnabled) {
            while (outboundRequest.buffers.size() > 0) {
                ByteBuffer byteBufferO = outboundRequest.remove();
                CRC32 crc32 = ((GzipState) ((FrameWriter) this.target).state).crc;
                byte[] bArrArray = byteBufferO.array();
                int iArrayOffset = byteBufferO.arrayOffset();
                crc32.update(bArrArray, byteBufferO.position() + iArrayOffset, byteBufferO.remaining());
                OutboundRequest.reclaim(byteBufferO);
            }
        }
        outboundRequest.recycle();
        ((FrameWriter) this.target).onDataConsumed();
    }

    @Override
    public final void onFailure(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final void onSuccess(Object obj) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Appends rather than replaces. Names are keyed in lower case with Locale.US, so
     * 'Content-Type' and 'content-type' share one list, and locale-specific case rules cannot
     * change the key. The first spelling seen is kept in the list's name for buildHeaders to
     * print.
     */
    public final void addHeader(String str, String str2) {
        String lowerCase = str.toLowerCase(Locale.US);
        HeaderMap headerMap = (HeaderMap) this.target;
        List list = (List) headerMap.get(lowerCase);
        if (list == null) {
            list = headerMap.newList();
            headerMap.put(lowerCase, list);
        }
        list.add(str2);
        TaggedList taggedList = (TaggedList) ((HeaderMap) this.target).get(lowerCase);
        // Locking on the list lets only the first spelling be stored, even if two adds race; later
        // spellings never replace it.
        synchronized (taggedList) {
            if (taggedList.name == null) {
                taggedList.name = str;
            }
        }
    }

    /**
     * Writes into an in-memory writer. If writeJson throws IOException, the exception is dropped
     * and whatever text was written before it is returned.
     */
    public final String toJson(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            writeJson(obj, stringWriter);
        } catch (IOException e) {
        }
        return stringWriter.toString();
    }

    public final String getHeader(String str) {
        // Looks up the name case-insensitively and returns only the first value; a missing or
        // empty list gives null. For example, after addHeader("X","a") and addHeader("x","b"),
        // getHeader("X") returns "a".
        List list = (List) ((HeaderMap) this.target).get(str.toLowerCase(Locale.US));
        if (list == null || list.size() == 0) {
            return null;
        }
        return (String) list.get(0);
    }

    @Override
    public final void onBundle(Bundle bundle) {
        ListenerRegistry listenerRegistry = (ListenerRegistry) this.target;
        listenerRegistry.getClass();
        // Drops the bundle when "clx" is already in EventFilter.origins. Otherwise, if shouldLog
        // accepts it, the bundle is tagged with _r=1, wrapped in a p1_2 with "clx" and "_ae", and
        // passed to b of the measurement API's target.
        if (EventFilter.origins.contains("clx")) {
            return;
        }
        if (EventFilter.shouldLog(bundle)) {
            bundle.putLong("_r", 1L);
            e1_2 eventBus = (e1_2) listenerRegistry.measurementApi.target;
            eventBus.getClass();
            eventBus.b(new p1_2(eventBus, "clx", "_ae", bundle));
        }
    }

    public final void handleUncaughtException(CrashSettings wrapper, Thread thread, Throwable th) {
        CrashHandler crashHandler = (CrashHandler) this.target;
        // Holds the handler's lock for the whole call, so concurrent crashes are processed one at
        // a time. The crashing thread blocks in Reporter.awaitResult until the submitted
        // ExceptionTask is done. A timeout or any other Exception from that wait is logged rather
        // than thrown.
        synchronized (crashHandler) {
            Objects.toString(th);
            thread.getName();
            Log.isLoggable("FirebaseCrashlytics", 3);
            long jCurrentTimeMillis = System.currentTimeMillis();
            Task taskC = crashHandler.executor.submit(new ExceptionTask(crashHandler, jCurrentTimeMillis, th, thread, wrapper));
            try {
                Reporter.awaitResult(taskC);
            } catch (TimeoutException unused) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    public final void setHeader(String str, String str2) {
        // Refuses values containing CR or LF before anything changes, which keeps the
        // one-line-per-value output of buildHeaders intact; a null value passes this check and is
        // stored. Unlike addHeader, this replaces every earlier value under the lower-cased name
        // with a single-value list.
        if (str2 != null && (str2.contains("\n") || str2.contains("\r"))) {
            throw new IllegalArgumentException("value must not contain a new line or line feed");
        }
        String lowerCase = str.toLowerCase(Locale.US);
        List listC = ((HeaderMap) this.target).newList();
        listC.add(str2);
        ((HeaderMap) this.target).put(lowerCase, listC);
        TaggedList taggedList = (TaggedList) ((HeaderMap) this.target).get(lowerCase);
        synchronized (taggedList) {
            if (taggedList.name == null) {
                taggedList.name = str;
            }
        }
    }

    public final String formatHeaders(String str) {
        // Prefixes the given first line plus CRLF; for example, "GET / HTTP/1.1" with one Host
        // header gives "GET / HTTP/1.1\r\nHost: x\r\n\r\n".
        return buildHeaders().insert(0, str + "\r\n").toString();
    }

    public final StringBuilder buildHeaders() {
        // Writes one 'Name: value' line per value, using the spelling recorded for that name, then
        // a closing CRLF that ends the header block. With no headers, the result is just CRLF.
        // Repeated values become repeated lines, not one comma-joined line.
        StringBuilder sb = new StringBuilder(256);
        for (String str : (Set<String>) ((HeaderMap) this.target).keySet()) {
            TaggedList taggedList = (TaggedList) ((HeaderMap) this.target).get(str);
            for (String str2 : (Iterable<String>) taggedList) {
                Object name;
                synchronized (taggedList) {
                    name = taggedList.name;
                }
                sb.append((String) name);
                sb.append(": ");
                sb.append(str2);
                sb.append("\r\n");
            }
        }
        return sb.append("\r\n");
    }

    public final JSONObject loadCachedSettings() {
        FileInputStream fileInputStream = null;
        try {
            app.kit.Logger.get().isLoggable(3, "Fabric");
            JSONObject jSONObjectLoadCachedSettings = null;
            try {
                // The "\\A" delimiter matches only at the start of input, so the whole file is
                // read as one token. An empty file yields "", which JSONObject rejects. That
                // failure, and any other, is logged and gives null, as does a missing file. The
                // stream is closed quietly in every case.
                File fileC = new CrashReportClient((Context2) this.target, 9).getFilesDirectory();
                File file = new File(fileC, "com.crashlytics.settings.json");
                if (file.exists()) {
                    fileInputStream = new FileInputStream(file);
                    Scanner scannerUseDelimiter = new Scanner(fileInputStream).useDelimiter("\\A");
                    jSONObjectLoadCachedSettings = new JSONObject(scannerUseDelimiter.hasNext() ? scannerUseDelimiter.next() : "");
                } else {
                    app.kit.Logger.get().isLoggable(3, "Fabric");
                }
            } catch (Exception e) {
                app.kit.Logger.get().error("Fabric", "Failed to fetch cached settings", e);
            } finally {
                StreamUtils.closeQuietly(fileInputStream, "Error while closing settings cache file.");
            }
            return jSONObjectLoadCachedSettings;
        } catch (Throwable th) {
            // sneakyThrow rethrows anything from the outer block, checked or not, without
            // declaring it.
            throw sneakyThrow(th);
        }
    }

    public final void writeJson(Object obj, Writer writer) throws IOException {
        WriterConfig writerConfig = (WriterConfig) this.target;
        // Builds a new JsonWriterImpl for each call from the config's writers and skipNulls flag.
        // finish runs before the flush, so the document is complete when the underlying writer is
        // flushed.
        JsonWriterImpl jsonWriterImpl = new JsonWriterImpl(writer, writerConfig.objectWriters, writerConfig.valueWriters, writerConfig.defaultWriter, writerConfig.skipNulls);
        jsonWriterImpl.add(obj);
        jsonWriterImpl.finish();
        jsonWriterImpl.out.flush();
    }

    public final void writeCachedSettings(long j, JSONObject jSONObject) {
        FileWriter fileWriter = null;
        try {
            app.kit.Logger.get().isLoggable(3, "Fabric");
            try {
                // Writes expires_at into the caller's own JSONObject, so the caller sees the
                // change. The file is then overwritten with the whole object. Exceptions are
                // logged rather than thrown, and the writer is closed quietly.
                jSONObject.put("expires_at", j);
                File fileC = new CrashReportClient((Context2) this.target, 9).getFilesDirectory();
                File file = new File(fileC, "com.crashlytics.settings.json");
                fileWriter = new FileWriter(file);
                fileWriter.write(jSONObject.toString());
                fileWriter.flush();
            } catch (Exception e) {
                app.kit.Logger.get().error("Fabric", "Failed to cache settings", e);
            } finally {
                StreamUtils.closeQuietly(fileWriter, "Failed to close settings writer.");
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public ServiceAdapter(int i) {
        this.kind = i;
        // Only kind 21 gets a target here, a new HeaderFactory; every other kind starts with a
        // null target.
        if (i == 21) {
            this.target = new HeaderFactory();
        }
    }

    public ServiceAdapter(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public ServiceAdapter(ContextHolder contextHolder) {
        this.kind = 1;
        ParcelWriter.requireNonNull(contextHolder);
        this.target = contextHolder;
    }

    /**
     * Relies on erasure: the cast to T is unchecked, so any Throwable is thrown as is. The
     * RuntimeException return type lets callers write "throw sneakyThrow(th)" even though the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    public final void logEventInternal(String str, String str2, Bundle bundle) {
        switch (this.kind) {
            case 3:
                // The client role accepts only an empty app id; a non-empty one throws
                // IllegalStateException. With an empty id, the event is logged at once with origin
                // "auto", the current wall-clock time and both flags true.
                if (!TextUtils.isEmpty(str)) {
                    ((ClientService) this.target).app.getClass();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                ClientService clientService = (ClientService) this.target;
                clientService.app.clock.getClass();
                clientService.logEvent("auto", str2, bundle, true, true, System.currentTimeMillis());
                break;
            default:
                // The service role needs an app id. A null or empty id only logs a warning, and
                // only when diagnostics exist. A known id moves the work to the scheduler as an
                // EventRunnable with code 5, instead of running it on the calling thread.
                if (TextUtils.isEmpty(str)) {
                    AppDiagnostics appDiagnostics = ((AppService) this.target).diagnostics;
                    if (appDiagnostics != null) {
                        Logger logger = appDiagnostics.logger;
                        AppDiagnostics.checkInitialized(logger);
                        logger.warn.logValue(str2, "AppId not known when logging event");
                    }
                } else {
                    ((AppService) this.target).getScheduler().execute(new EventRunnable(this, str, str2, bundle, 5));
                }
                break;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 19:
                Url url = (Url) this.target;
                if (url.proxyHost != null) {
                    return String.format(Locale.ENGLISH, "%s %s %s", url.method, url.uri, url.protocol);
                }
                String encodedPath = url.uri.getEncodedPath();
                if (encodedPath == null || encodedPath.length() == 0) {
                    encodedPath = "/";
                }
                String encodedQuery = ((Url) this.target).uri.getEncodedQuery();
                String requestPath = encodedQuery != null && encodedQuery.length() != 0 ? encodedPath + "?" + encodedQuery : encodedPath;
                Url requestLine = (Url) this.target;
                return String.format(Locale.ENGLISH, "%s %s %s", requestLine.method, requestPath, requestLine.protocol);
            case 21:
                // Prints the header block with no request line in front.
                return buildHeaders().toString();
            default:
                return super.toString();
        }
    }

    public final void handleSessionStart(boolean z, long j) {
        ((MeasurementHelper) this.target).checkThread();
        ((MeasurementHelper) this.target).checkInitialized();
        // On expiry, newSession is set, and the recorder is reset only behind sessionResetFlag. j
        // is always stored as the last activity. A flag left true by an earlier call, whose
        // startSession returned early because the app was not ready, is retried below.
        if (((MeasurementHelper) this.target).getPrefs().isSessionExpired(j)) {
            ((MeasurementHelper) this.target).getPrefs().newSession.set(true);
            la.a();
            if (((MeasurementHelper) this.target).app.config.isEnabled(null, FeatureFlags.sessionResetFlag)) {
                ((MeasurementHelper) this.target).app.getRecorder().reset();
            }
        }
        ((MeasurementHelper) this.target).getPrefs().lastActivity.set(j);
        if (((MeasurementHelper) this.target).getPrefs().newSession.get()) {
            startSession(z, j);
        }
    }

    public final void startSession(boolean z, long j) {
        ((MeasurementHelper) this.target).checkThread();
        // Returns before any state changes until the app is ready, so newSession stays set for a
        // later retry.
        if (!((MeasurementHelper) this.target).app.isReady()) {
            return;
        }
        ((MeasurementHelper) this.target).getPrefs().lastActivity.set(j);
        ((MeasurementHelper) this.target).app.clock.getClass();
        // The elapsed-realtime value is only logged; the session id comes from j.
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        ((MeasurementHelper) this.target).getLogger().verbose.logValue(Long.valueOf(jElapsedRealtime), "Session started, time");
        // The session id is j in whole seconds; for example, j=1,700,000,123 gives 1,700,000. It
        // is set as the "_sid" property, saved in prefs and sent in the "_s" event.
        Long l = j / 1000;
        ((MeasurementHelper) this.target).getEvents().setProperty("auto", "_sid", l, j);
        ((MeasurementHelper) this.target).getPrefs().sessionId.set(l.longValue());
        ((MeasurementHelper) this.target).getPrefs().newSession.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", l.longValue());
        // _aib=1 is added only when backgroundFlag is on and z is true.
        if (((MeasurementHelper) this.target).app.config.isEnabled(null, FeatureFlags.backgroundFlag) && z) {
            bundle.putLong("_aib", 1L);
        }
        ((MeasurementHelper) this.target).getEvents().logEvent("auto", "_s", bundle, j);
        ((n8_2) o8_2.c.get()).getClass();
        // With referrerFlag on, a non-empty stored referrer is also sent as "_ffr" in an "_ssr"
        // event. The early return below skips only that extra event, because the session state is
        // already saved.
        if (((MeasurementHelper) this.target).app.config.isEnabled(null, FeatureFlags.referrerFlag)) {
            String strG = ((MeasurementHelper) this.target).getPrefs().referrer.get();
            if (TextUtils.isEmpty(strG)) {
                return;
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString("_ffr", strG);
            ((MeasurementHelper) this.target).getEvents().logEvent("auto", "_ssr", bundle2, j);
        }
    }

    public final void checkForeground() {
        try {
            switch (this.kind) {
                // Tests expiry against wall-clock now. On expiry, newSession is set, and a session
                // starts at once only if the process importance is 100, the platform's
                // IMPORTANCE_FOREGROUND. Otherwise the flag waits for a later handleSessionStart.
                case 4:
                    ((MeasurementHelper) this.target).checkThread();
                    SessionPrefs sessionPrefsG = ((MeasurementHelper) this.target).getPrefs();
                    ((MeasurementHelper) this.target).app.clock.getClass();
                    if (sessionPrefsG.isSessionExpired(System.currentTimeMillis())) {
                        ((MeasurementHelper) this.target).getPrefs().newSession.set(true);
                        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                        ActivityManager.getMyMemoryState(runningAppProcessInfo);
                        if (runningAppProcessInfo.importance == 100) {
                            ((MeasurementHelper) this.target).getLogger().verbose.log("Detected application was in foreground");
                            ((MeasurementHelper) this.target).app.clock.getClass();
                            startSession(false, System.currentTimeMillis());
                        }
                    }
                    break;
                // Blocks until the latch from the no-arg constructor is counted down; an
                // InterruptedException is rethrown unchecked through sneakyThrow.
                default:
                    ((CountDownLatch) this.target).await();
                    break;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }
}

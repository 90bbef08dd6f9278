package sync.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import app.compat.SynchroHandler;
import app.synchro.LegacySynchro;
import app.synchro.SynchroSession;

import java.util.HashMap;

/**
 * Keeps the configuration files of each site in step between the phone and the gateway. One
 * session per site (SynchroSession, or LegacySynchro for gateways at "01.00.02"), driven by the
 * intents of SynchroIntents: INIT, CONNECTION, DATA, UPDATE_FILE, REGISTER, RELEASE.
 */
public final class SynchronizationService extends Service {
    public static final String LEGACY_VERSION = "01.00.02";
    /** Session of each site id. */
    public static final HashMap registry = new HashMap();
    public static HandlerThread thread;

    public static synchronized Looper looper() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("Synchronization");
            thread.start();
        }
        return thread.getLooper();
    }

    public static SyncServiceApi getHandler(String siteId) {
        synchronized (registry) {
            return (SyncServiceApi) registry.get(siteId);
        }
    }

    public static SyncServiceApi createSession(Context context, String version) {
        if (LEGACY_VERSION.equals(version)) {
            LegacySynchro legacy = new LegacySynchro();
            legacy.context = context;
            legacy.receivers = new HashMap();
            legacy.handler = new SynchroHandler(legacy, looper(), 0);
            return legacy;
        }
        SynchroSession session = new SynchroSession();
        session.context = context;
        session.receivers = new HashMap();
        session.handler = new SynchroHandler(session, looper(), 0);
        return session;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            final Intent command = intent;
            new Handler(looper()).post(new Runnable() {
                @Override
                public void run() {
                    handle(getApplicationContext(), command);
                }
            });
        }
        return START_NOT_STICKY;
    }

    public static void handle(Context context, Intent intent) {
        String siteId = intent.getStringExtra("SITE_ID");
        String action = intent.getAction();
        SyncServiceApi session = getHandler(siteId);
        switch (action) {
            case "com.meltevio.mchauf.INIT":
                init(context, siteId, intent.getStringExtra("VERSION"), (ResultReceiver) intent.getParcelableExtra("RECEIVER"));
                return;
            case "com.meltevio.mchauf.RELEASE":
                if ("meltevio".equals(siteId)) {
                    // Sent when the UI gives up its store: every session stops.
                    synchronized (registry) {
                        for (Object each : registry.values()) {
                            ((SyncServiceApi) each).stop();
                        }
                        registry.clear();
                    }
                } else if (session != null) {
                    session.stop();
                    synchronized (registry) {
                        registry.remove(siteId);
                    }
                }
                return;
            default:
                break;
        }
        if (session == null) {
            // Nothing is known of a site before its INIT.
            return;
        }
        switch (action) {
            case "com.meltevio.mchauf.CONNECTION":
                session.setConnectionState(intent.getStringExtra("TYPE"), intent.getBooleanExtra("CONNECTED", false), intent.getBooleanExtra("LOCAL", false));
                break;
            case "com.meltevio.mchauf.DATA":
                session.onValueChanged(intent.getStringExtra("NAME"), intent.getStringExtra("VALUE"));
                break;
            case "com.meltevio.mchauf.UPDATE_FILE":
                session.onFileChanged(intent.getStringExtra("FILE"));
                break;
            case "com.meltevio.mchauf.REGISTER":
                session.register(intent.getStringExtra("FILE"), (ResultReceiver) intent.getParcelableExtra("RECEIVER"));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the site's session. The gateway's version (null when not yet known) picks the kind of
     * session; the version last seen is kept in "<site>_SYNCHRO"/VERSION, and a change of kind
     * hands the old session's state over and migrates the files.
     */
    public static void init(Context context, String siteId, String version, ResultReceiver receiver) {
        SharedPreferences preferences = context.getSharedPreferences(siteId + "_SYNCHRO", 0);
        String previous = preferences.getString("VERSION", "");
        if (version == null) {
            version = previous;
        }
        SyncServiceApi session = getHandler(siteId);
        boolean legacy = LEGACY_VERSION.equals(version);
        if (session == null || legacy != LEGACY_VERSION.equals(session.getVersion())) {
            SyncServiceApi created = createSession(context, version);
            created.open(siteId, receiver);
            if (session != null) {
                session.stop();
                created.copyFrom(session);
            }
            synchronized (registry) {
                registry.put(siteId, created);
            }
            // Files kept in the legacy layout are converted when the gateway has moved on.
            if (!previous.isEmpty() && LEGACY_VERSION.equals(previous) != legacy) {
                created.migrateFrom(previous);
            }
        } else {
            session.open(siteId, receiver);
        }
        if (!version.isEmpty()) {
            preferences.edit().putString("VERSION", version).apply();
        }
    }
}

/*
 * Static helpers that address SynchronizationService with intents carrying an action and a SITE_ID
 * extra, plus a factory for per-site data sources. Each send method builds its intent with
 * createIntent, adds action-specific extras and calls context.startService.
 */
package sync.service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import sync.service.SynchronizationService;

import java.util.HashMap;

import app.content.ServiceResultReceiver;
import app.storage.JsonStore;
import app.storage.SiteConfDao;
import app.storage.SiteSynchroSource;
import app.sync.SynchroSource;
import app.util.AppHelpers;
import ixlenex.IxlenexConnectionBase;

public abstract class SynchroIntents {

    /**
     * Caches one SiteConfDao per site id for the life of the process; getDataSource fills it on
     * first use.
     */
    public static final HashMap<String, SiteConfDao> sServices = new HashMap<>();

    public static void sendConnectionState(Context context, String siteId, IxlenexConnectionBase connection) {
        Intent intent = createIntent(context, siteId, "com.meltevio.mchauf.CONNECTION");
        intent.putExtra("CONNECTED", connection.isConnected());
        if (connection.isConnected()) {
            intent.putExtra("TYPE", connection.currentConnector.getType());
            // LOCAL is only added while connected, and is true only for a local connection in one
            // of two status codes.
            boolean local = (connection.localConnection != null &&
                    (connection.localConnection.status == 3 || connection.localConnection.status == 4));
            intent.putExtra("LOCAL", local);
        }
        context.startService(intent);
    }

    public static Intent createIntent(Context context, String site, String action) {
        Intent intent = new Intent(context, SynchronizationService.class);
        intent.setAction(action);
        intent.putExtra("SITE_ID", site);
        return intent;
    }

    public static void sendData(Context context, String site, String entity, String action, String values) {
        Intent intent = createIntent(context, site, "com.meltevio.mchauf.DATA");
        // Parameters map to differently named extras: entity goes in NAME, action in VALUE, values
        // in ERROR.
        intent.putExtra("NAME", entity);
        intent.putExtra("VALUE", action);
        intent.putExtra("ERROR", values);
        context.startService(intent);
    }

    public static SynchroSource getDataSource(Context context, String s, String entity, int action) {
        String builder = AppHelpers.concat(s, "_SYNCHRO");
        // When the site's private preferences hold this VERSION string, a new source is built on
        // every call, a JsonStore for action 1 and a SiteSynchroSource otherwise; other sites
        // share the cached SiteConfDao.
        if (context.getSharedPreferences(builder.toString(), 0).getString("VERSION", "").equals("01.00.02"))
            return (action == 1 ?
                    new JsonStore(context, s, entity, ".json", "1.1") :
                    new SiteSynchroSource(context, s, entity));
        if (sServices.get(s) == null)
            sServices.put(s, new SiteConfDao(context, s));
        return sServices.get(s);
    }

    public static void sendInit(Context context, String siteId, String version) {
        // Looper.prepare throws if the thread already has a Looper, hence the check; it ensures
        // the thread has one before the result receiver is created.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Intent intent = createIntent(context, siteId, "com.meltevio.mchauf.INIT");
        intent.putExtra("VERSION", version);
        intent.putExtra("RECEIVER", new ServiceResultReceiver(context, siteId));
        context.startService(intent);
    }

    public static void sendFileUpdate(Context context, String siteId, String path) {
        Intent intent = createIntent(context, siteId, "com.meltevio.mchauf.UPDATE_FILE");
        intent.putExtra("FILE", path);
        context.startService(intent);
    }
}

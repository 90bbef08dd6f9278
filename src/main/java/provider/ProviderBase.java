/*
 * Routes every content-provider call to one of several sub-providers. onCreate builds each class
 * that store.CryptoProvider lists, in its registered order, and numbers them from 0. It gives each
 * one its shared state through setUp. Each URI a sub-provider watches is added to uriMatcher with
 * that number, and the sub-provider gets the URI's code from CODES. query, getType, insert, delete
 * and update then look up the sub-provider through providerFor. A URI that no sub-provider watches
 * gets null or 0 back.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import app.container.ContainerRegistry;
import app.content.DeviceProvider;
import app.content.GroupProvider;
import content.contracts.ActionUris;
import content.contracts.ConnectionUris;
import content.contracts.DeviceUris;
import content.contracts.ProfileUris;
import store.CryptoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's content provider: builds the sub-providers registered in store.CryptoProvider, gives
 * each watched URI its code in the sub-provider's matcher, and passes every call to the
 * sub-provider that watches the URI (uriMatcher gives its index in typeArray).
 */
public abstract class ProviderBase extends ContentProvider {
    /**
     * Maps an authority plus path to the number of the sub-provider that watches it.
     */
    public UriMatcher uriMatcher;
    /**
     * Number to sub-provider, filled in the same order that uriMatcher numbers them.
     */
    public SparseArray<app.content.ProviderBase> typeArray;
    public HandlerThread workerThread;

    /** Code of each watched URI (path below the authority) in the sub-provider's matcher. */
    public static final Map<String, Integer> CODES = new HashMap<>();

    static {
        // Codes are keyed by path, so one number can serve different paths; the bare and "*" forms
        // of startLocateUri and of stopLocateUri share a code.
        code(ActionUris.connectUri, 1);
        code(ActionUris.closeConnectionUri, 2);
        code(DeviceUris.devicesUri, 3);
        code(Uri.withAppendedPath(DeviceUris.devicesUri, "*"), 4);
        code(ConnectionUris.errorUri, 5);
        code(ActionUris.pairingModeUri, 6);
        code(ActionUris.unpairingModeUri, 7);
        code(ActionUris.requestUri, 8);
        code(ActionUris.startDiscoveryUri, 9);
        code(ActionUris.stopDiscoveryUri, 10);
        code(ActionUris.startLocateUri, 11);
        code(Uri.withAppendedPath(ActionUris.startLocateUri, "*"), 11);
        code(ActionUris.stopLocateUri, 12);
        code(Uri.withAppendedPath(ActionUris.stopLocateUri, "*"), 12);
        code(Uri.withAppendedPath(ActionUris.pairingModeUri, "*"), 13);
        code(Uri.withAppendedPath(ActionUris.unpairingModeUri, "*"), 14);
        code(Uri.withAppendedPath(ActionUris.requestUri, "*"), 15);
        code(Uri.withAppendedPath(ActionUris.refreshUri, "*"), 16);
        code(Uri.withAppendedPath(ActionUris.restoreUri, "*"), 17);
        code(Uri.withAppendedPath(ActionUris.saveUri, "*"), 18);
        code(ConnectionUris.connectionsUri, 19);
        code(Uri.withAppendedPath(ActionUris.clearUri, "*"), 20);
        code(Uri.withAppendedPath(ProfileUris.refreshUri, "*"), 9);
        code(Uri.withAppendedPath(ProfileUris.saveUri, "*"), 10);
        code(Uri.withAppendedPath(ProfileUris.restoreUri, "*"), 11);
        code(Uri.withAppendedPath(ProfileUris.groupUri, "*"), 12);
        code(Uri.withAppendedPath(ProfileUris.clearUri, "*"), 13);
    }

    /**
     * Keyed by getPath alone, so the authority is ignored, and a second call for the same path
     * replaces the earlier code.
     */
    public static void code(Uri uri, int code) {
        CODES.put(uri.getPath(), code);
    }

    public static String matcherPath(Uri uri) {
        String path = uri.getPath();
        return path != null && path.startsWith("/") ? path.substring(1) : path;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        workerThread = new HandlerThread("MeltevioProvider");
        // The thread must be running before setUp, because each DeviceProvider's Handler takes
        // this thread's looper.
        workerThread.start();
        int index = 0;
        // The snapshot is a copy taken under the registry's lock, so a registration made during
        // this loop does not change the numbering.
        for (Map.Entry<String, Class> entry : CryptoProvider.snapshot().entrySet()) {
            app.content.ProviderBase sub;
            try {
                // Needs a no-argument constructor. Any reflective failure aborts onCreate with an
                // IllegalStateException that names the registration.
                sub = (app.content.ProviderBase) entry.getValue().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("sub-provider " + entry.getKey(), e);
            }
            setUp(sub, context);
            typeArray.put(index, sub);
            for (Uri uri : sub.getWatchedUris()) {
                Integer code = CODES.get(uri.getPath());
                // A URI with no entry in CODES is still routed here, but the sub-provider is not
                // told about it.
                if (code != null) {
                    sub.addUri(uri, code);
                }
                uriMatcher.addURI(uri.getAuthority(), matcherPath(uri), index);
            }
            index++;
        }
        return true;
    }

    /** Gives a sub-provider the context and the state it keeps across calls. */
    public void setUp(app.content.ProviderBase sub, Context context) {
        // Sub-providers of any other kind get neither a context nor state.
        if (sub instanceof DeviceProvider) {
            DeviceProvider devices = (DeviceProvider) sub;
            devices.context = context;
            devices.handler = new Handler(workerThread.getLooper());
            devices.registry = new ContainerRegistry();
            devices.connections = new SparseArray<>();
            devices.threads = new HashMap<>();
        } else if (sub instanceof GroupProvider) {
            GroupProvider groups = (GroupProvider) sub;
            groups.context = context;
            groups.groupCache = new SparseArray();
        }
    }

    public final app.content.ProviderBase providerFor(Uri uri) {
        int index = uriMatcher.match(uri);
        // UriMatcher returns a negative value (NO_MATCH) when no pattern fits, which this turns
        // into null.
        return index < 0 ? null : typeArray.get(index);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        app.content.ProviderBase sub = providerFor(uri);
        // Only the uri and selectionArgs are passed on; projection, selection and sortOrder are
        // not used.
        return sub == null ? null : sub.query(uri, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        app.content.ProviderBase sub = providerFor(uri);
        // If getVersion gives 3, the type is "vnd.android.cursor.item/vnd.meltevio.3".
        return sub == null ? null : "vnd.android.cursor.item/vnd.meltevio." + sub.getVersion();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        app.content.ProviderBase sub = providerFor(uri);
        if (sub == null) {
            return null;
        }
        sub.onInsert(uri, values);
        // Hands back the request URI unchanged, not a new row URI.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        app.content.ProviderBase sub = providerFor(uri);
        return sub == null ? 0 : sub.delete(uri, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        app.content.ProviderBase sub = providerFor(uri);
        return sub == null ? 0 : sub.update(uri, values, selectionArgs);
    }
}

/*
 * Process-wide registry that maps "meltevio-" plus a site id to a DeviceAdapter under one shared
 * lock, and that starts a single handler thread on demand.
 */
package app.gateway;

import android.os.HandlerThread;
import android.os.RemoteException;

import java.util.HashMap;

/**
 * The device stores of this process, keyed "meltevio-" + site id, and the thread their
 * content-provider callbacks may run on.
 */
public final class DeviceStoreRegistry {
    public static final HashMap stores = new HashMap();
    /**
     * adapters is the same map object as stores, so a change made through either name is seen by
     * both.
     */
    public static final HashMap adapters = stores;
    public static final Object lock = new Object();
    public static HandlerThread handlerThread;

    private DeviceStoreRegistry() {
    }

    public static void initialize() {
        synchronized (lock) {
            // Checked under the lock so that repeated initialize calls start the thread at most
            // once.
            if (handlerThread == null) {
                handlerThread = new HandlerThread("DeviceStore");
                handlerThread.start();
            }
        }
    }

    public static void unregister(String key) {
        synchronized (lock) {
            stores.remove(key);
        }
    }

    public static void removeStore(String key) {
        unregister(key);
    }

    public static DeviceAdapter getInstance(String siteId) throws RemoteException {
        DeviceAdapter store;
        synchronized (lock) {
            // Site "7" is looked up as "meltevio-7". The lock is released before the missing-store
            // exception is thrown, so it is never raised while the lock is held.
            store = (DeviceAdapter) stores.get("meltevio-" + siteId);
        }
        if (store == null) {
            throw new RemoteException("no device store for site " + siteId);
        }
        return store;
    }
}

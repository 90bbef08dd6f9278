/*
 * Base class for per-usage device caches; subclasses decide in createItem how each AttributeDevice
 * becomes a cached entity. getAll fills the cache from the store once and registers a kind-0
 * ChangeListener, so later store changes keep the cache current. getItem falls back to a store
 * query for a single label that is not cached. request starts a RetryingRequest whose result limit
 * depends on how many cached names share the mesh number in ids[0]. cache stays null until getAll
 * or start has run.
 */
package app.devices;

import android.os.Handler;
import android.os.RemoteException;

import app.listener.DeviceListener;
import app.listener.ResultCallback;
import app.main.MainActivity2;
import app.model2.NamedEntity;
import model.Usage;
import app.device.AttributeDevice;
import app.device.Device;
import app.device.DeviceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Caches the devices of one usage, keyed by id, and notifies registered listeners.
 */
public abstract class DeviceRegistry<T extends NamedEntity> {
    /**
     * With two or more entries, request computes a limit; ids[0] is compared with the number in
     * names of the form "mesh.N".
     */
    public final int[] ids;
    /**
     * Keyed by label, so calling addListener again with the same label replaces the earlier
     * listener.
     */
    public final HashMap<String, DeviceListener> listeners;
    public final Usage usage;
    /**
     * Null until getAll runs; getItem dereferences it directly, so getAll or start must be called
     * first.
     */
    public HashMap cache;
    public final MainActivity2 connection;

    public DeviceRegistry(final MainActivity2 connection, final Usage usage, final int[] ids) {
        super();
        this.connection = connection;
        this.usage = usage;
        this.ids = ids;
        this.cache = null;
        this.listeners = new HashMap();
    }

    public void delete(final String label) throws RemoteException {
        this.connection.getDeviceStore().delete(new DeviceType[]{this.usage.toProtocolType()}, new String[]{label});
    }

    public final T getItem(final String label) throws RemoteException {
        NamedEntity item = ((NamedEntity) this.cache.get(label));
        if (item == null) {
            // Queries the store for this label only. Each returned device is built into the cache,
            // then every listener is told about each entry that createItem actually produced.
            Device[] devices = this.connection.getDeviceStore().getDevices(new DeviceType[]{this.usage.toProtocolType()}, new String[]{label});
            for (Device device : devices) {
                this.createItem(((AttributeDevice) device));
            }
            for (DeviceListener listener : (Collection<DeviceListener>) this.listeners.values()) {
                for (Device device : devices) {
                    if (this.cache.get(device.getId()) != null) {
                        listener.onDeviceChanged((NamedEntity) this.cache.get(device.getId()));
                    }
                }
            }
            // Stays null when the store has no device with that label.
            item = ((NamedEntity) this.cache.get(label));
        }
        return (T) item;
    }

    public final Map<String, T> getAll() throws RemoteException {
        if (this.cache == null) {
            // Kind 0 makes the ChangeListener treat this object as a DeviceRegistry; the class
            // name passed as target is not read on that path.
            this.connection.getDeviceStore().addCallback(2, new ChangeListener(this, 0, this.getClass().getSimpleName()));
            int index = 0;
            this.cache = new HashMap();
            Device[] devices = this.connection.getDeviceStore().getDevices(new DeviceType[]{this.usage.toProtocolType()}, null);
            if (devices != null) {
                int count = devices.length;
                while (index < count) {
                    Device device = devices[index];
                    // Ids starting with "ip" are skipped, so those devices never reach the cache
                    // here.
                    if (!device.getId().startsWith("ip")) {
                        this.createItem(((AttributeDevice) device));
                        Iterator listenerIterator = this.listeners.values().iterator();
                        while (listenerIterator.hasNext()) {
                            ((DeviceListener) listenerIterator.next()).onDeviceChanged((NamedEntity) this.cache.get(device.getId()));
                        }
                    }
                    ++index;
                }
            }
        }
        return this.cache;
    }

    public final void addListener(final String label, final DeviceListener listener) {
        this.listeners.put(label, listener);
    }

    public final void request(final Integer token, final ResultCallback callback) throws RemoteException {
        int limit = 0;
        // With fewer than two ids, limit stays 0, which RetryingRequest treats as no limit.
        if (this.ids.length >= 2) {
            int meshId = this.ids[0];
            HashMap sameMesh = new HashMap();
            if (this.cache != null) {
                for (NamedEntity e : (Collection<NamedEntity>) this.cache.values()) {
                    String name = e.name;
                    // "mesh.3" yields 3, and names without the "mesh" prefix yield -1 and never
                    // match. With ids[0] = 3 and five cached "mesh.3" entries, limit = 16 - 5 =
                    // 11.
                    if ((!name.startsWith("mesh") ? -1 : Integer.parseInt(name.split("\\.")[1])) == meshId) {
                        sameMesh.put(e.name, e);
                    }
                }
            }
            limit = 16 - sameMesh.size();
        }
        RetryingRequest request = new RetryingRequest();
        request.results = new ArrayList();
        // Starting at 1 lets onSearchFinished repeat an empty search once.
        request.attempts = 1;
        request.handler = new Handler();
        request.connection = this.connection;
        request.usage = this.usage.toProtocolType();
        request.limit = limit;
        request.callback = callback;
        request.send(token);
    }

    public abstract NamedEntity createItem(AttributeDevice device);

    /** Loads the devices and starts following their changes. */
    public final void start() throws RemoteException {
        getAll();
    }
}

package app.sync;

import android.content.ContentResolver;

import java.util.ArrayList;

import app.async.AsyncTasks;
import app.compat.DeviceEventListener;
import app.cookie.Attribute;
import app.cookie.DeviceEntry;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import jobs.BaseTask;

/**
 * Either a discovery (no-arg form: one discovery per category in handlerTypes, reported to task)
 * or a fresh read of one attribute of one device (address, key), whose new value then reaches the
 * provider's listeners like any other change.
 */
public final class DeviceRequest extends BaseTask {
    public DiscoveryManager discoveryManager;
    public DeviceEventListener task;
    public final ArrayList<Class> handlerTypes = new ArrayList<>();
    public Integer interval;
    public String address;
    public String key;
    public ContentResolver resolver;

    public DeviceRequest() {
    }

    public DeviceRequest(DiscoveryManager manager, String address, String key, ContentResolver resolver) {
        this.discoveryManager = manager;
        this.address = address;
        this.key = key;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        if (discoveryManager == null) {
            return;
        }
        if (address == null) {
            listener = task;
            for (Class category : handlerTypes) {
                discoveryManager.startDiscovery(category, interval);
            }
            return;
        }
        for (DeviceEntry device : discoveryManager.getDevices()) {
            if (!address.equals(((DataSegment) device).name)) {
                continue;
            }
            for (Attribute attribute : AsyncTasks.getAttributes(device)) {
                if (attribute.getName().equals(key)) {
                    attribute.remove();
                }
            }
        }
    }
}

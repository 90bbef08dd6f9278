package app.compat;

import android.content.ContentResolver;

import app.device.DeviceType;

import java.util.List;

/**
 * Listener of a gateway container's events (connection, authorisation, discovery, device
 * attributes and removals, errors). Subclasses turn them into content-provider notifications on
 * resolver; events they don't handle are dropped. The second group of methods are the names the
 * engine calls.
 */
public abstract class DeviceEventListener {
    public ContentResolver resolver;
    public String address;

    public DeviceEventListener(ContentResolver resolver, String address) {
        this.resolver = resolver;
        this.address = address;
    }

    public void onError(int code) {
    }

    public void onConnectionsChanged() {
    }

    public void onDiscoveryChanged() {
    }

    public void onDeviceConnected(String address) {
    }

    public void onDeviceDisconnected(String address) {
    }

    public void onDeviceFound(String id, DeviceType type) {
    }

    public void onDeviceRemoved(String id, DeviceType type) {
    }

    public void onDeviceAttributes(String id, String type, List attributes) {
    }

    /** Stops the notifications: nothing is sent once the resolver is gone. */
    public void close() {
        resolver = null;
    }

    public final void postStatus(int code) {
        onError(code);
    }

    public final void onAuthorized(String siteId) {
        onDeviceConnected(siteId);
    }

    public final void onSiteReady(String siteId) {
        onConnectionsChanged();
    }

    public final void onRemoved(String siteId) {
        onDeviceDisconnected(siteId);
    }

    public final void onDeviceDeleted(String id, DeviceType type) {
        onDeviceRemoved(id, type);
    }

    public final void onAttributes(String id, String type, List attributes) {
        onDeviceAttributes(id, type, attributes);
    }

    public final void onDiscoveryStarted() {
        onDiscoveryChanged();
    }

    public final void onDiscoveryCompleted() {
        onDiscoveryChanged();
    }

    public final void onDeviceDiscovered(String id, DeviceType type) {
        onDeviceFound(id, type);
    }

    public final void onValuesChanged(String id, String type, List attributes) {
        onDeviceAttributes(id, type, attributes);
    }
}

/*
 * Turns device events into ContentResolver change notifications, so observers of content URIs
 * learn of attribute updates, connections, disconnections and removals. Each handled callback
 * builds a URI from a base in ConnectionUris or DeviceUris plus an address, then calls
 * notifyChange with no observer to skip and syncToNetwork set. Discovery and found events do
 * nothing here.
 */
package app.provider;

import android.content.ContentResolver;
import android.net.Uri;

import app.compat.DeviceEventListener;

import app.device.AttributeDevice;
import app.device.DeviceType;

import app.async.AsyncTasks;

import content.contracts.ConnectionUris;
import content.contracts.DeviceUris;

import java.util.List;
import java.util.Objects;

public abstract class ProviderNotifier extends DeviceEventListener {
    public ProviderNotifier(ContentResolver resolver, String address) {
        super(resolver, address);
    }

    @Override
    public final void onDeviceAttributes(String address, String name, List value) {
        // DeviceType.valueOf throws for a name with no matching constant; that failure, or any
        // other one while building or notifying, is printed and swallowed, and no notification is
        // sent.
        try {
            AttributeDevice device = AsyncTasks.createDevice(address, DeviceType.valueOf(name), value);
            device.toString();
            ContentResolver contentResolver = (ContentResolver) this.resolver;
            contentResolver.notifyChange(device.toUri(), null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onConnectionsChanged() {
        // Skipped when no resolver was supplied.
        if (((ContentResolver) this.resolver) != null) {
            Uri connectionsUri1 = ConnectionUris.connectionsUri;
            // Connection changes are published under this listener's own address, e.g.
            // connectionsUri/<own address>, not under a remote device's address.
            String ownAddress = (String) this.address;
            Objects.toString(Uri.withAppendedPath(connectionsUri1, ownAddress));
            ((ContentResolver) this.resolver).notifyChange(Uri.withAppendedPath(connectionsUri1, ownAddress), null, true);
        }
    }

    @Override
    public final void onDiscoveryChanged() {
    }

    @Override
    public final void onDeviceConnected(String deviceAddress) {
        if (((ContentResolver) this.resolver) != null) {
            Uri connectedUri1 = ConnectionUris.connectedUri;
            Objects.toString(Uri.withAppendedPath(connectedUri1, deviceAddress));
            ((ContentResolver) this.resolver).notifyChange(Uri.withAppendedPath(connectedUri1, deviceAddress), null, true);
        }
    }

    @Override
    public final void onDeviceRemoved(String deviceAddress, DeviceType usage) {
        if (((ContentResolver) this.resolver) != null) {
            // Yields deletedUri/<address>?usage=<type name>, so observers can tell which usage of
            // the device was removed.
            Uri.Builder builder = DeviceUris.deletedUri.buildUpon();
            builder.appendPath(deviceAddress);
            builder.appendQueryParameter("usage", usage.name());
            Uri deletedUri1 = builder.build();
            Objects.toString(deletedUri1);
            ((ContentResolver) this.resolver).notifyChange(deletedUri1, null, true);
        }
    }

    @Override
    public final void onDeviceFound(String deviceId, DeviceType deviceType) {
    }

    @Override
    public final void onDeviceDisconnected(String deviceAddress) {
        if (((ContentResolver) this.resolver) != null) {
            Uri disconnectedUri1 = ConnectionUris.disconnectedUri;
            Objects.toString(Uri.withAppendedPath(disconnectedUri1, deviceAddress));
            ((ContentResolver) this.resolver).notifyChange(Uri.withAppendedPath(disconnectedUri1, deviceAddress), null, true);
        }
    }
}

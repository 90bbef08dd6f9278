/*
 * Publishes device discovery progress as ContentResolver notifications under
 * DeviceUris.discoveryUri. onDeviceFound counts every found device and notifies only for types in
 * usageFilters; onDiscoveryChanged reports the running count, and onError reports an error count.
 * usageFilters must be set before onDeviceFound runs, and handler, when set, gets a delayed task
 * after each find.
 */
package app.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;

import androidx.activity.f_2;

import app.compat.DeviceEventListener;

import app.device.DeviceType;

import content.contracts.DeviceUris;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class UsageNotifier extends DeviceEventListener {
    /**
     * Incremented once per onDeviceFound call, whether or not the type matched; nothing here
     * resets it.
     */
    public int changeCount;
    public Handler handler;
    public DeviceType[] usageFilters;

    @Override
    public final void onDeviceConnected(String device) {
    }

    @Override
    public final void onDiscoveryChanged() {
        ContentResolver contentResolver = (ContentResolver) this.resolver;
        Objects.toString(contentResolver);
        if (contentResolver != null) {
            Uri updateUri = DeviceUris.discoveryUri;
            // Builds the segment "#" plus the count, e.g. "#5" after five finds, which is appended
            // to discoveryUri.
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            sb.append(this.changeCount);
            Objects.toString(Uri.withAppendedPath(updateUri, sb.toString()));
            contentResolver.notifyChange(Uri.withAppendedPath(updateUri, sb.toString()), null, true);
        }
    }

    @Override
    public final void onConnectionsChanged() {
    }

    public UsageNotifier(ContentResolver resolver, String str) {
        super(resolver, str);
    }

    @Override
    public final void onDeviceAttributes(String name, String address, List ids) {
    }

    @Override
    public final void onError(int count) {
        if (((ContentResolver) this.resolver) != null) {
            Uri.Builder builder = DeviceUris.discoveryUri.buildUpon();
            // Errors use the fixed segment "#0" with an error query, e.g. error=3 for a count of
            // 3.
            builder.appendPath("#0");
            builder.appendQueryParameter("error", "" + count);
            ((ContentResolver) this.resolver).notifyChange(builder.build(), null, true);
        }
    }

    @Override
    public final void onDeviceFound(String device, DeviceType deviceType) {
        Objects.toString((ContentResolver) this.resolver);
        this.changeCount++;
        if (Arrays.asList(this.usageFilters).contains(deviceType) && ((ContentResolver) this.resolver) != null) {
            Uri.Builder builder = DeviceUris.discoveryUri.buildUpon();
            builder.appendPath(device);
            builder.appendQueryParameter("usage", deviceType.toString());
            Objects.toString(builder.build());
            ((ContentResolver) this.resolver).notifyChange(builder.build(), null, true);
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Posted on every find, matched or not, to run 7000 ms later on the handler's thread.
            handler.postDelayed(new f_2(26, this), 7000L);
        }
    }

    @Override
    public final void onDeviceRemoved(String deviceId, DeviceType deviceType) {
    }
}

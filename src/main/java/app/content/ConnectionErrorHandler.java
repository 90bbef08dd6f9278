/*
 * Handles connection errors reported through ProviderNotifier. It first tells content observers
 * about the error through a Uri that carries the address and the error code, then removes the
 * connection's container from the provider registry for six specific codes.
 */
package app.content;

import android.content.ContentResolver;
import android.net.Uri;

import app.provider.ProviderNotifier;

import java.util.Objects;

public final class ConnectionErrorHandler extends ProviderNotifier {

    public final DeviceProvider provider;
    public final String connectionId;

    public ConnectionErrorHandler(
            final DeviceProvider dlp,
            final ContentResolver resolver,
            final String fileName,
            final String id) {
        super(resolver, fileName);
        provider = dlp;
        connectionId = id;
    }

    @Override
    public final void onError(int error) {
        final ContentResolver resolver = (ContentResolver)this.resolver;
        if (null != resolver) {
            final Uri.Builder builder = new Uri.Builder()
                    .scheme("content")
                    .authority("com.meltevio.mchauf.content")
                    .appendPath("connections")
                    .appendPath("error")
                    .appendPath((String)address)
                    .appendQueryParameter("error_code", error + "");
            resolver.notifyChange(builder.build(), null, true);
            Objects.toString(builder.build());
        }
        // Only these six codes remove the container, and they do so even when the resolver is
        // null; any other code only sends the notification.
        switch (error) {
            case -6:
            case -12:
            case -9:
            case -4:
            case -11:
            case -1:
                // The container is removed by the hash of connectionId, not by the string itself.
                provider.registry.removeContainer(connectionId.hashCode());
                break;
        }
    }
}

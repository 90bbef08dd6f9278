package store;

import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.async.AsyncTasks;
import app.device.AttributeDevice;
import app.device.DeviceGroup;
import app.device.DeviceType;
import app.gateway.Callback;
import app.util.AppHelpers;

/**
 * Turns the content provider's change notifications into Callback calls. Codes given to addUri:
 * 1 connected, 2 disconnected, 3 connection error, 4 discovery, 5 device attributes,
 * 6 group, 7 device deleted, 8 group deleted.
 */
public final class DeviceObserver extends ContentObserver {
    public UriMatcher matcher;
    public Callback callback;

    public DeviceObserver(Handler handler) {
        super(handler);
    }

    public final void addUri(Uri uri, int code) {
        String path = uri.getPath();
        matcher.addURI(uri.getAuthority(), path != null && path.startsWith("/") ? path.substring(1) : path, code);
    }

    @Override
    public final void onChange(boolean selfChange) {
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        if (uri == null || callback == null) {
            return;
        }
        try {
            dispatch(uri);
        } catch (RuntimeException e) {
            // A malformed notification (unknown usage, bad number) is dropped.
            e.printStackTrace();
        }
    }

    public final void dispatch(Uri uri) {
        String id = uri.getLastPathSegment();
        switch (matcher.match(uri)) {
            case 1:
                callback.onStart();
                break;
            case 2:
                callback.onResult(0);
                break;
            case 3:
                // The provider posts the negative code; callbacks take the error's ordinal.
                callback.onResult(AppHelpers.errorFromCode(parseInt(uri.getQueryParameter("error_code"), -3)));
                break;
            case 4:
                if (id != null && id.startsWith("#")) {
                    // "#n" is the progress/end of a discovery pass, "#0?error=N" its failure.
                    callback.onSearchFinished(parseInt(uri.getQueryParameter("error"), 0));
                } else {
                    callback.onAdded(DeviceType.valueOf(uri.getQueryParameter("usage")), id);
                }
                break;
            case 5: {
                AttributeDevice device = createDevice(id, DeviceType.valueOf(uri.getQueryParameter("usage")));
                if (device != null) {
                    AttributeDevice.fillFromUri(uri, device);
                    callback.onUpdated(device);
                }
                break;
            }
            case 6:
                callback.onUpdated(DeviceGroup.fromUri(uri));
                break;
            case 7:
            case 8:
                callback.onRemoved(DeviceType.valueOf(uri.getQueryParameter("usage")), id);
                break;
            default:
                break;
        }
    }

    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The attribute device of the type, or null for a type that has none (a group). */
    public static AttributeDevice createDevice(String id, DeviceType type) {
        try {
            return AsyncTasks.createAttributeDevice(id, type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

/*
 * Sets the shared contract for devices and groups: each gives an id, a DeviceType, a content row
 * and a URI, and its string form is that URI.
 */
package app.device;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class Device implements Parcelable, Serializable {
    public static Uri BASE_URI;

    public abstract String getId();

    public abstract DeviceType getType();

    public abstract ContentValues toContentValues();

    public abstract Uri toUri();

    @Override
    public final String toString() {
        return toUri().toString();
    }
}

/*
 * Keeps a device's state as a map of named string attributes, with the id fixed at construction
 * and the type given by each subclass. fillFromValues and fillFromUri load that map from a content
 * row or a device URI, and toContentValues and toUri write it out with id and usage added from the
 * object itself. The parcel carries the id and the type name first, and subclasses write their own
 * fields after them.
 */
package app.device;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import content.contracts.DeviceUris;

import java.util.HashMap;
import java.util.Set;

public abstract class AttributeDevice extends Device {
    /**
     * Hides Device.BASE_URI, and toUri here reads this field, so every device URI starts from the
     * devices URI.
     */
    public static Uri BASE_URI = DeviceUris.devicesUri;

    public final HashMap<String, String> attributes = new HashMap<>();
    public final String id;

    public AttributeDevice(String id) {
        this.id = id;
    }

    public AttributeDevice(Parcel parcel) {
        // Reads in the order writeToParcel writes: the id, then the type name, which is consumed
        // here so that a subclass starts reading at its own fields.
        this.id = parcel.readString();
        getType();
        DeviceType.valueOf(parcel.readString());
    }

    public static void fillFromValues(ContentValues contentValues, AttributeDevice attributeDevice) {
        for (String key : contentValues.keySet()) {
            // The final id comes from the constructor, so an id column is not copied in as an
            // attribute.
            if (!"id".equals(key)) {
                attributeDevice.setAttribute(key, contentValues.getAsString(key));
            }
        }
    }

    public static void fillFromUri(Uri uri, AttributeDevice attributeDevice) {
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals("usage")) {
                String queryParameter = uri.getQueryParameter(name);
                if (queryParameter == null || queryParameter.equals("null")) {
                    queryParameter = null;
                }
                attributeDevice.setAttribute(name, queryParameter);
            }
        }
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.id);
        contentValues.put("usage", getType().toString());
        HashMap hashMap = this.attributes;
        // Attributes are put after id and usage, so an attribute with either key replaces that
        // entry.
        for (String key : (Set<String>) hashMap.keySet()) {
            contentValues.put(key, (String) hashMap.get(key));
        }
        return contentValues;
    }

    @Override
    public final Uri toUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(BASE_URI.getScheme()).authority(BASE_URI.getAuthority());
        String path = BASE_URI.getPath();
        // appendPath encodes its argument as one segment and adds its own slash, so a leading
        // slash is dropped first.
        builder.appendPath(path.startsWith("/") ? path.substring(1) : path);
        builder.appendPath(this.id);
        builder.appendQueryParameter("usage", getType().toString());
        HashMap hashMap = this.attributes;
        for (String key : (Set<String>) hashMap.keySet()) {
            String value = (String) hashMap.get(key);
            if (value == null || TextUtils.isEmpty(value) || ("null".equals(value) || "?".equals(value))) {
                value = null;
            }
            builder.appendQueryParameter(key, value);
        }
        return builder.build();
    }

    public final String getFailure() {
        return (String) this.attributes.get("failure");
    }

    public final String getAttribute(String key) {
        return (String) this.attributes.get(key);
    }

    public final void setAttribute(String key, String value) {
        this.attributes.put(key, value);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(getType().toString());
    }
}

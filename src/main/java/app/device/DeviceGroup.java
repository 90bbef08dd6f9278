/*
 * Represents a named group of devices with a type, an icon id and parallel lists of member ids and
 * names. It converts to a content row, a group URI and a parcel, and fromUri rebuilds a group from
 * the URI that toUri produces. The URI uses lowercase parameter names (iconid, deviceids,
 * devicenames), while the content row uses iconId, deviceIds and deviceNames, so the two forms are
 * not interchangeable by key.
 */
package app.device;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.SwitchingParcelCreator;
import content.contracts.ProfileUris;
import app.library.BaseContract;

import java.util.Arrays;
import java.util.List;

public final class DeviceGroup extends Device {
    public static final Parcelable.Creator<DeviceGroup> CREATOR = new SwitchingParcelCreator(15);
    /**
     * Hides Device.BASE_URI, and toUri builds on this group URI.
     */
    public static Uri BASE_URI = ProfileUris.groupUri;
    public String id;
    public int iconId;
    public List deviceIds;
    public List deviceNames;
    public DeviceType type;
    public String name;

    public DeviceGroup() {
    }

    public DeviceGroup(String id, DeviceType deviceType, String name, int iconId, List deviceIds, List deviceNames) {
        this.id = id;
        this.type = deviceType;
        this.name = name;
        this.iconId = iconId;
        this.deviceIds = deviceIds;
        this.deviceNames = deviceNames;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final DeviceType getType() {
        return this.type;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.id);
        // The type must be set, because calling toString on a null type throws
        // NullPointerException, here as in toUri and writeToParcel.
        contentValues.put("usage", this.type.toString());
        contentValues.put("name", this.name);
        contentValues.put("iconId", Integer.valueOf(this.iconId));
        contentValues.put("deviceIds", BaseContract.join(this.deviceIds));
        contentValues.put("deviceNames", BaseContract.join(this.deviceNames));
        return contentValues;
    }

    @Override
    public final Uri toUri() {
        // Built on BASE_URI, with its scheme and full path.
        Uri.Builder buildUpon = BASE_URI.buildUpon();
        buildUpon.appendPath(this.id);
        buildUpon.appendQueryParameter("usage", this.type.toString());
        buildUpon.appendQueryParameter("name", this.name);
        // iconId is written as decimal text for fromUri to parse, so 7 becomes "7".
        buildUpon.appendQueryParameter("iconid", "" + this.iconId);
        // Lists are joined into one parameter. fromUri splits them back with BaseContract.split.
        buildUpon.appendQueryParameter("deviceids", BaseContract.join(this.deviceIds));
        buildUpon.appendQueryParameter("devicenames", BaseContract.join(this.deviceNames));
        return buildUpon.build();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.type.toString());
        parcel.writeString(this.name);
        parcel.writeInt(this.iconId);
        parcel.writeStringList(this.deviceIds);
        parcel.writeStringList(this.deviceNames);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Expects every parameter that toUri writes: a missing usage makes valueOf throw, and a
     * missing or non-numeric iconid makes Integer.valueOf throw NumberFormatException. The id is
     * the last path segment, and the member lists come back as fixed-size lists from
     * Arrays.asList.
     */
    public static DeviceGroup fromUri(Uri uri) {
        return new DeviceGroup(uri.getLastPathSegment(), DeviceType.valueOf(uri.getQueryParameter("usage")), uri.getQueryParameter("name"), Integer.valueOf(uri.getQueryParameter("iconid")).intValue(), Arrays.asList(BaseContract.split(uri.getQueryParameter("deviceids"))), Arrays.asList(BaseContract.split(uri.getQueryParameter("devicenames"))));
    }
}

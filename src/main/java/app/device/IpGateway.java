/*
 * Represents an IP gateway device whose state is the attribute map alone, and its parcel form is
 * just the base id and type.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import android.support.v4.media.SwitchingParcelCreator;

public final class IpGateway extends AttributeDevice {
    public static final Parcelable.Creator<IpGateway> CREATOR = new SwitchingParcelCreator(16);

    public IpGateway(String id) {
        super(id);
    }

    public IpGateway(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final DeviceType getType() {
        return DeviceType.IP_GATEWAY;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public final String getIpSetting(int index) {
        // Splits the "IP settings" attribute on commas and returns the field at index, so "a,b"
        // with index 1 gives "b". An empty or "null" attribute gives null, and an index past the
        // last field throws ArrayIndexOutOfBoundsException.
        return (TextUtils.isEmpty(getAttribute("IP settings")) || getAttribute("IP settings").equals("null")) ? null : getAttribute("IP settings").split(",")[index];
    }
}

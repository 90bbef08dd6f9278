/*
 * Represents a security device whose state lives in the attribute map, and its parcel form adds
 * twelve attribute strings after the base id and type, in a fixed order.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.SwitchingParcelCreator;

public final class SecuritySystem extends AttributeDevice {
    public static final Parcelable.Creator<SecuritySystem> CREATOR = new SwitchingParcelCreator(18);

    public SecuritySystem(String id) {
        super(id);
    }

    public SecuritySystem(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final DeviceType getType() {
        return DeviceType.SECURITY;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Anything reading this parcel must take these strings in this exact order, since a Parcel
        // holds no field names.
        parcel.writeString(getAttribute("access level"));
        parcel.writeString(getAttribute("operating mode"));
        parcel.writeString(getAttribute("protection"));
        parcel.writeString(getAttribute("alert condition"));
        parcel.writeString(getAttribute("warnings"));
        parcel.writeString(getAttribute("faults statistics"));
        parcel.writeString(getAttribute("faults consultation"));
        parcel.writeString(getAttribute("log consultation"));
        parcel.writeString(getAttribute("diagnostics consultation"));
        parcel.writeString(getAttribute("command"));
        parcel.writeString(getAttribute("alert trigger"));
        parcel.writeString(getAttribute("access code"));
    }

    public final void setOperatingMode(String mode) {
        setAttribute("operating mode", mode);
    }

    /**
     * Arming mode shares the "operating mode" attribute, so setting one replaces the other.
     */
    public final void setArmingMode(String mode) {
        setOperatingMode(mode);
    }
}

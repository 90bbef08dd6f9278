/*
 * Represents a shutter device whose state lives in the attribute map, and its parcel form adds
 * position, flags and faults after the base id and type.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.SwitchingParcelCreator;

public final class Shutter extends AttributeDevice {
    public static final Parcelable.Creator<Shutter> CREATOR = new SwitchingParcelCreator(19);

    public Shutter(String id) {
        super(id);
    }

    public Shutter(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final DeviceType getType() {
        return DeviceType.SHUTTER;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Attributes absent from the map are written as null strings.
        parcel.writeString(getAttribute("position"));
        parcel.writeString(getAttribute("flags"));
        parcel.writeString(getAttribute("faults"));
    }
}

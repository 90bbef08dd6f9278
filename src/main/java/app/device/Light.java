/*
 * Represents a lighting device with an accessor for the "brightness" attribute, and its parcel
 * form adds brightness, flags and faults after the base id and type.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.SwitchingParcelCreator;

public final class Light extends AttributeDevice {
    public static final Parcelable.Creator<Light> CREATOR = new SwitchingParcelCreator(17);

    public Light(String id) {
        super(id);
    }

    public Light(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final DeviceType getType() {
        return DeviceType.LIGHTING;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        Integer brightness = getBrightness();
        // Integer.MIN_VALUE marks an unset or non-numeric brightness in the parcel.
        parcel.writeInt(brightness == null ? Integer.MIN_VALUE : brightness);
        parcel.writeString(getAttribute("flags"));
        parcel.writeString(getAttribute("faults"));
    }

    public final Integer getBrightness() {
        try {
            // A missing or non-numeric attribute makes parseInt throw, so the getter returns null.
            return Integer.parseInt(getAttribute("brightness"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public final void setBrightness(Integer brightness) {
        setAttribute("brightness", brightness == null ? null : String.valueOf(brightness));
    }
}

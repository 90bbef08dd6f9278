/*
 * Represents an HVAC device on top of the attribute map, with typed accessors that convert between
 * attribute strings and numbers, flags and RemainingTime values. The parcel form writes ten fields
 * after the base id and type, and the Parcel constructor reads them back in the same order. Null
 * numbers travel as NaN or Integer.MIN_VALUE, and a null remaining time travels as the text
 * "null".
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.SwitchingParcelCreator;

import app.library.BaseContract;

import java.util.Arrays;

public class Hvac extends AttributeDevice {
    public static final Parcelable.Creator<Hvac> CREATOR = new SwitchingParcelCreator(20);

    public Hvac(String id) {
        super(id);
    }

    public Hvac(Parcel parcel) {
        // This runs first so that the base constructor consumes the id and type, and the reads
        // below line up with the fields writeToParcel writes after them.
        super(parcel);
        float indoorTemperature = parcel.readFloat();
        setIndoorTemperature(Float.isNaN(indoorTemperature) ? null : indoorTemperature);
        setAttribute("authorization", parcel.readString());
        setOperatingMode(parcel.readString());
        setSetpoint(parcel.readString());
        setAttribute("setpoint override", parcel.readString());
        int heatingBoost = parcel.readInt();
        setHeatingBoost(heatingBoost == Integer.MIN_VALUE ? null : heatingBoost);
        // A null remaining time was written as the text "null", which RemainingTime.parse turns
        // back into null.
        setRemainingTime(RemainingTime.parse(parcel.readString()));
        setAttribute("flags", parcel.readString());
        setAttribute("faults", parcel.readString());
        setAttribute("configuration", parcel.readString());
    }

    @Override
    public final DeviceType getType() {
        return DeviceType.HVAC;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        Float indoorTemperature = getIndoorTemperature();
        // NaN marks a missing temperature, and the Parcel constructor maps it back to null.
        parcel.writeFloat(indoorTemperature == null ? Float.NaN : indoorTemperature);
        parcel.writeString(getAttribute("authorization"));
        parcel.writeString(getAttribute("operating mode"));
        parcel.writeString(getAttribute("setpoint"));
        parcel.writeString(getAttribute("setpoint override"));
        Integer heatingBoost = getHeatingBoost();
        // Integer.MIN_VALUE stands for no boost, so a stored boost of exactly that value reads
        // back as null.
        parcel.writeInt(heatingBoost == null ? Integer.MIN_VALUE : heatingBoost);
        parcel.writeString(String.valueOf(getRemainingTime()));
        parcel.writeString(getAttribute("flags"));
        parcel.writeString(getAttribute("faults"));
        parcel.writeString(getAttribute("configuration"));
    }

    public final String[] getFlags() {
        return BaseContract.split(getAttribute("flags"));
    }

    public final void setOperatingMode(String mode) {
        setAttribute("operating mode", mode);
    }

    public final void setSetpoint(String setpoint) {
        setAttribute("setpoint", setpoint);
    }

    public final Integer getHeatingBoost() {
        try {
            // A missing attribute makes parseInt throw NumberFormatException, as non-numeric text
            // does, so both cases return null.
            return Integer.parseInt(getAttribute("heating boost"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public final void setHeatingBoost(Integer boost) {
        setAttribute("heating boost", boost == null ? null : String.valueOf(boost));
    }

    public final RemainingTime getRemainingTime() {
        return RemainingTime.parse(getAttribute("remaining time"));
    }

    public final void setRemainingTime(RemainingTime remainingTime) {
        setAttribute("remaining time", remainingTime == null ? null : remainingTime.toString());
    }

    // The temperature is stored in hundredths of a degree.
    public final Float getIndoorTemperature() {
        if (getAttribute("indoor temperature") == null) {
            return null;
        }
        try {
            // Converts the stored hundredths back, so "2150" gives 21.5.
            return Float.valueOf(Float.parseFloat(getAttribute("indoor temperature")) / 100.0f);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public final void setIndoorTemperature(Float temperature) {
        if (temperature == null) {
            // Removes the key rather than storing null, so the attribute is left out of
            // toContentValues and toUri entirely.
            this.attributes.remove("indoor temperature");
        } else {
            // Rounds to the nearest hundredth. 21.5 stores "2150", and 21.567 stores "2157".
            setAttribute("indoor temperature", String.valueOf(Math.round(temperature.floatValue() * 100.0f)));
        }
    }

    public final boolean hasFlag(String flag) {
        // Looks for an exact, case-sensitive match among the entries that BaseContract.split
        // returns for the flags attribute.
        return Arrays.asList(getFlags()).contains(flag);
    }

    /** Boost duration in minutes (the "heating boost" attribute), null when unset. */
    public final Integer getBoostDuration() {
        return getHeatingBoost();
    }
}

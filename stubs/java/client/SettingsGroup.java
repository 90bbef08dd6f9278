// Stand-in for a gms safe-parcel settings group: what SwitchingParcelCreator (cases 23, 24) uses;
// written in the layout case 24 reads (ids 1 to 6).
package client;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SwitchingParcelCreator;

import writer.ParcelWriter;

public class SettingsGroup implements Parcelable {
    public static final Parcelable.Creator<SettingsGroup> CREATOR = new SwitchingParcelCreator(24);
    public final CaptureOptions options;
    public final boolean capture, login;
    public final int[] rssiOptions, modes;
    public final int rssiPeriodType;

    public SettingsGroup(CaptureOptions options, boolean capture, boolean login, int[] rssiOptions, int rssiPeriodType, int[] modes) {
        this.options = options;
        this.capture = capture;
        this.login = login;
        this.rssiOptions = rssiOptions;
        this.rssiPeriodType = rssiPeriodType;
        this.modes = modes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        int start = ParcelWriter.beginHeader(p, 20293);
        ParcelWriter.writeParcelable(p, 1, options, flags);
        ParcelWriter.writeHeader(p, 2, 4);
        p.writeInt(capture ? 1 : 0);
        ParcelWriter.writeHeader(p, 3, 4);
        p.writeInt(login ? 1 : 0);
        writeInts(p, 4, rssiOptions);
        ParcelWriter.writeHeader(p, 5, 4);
        p.writeInt(rssiPeriodType);
        writeInts(p, 6, modes);
        ParcelWriter.finishHeader(p, start);
    }

    private static void writeInts(Parcel p, int id, int[] values) {
        if (values == null) return;
        int s = ParcelWriter.beginHeader(p, id);
        p.writeIntArray(values);
        ParcelWriter.finishHeader(p, s);
    }
}

// Stand-in for gms Scope: the members SwitchingParcelCreator (cases 21, 25) uses; written in the
// safe-parcel layout its case 21 reads (1 version, 2 url).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SwitchingParcelCreator;

import writer.ParcelWriter;

public class Scope implements Parcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new SwitchingParcelCreator(21);
    public final int version;
    public final String url;

    public Scope(int version, String url) {
        this.version = version;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        int start = ParcelWriter.beginHeader(p, 20293);
        ParcelWriter.writeHeader(p, 1, 4);
        p.writeInt(version);
        ParcelWriter.writeString(p, 2, url);
        ParcelWriter.finishHeader(p, start);
    }
}

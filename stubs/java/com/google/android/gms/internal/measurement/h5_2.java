// Stand-in for a measurement (protobuf) library type: the members TypedHolder's writer methods call.
package com.google.android.gms.internal.measurement;

public class h5_2 {
    public final byte[] a;

    public h5_2(byte[] a) {
        this.a = a;
    }

    public int m() {
        return a.length;
    }
}

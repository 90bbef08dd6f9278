// Stand-in for a measurement (protobuf) library type: the members TypedHolder's writer methods call.
package com.google.android.gms.internal.measurement;

public abstract class x4_2 implements s6_2 {
    public abstract int a(e7_2 schema);
}

// Stand-in for a measurement (protobuf) library type: the members TypedHolder's writer methods call.
package com.google.android.gms.internal.measurement;

public interface s6_2 {
}

// Stand-in for a measurement (protobuf) library type: the members TypedHolder's writer methods call.
package com.google.android.gms.internal.measurement;

import app.library.TypedHolder;

public interface e7_2 {
    void c(Object message, TypedHolder writer);
}

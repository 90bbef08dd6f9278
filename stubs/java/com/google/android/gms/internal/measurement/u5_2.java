// Stand-in for a measurement (protobuf) library type: the members TypedHolder's writer methods call.
package com.google.android.gms.internal.measurement;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class u5_2 {
    public static final Charset a = StandardCharsets.UTF_8;
}

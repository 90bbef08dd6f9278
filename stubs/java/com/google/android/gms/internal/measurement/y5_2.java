// Stand-in for the measurement type y5_2: only used as a parameter type (AppHelpers.requireNullMeasurement).
package com.google.android.gms.internal.measurement;

public class y5_2 {
}

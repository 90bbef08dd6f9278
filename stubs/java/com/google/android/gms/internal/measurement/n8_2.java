// Stand-in for the measurement flag set n8_2: ServiceAdapter only casts o8_2.c's value to it.
package com.google.android.gms.internal.measurement;

public class n8_2 {
}

// Stand-in for the measurement upload metadata n3_2: RateLimiter.setTag only stores it.
package com.google.android.gms.internal.measurement;

public class n3_2 {
}

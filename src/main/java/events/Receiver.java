/*
 * Single callback that receives an f5_2 value.
 */
package events;

import com.google.android.gms.internal.measurement.f5_2;

public interface Receiver {

    void onReceive(f5_2 options);
}

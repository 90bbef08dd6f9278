package events;

import com.google.android.gms.internal.measurement.f5_2;

/**
 * Paired callbacks; onStart and onStop receive the same options type.
 */
public interface StatusListener {

    void onStart(f5_2 options);

    void onStop(f5_2 options);
}

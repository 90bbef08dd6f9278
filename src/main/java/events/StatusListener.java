package events;

import com.google.android.gms.internal.measurement.f5_2;

/**
 * Paired callbacks; onStart and onStop receive the same options type.
 */
public interface StatusListener {

    default void onStart(f5_2 options) {
        onTransmit(options);
    }

    default void onStop(f5_2 options) {
        onComplete(options);
    }

    /** A frame was sent (the spelling some listeners implement). */
    default void onTransmit(f5_2 options) {
    }

    /** A frame was received (the spelling some listeners implement). */
    default void onComplete(f5_2 options) {
    }
}

package app.listener;

import java.util.ArrayList;

/** Result of a device scan or association request (code 13: no free slot left). */
public interface ResultCallback {
    void onDevicesFound(ArrayList devices);

    default void onResults(ArrayList devices) {
        onDevicesFound(devices);
    }

    default void onError(int code) {
        onScanError(code);
    }

    default void onScanError(int code) {
    }
}

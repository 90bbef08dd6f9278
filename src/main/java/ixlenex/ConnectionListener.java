/*
 * Callback for connector results, where only onStatus must be written: the default onConnected
 * reports status 0 through it and the default onError ignores the exception.
 */
package ixlenex;

import androidx.activity.result.c_2;

import java.io.IOException;

public interface ConnectionListener {
    default void onConnected(Connector connector, c_2 holder, int i) {
        onStatus(connector, 0);
    }

    default void onError(IOException iOException) {
    }

    void onStatus(Connector connector, int i);
}

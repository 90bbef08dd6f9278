package ixlenex;

import androidx.activity.result.c_2;

import java.io.IOException;

/**
 * Receives the outcome of connectTo, download and upload calls.
 */
public interface ConnectionListener {
    void onConnected(Connector connector, c_2 holder, int i);

    void onError(IOException iOException);

    void onStatus(Connector connector, int i);
}

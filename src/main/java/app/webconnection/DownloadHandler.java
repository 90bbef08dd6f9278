/*
 * Receives the download statuses that MediationWebConnection.notifyHandler posts to this handler's
 * looper, and finishes the transfer to the caller's output stream and listener. Message 7 carries
 * the downloaded bytes, which are copied out in 1024-byte chunks. Message 5 means the request
 * failed, and every other message is ignored.
 */
package app.webconnection;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ixlenex.ConnectionListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class DownloadHandler extends Handler {
    public final OutputStream from;
    public final ConnectionListener to;
    public final MediationWebConnection connection;

    @Override
    public final void handleMessage(Message msg) {
        MediationWebConnection connection;
        ConnectionListener listener;
        if (msg.what == 7) {
            ByteArrayInputStream  stream = new ByteArrayInputStream((byte[]) msg.obj);
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int numRead = stream.read(buffer);
                    // ByteArrayInputStream.read returns -1 once the array is used up, which ends
                    // the copy; an empty array goes straight to the closing step and still counts
                    // as success.
                    if (numRead > 0) {
                        this.from.write(buffer, 0, numRead);
                    } else {
                        stream.close();
                        this.from.close();
                        // Success is reported only after both streams are closed, with a null
                        // holder and -1.
                        this.to.onConnected(this.connection, null, -1);
                        return;
                    }
                } catch (IOException e) {
                    Log.e("MediationWebConnection",
                            "IOException while reading downloaded file");

                    e.printStackTrace();
                    closeOutput();
                    connection = this.connection;
                    listener = this.to;
                    // A write failure reports the exception and then status -6, whereas a server
                    // failure (message 5) reports -9.
                    listener.onError(e);
                    listener.onStatus(connection, -6);
                    return;
                } // catch
            } // while
        }
        else if (msg.what == 5) {
            Log.e("MediationWebConnection", "Download file (id=" + msg.arg1 +
                    ") from mediation server is done with error");

            closeOutput();
            connection = this.connection;
            listener = this.to;
            listener.onStatus(connection, -9);
            return;
        }
    }

    public DownloadHandler(MediationWebConnection connection,
                           OutputStream stream, ConnectionListener listener) {
        super();

        this.connection = connection;
        this.from = stream;
        this.to = listener;

    }

    /**
     * Errors from close are dropped, so the failure already being reported is not replaced by a
     * second one.
     */
    private void closeOutput() {
        try {
            this.from.close();
        } catch (IOException ignored) {
            // already failing; nothing more to report
        }
    }

}

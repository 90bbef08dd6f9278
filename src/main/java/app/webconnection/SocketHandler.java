/*
 * Delivers connection events to a ConnectionListener on the handler's looper, in one of two modes
 * chosen by the constructor. Mode 0, built with a listener for uploads, reacts only to message 8
 * (onConnected) and message 5 (onStatus -9). Mode 1 serves the WebSocket: it reads msg.obj and
 * marks the connection failed (state 5) or open (state 4), telling the listener. It does nothing
 * while no listener is set.
 */
package app.webconnection;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ixlenex.ConnectionListener;
import ixlenex.ConnectionState;

public final class SocketHandler extends Handler {

    public final MediationWebConnection connection;

    // 0 - 1
    public int __caseBranch;
    public ConnectionListener callback;

    @Override
    public final void handleMessage(Message msg) {
        androidx.activity.result.c_2 holder;

        switch (__caseBranch) {
            case 0:
                int type = msg.what;
                if (type != 5) {
                    if (type != 8) {
                        return;
                    }
                    callback.onConnected(connection, null, -1);
                    return;
                }
                Log.e("MediationWebConnection",
                        "Upload file (id=" + msg.arg1 + ") to mediation server fails");

                callback.onStatus(connection, -9);
                return;

            default:
                super.handleMessage(msg);
                if (callback != null) {
                    Object customer_data = msg.obj;
                    // The states are compared by identity with the shared constants. A failure
                    // passes msg.what through as the status, which is 0 for the messages posted by
                    // reset and onError.
                    if (customer_data == ConnectionState.WEBSOCKET_FAILURE) {
                        connection.state = 5;
                        callback.onStatus(connection, msg.what);
                        return;
                    } else if (customer_data == ConnectionState.WEBSOCKET_ESTABLISHED) {

                        connection.state = 4;
                        // create holder
                        holder = new androidx.activity.result.c_2(connection.webSocket, connection.httpConn, callback);
                        callback.onConnected(connection, holder, -1);
                        return;
                    } else return;
                }
                else return;
        }
    }

    public SocketHandler(MediationWebConnection connection, ConnectionListener listener){
        this(connection);
        __caseBranch = 0;
        this.callback = listener;
    }

    /**
     * The int is ignored, so this builds the same mode-1 handler as the single-argument
     * constructor.
     */
    public SocketHandler(MediationWebConnection connection, int unused) {
        this(connection);
    }

    public SocketHandler(MediationWebConnection connection) {
        __caseBranch = 1;

        this.connection = connection;
        this.callback = null;
    }
}

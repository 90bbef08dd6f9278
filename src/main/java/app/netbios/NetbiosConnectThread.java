/*
 * Opens a TLS connection for a ConnectionBase on its own thread and reports the outcome to a
 * ConnectionListener. run creates the SSL socket, binds it to a Wi-Fi network when one is found,
 * connects and handshakes. On success it wraps the socket streams, sets connection status 4 and
 * calls onConnected. Handshake failures report -16 and other I/O failures report -6 through
 * onStatus, both after setting status 5.
 */
package app.netbios;

import android.net.Network;
import android.util.Log;

import androidx.activity.result.c_2;
import ixlenex.ConnectionListener;
import app.library.TypedHolder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;

public final class NetbiosConnectThread extends Thread
{
    public final ConnectionBase connection;
    public final String address;
    public final int port;
    public final ConnectionListener listener;

    public NetbiosConnectThread(ConnectionBase connectionBase, String address, int port, TypedHolder typedHolder) {
        this.connection = connectionBase;
        this.address = address;
        this.port = port;
        this.listener = typedHolder;
    }

    @Override
    public final void run() {
        int port = this.port;
        String address = this.address;
        ConnectionListener connectionListener = this.listener;
        ConnectionBase connection = this.connection;
        int status;
        try {
            // The address is recorded on the connection before it is checked, so it is set even
            // when this attempt fails.
            connection.address = address;
            if (address == null) {
                throw new IOException("address is null");
            }
            connection.socket = ConnectionBase.createSslSocket(connection);
            Network network = ConnectionBase.findWifiNetwork(connection);
            if (network != null) {
                network.bindSocket(connection.socket);
            }
            // With no enabled cipher suites a handshake cannot succeed, so this fails early
            // through the -16 path before any connect.
            if (connection.socket.getEnabledCipherSuites().length == 0) {
                throw new SSLHandshakeException("No enable suite");
            }
            connection.socket.connect(new InetSocketAddress(address, port));
            connection.socket.startHandshake();
            c_2 streams = new c_2(connection.socket.getInputStream(), connection.socket.getOutputStream(), connectionListener);
            connection.status = 4;
            connectionListener.onConnected(connection, streams, -1);
            return;
        } catch (SSLHandshakeException ssle) {
            ssle.printStackTrace();
            Log.e("NetbiosConnection", "Ssl socket not trusted");
            // Certificate failures end here without a status callback
            if (ssle.getCause() != null && (ssle.getCause() instanceof CertificateException)) {
                // In that case connection.status also keeps whatever value it had before.
                return;
            }
            connection.status = 5;
            status = -16;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            connection.status = 5;
            status = -6;
        }
        connectionListener.onStatus(connection, status);
    }
}

package ixlenex;

import java.io.FileInputStream;
import java.io.OutputStream;

/**
 * isConnected2 returning false makes IxlenexConnectionBase skip connect. A getType of "mediation" is
 * treated specially.
 */
public interface Connector {
    void connect(IxlenexAddressListener ixlenexConnector);

    void connectTo(String host, int port, ConnectionListener connectionListener);

    void disconnect();

    void download(String path, OutputStream outputStream, ConnectionListener connectionListener);

    String getAddress();

    String getType();

    boolean isConnected2();

    void upload(String path, Integer length, FileInputStream inputStream, ConnectionListener connectionListener);
}

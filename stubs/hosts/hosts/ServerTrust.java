// Stand-in for the device's trust store, built only for tests and the start: it holds the certificate of the relay
// and localisation servers (made with SelfSigned) as a certificate installed on a device would be held.
package hosts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One certificate for "localhost", the host the server settings name. The JVM's default TLS trusts it (the trust
 * store that the javax.net.ssl properties name, the default SSLContext and the HTTPS socket factory), as a device's
 * system trust store would; the app's own trust rules are left as they are.
 */
public final class ServerTrust {
    public static final String HOST = "localhost";

    private ServerTrust() {
    }

    /** Makes the servers' certificate, trusts it on this machine, and returns the servers' TLS context. */
    public static SSLContext install() throws Exception {
        KeyStore keys = SelfSigned.keyStore(HOST);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("servers", keys.getCertificate("gateway"));
        File file = File.createTempFile("trusted", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, HOST.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", HOST);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory managers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        managers.init(trusted);
        SSLContext device = SSLContext.getInstance("TLS");
        device.init(null, managers.getTrustManagers(), null);
        SSLContext.setDefault(device);
        HttpsURLConnection.setDefaultSSLSocketFactory(device.getSocketFactory());
        return SelfSigned.serverContext(keys);
    }
}

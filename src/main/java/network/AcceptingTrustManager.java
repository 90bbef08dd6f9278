/*
 * X.509 trust manager whose client and server checks return without throwing for any chain, so
 * every certificate is accepted.
 */
package network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class AcceptingTrustManager implements X509TrustManager {
    public final Object owner;
    public final int kind;

    public AcceptingTrustManager(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType) {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // kind 0 yields null and any other value an empty array; owner is stored but not read
        // here.
        switch (kind) {
            case 0:
                return null;
            default:
                return new X509Certificate[0];
        }
    }
}

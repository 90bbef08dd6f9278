// Stand-in for spongycastle's ASN1ObjectIdentifier: the members AppHelpers.objectIdentifier calls
// (z() returns the shared instance for an identifier, like an intern).
package org.spongycastle.asn1;

import java.util.concurrent.ConcurrentHashMap;

public class ASN1ObjectIdentifier {
    private static final ConcurrentHashMap<String, ASN1ObjectIdentifier> POOL = new ConcurrentHashMap<>();
    public final String identifier;

    public ASN1ObjectIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public ASN1ObjectIdentifier z() {
        ASN1ObjectIdentifier old = POOL.putIfAbsent(identifier, this);
        return old != null ? old : this;
    }

    @Override
    public String toString() {
        return identifier;
    }
}

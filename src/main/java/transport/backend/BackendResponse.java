/*
 * Value object pairing a status int with a wait before the next request. Status 0 is rejected with
 * NullPointerException, so 0 stands for a missing status.
 */
package transport.backend;

import app.datastore.IntUtil;

public final class BackendResponse {
    public final int status;
    public final long nextRequestWaitMillis;

    public BackendResponse(int i, long j) {
        if (i == 0) {
            throw new NullPointerException("Null status");
        }
        this.status = i;
        this.nextRequestWaitMillis = j;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BackendResponse)) {
            return false;
        }
        BackendResponse otherBackendResponse = (BackendResponse) other;
        int i = this.status;
        int i2 = otherBackendResponse.status;
        // Status is compared through IntUtil.isEqual and the wait by exact equality, matching the
        // two fields mixed in hashCode.
        if (!IntUtil.isEqual(i, i2)) {
            return false;
        }
        long j = this.nextRequestWaitMillis;
        long j2 = otherBackendResponse.nextRequestWaitMillis;
        if (j != j2) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The long is folded by XORing its halves. For example, 2^32+5 gives (2^32+5) ^ 1 =
        // 2^32+4, which becomes the int 4.
        int i = (IntUtil.decrement(this.status) ^ 1000003) * 1000003;
        long j = this.nextRequestWaitMillis;
        return i ^ ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        // The status text comes from a_2.w instead of the raw int.
        String statusName = org.spongycastle.asn1.pkcs.a_2.w(this.status);
        long j = this.nextRequestWaitMillis;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BackendResponse{status=");
        stringBuilder.append(statusName);
        stringBuilder.append(", nextRequestWaitMillis=");
        stringBuilder.append(j);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}

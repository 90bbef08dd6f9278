// Stand-in for the shrunk string helpers the app calls through this name: concatenations, a
// builder started from a string, and the name of a transport backend status.
package org.spongycastle.asn1.pkcs;

public final class a_2 {
    private a_2() {
    }

    public static String c(String first, String second) {
        return first + second;
    }

    public static String d(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder h(String start) {
        return new StringBuilder(start);
    }

    /** Backend response status, numbered from 1: OK, TRANSIENT_ERROR, FATAL_ERROR, INVALID_PAYLOAD. */
    public static String w(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            case 4:
                return "INVALID_PAYLOAD";
            default:
                return "null";
        }
    }
}

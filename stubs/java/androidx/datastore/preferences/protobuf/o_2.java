// Stand-in for datastore's protobuf size helper o_2: the member AppHelpers.sumIntsChecked calls.
package androidx.datastore.preferences.protobuf;

public final class o_2 {
    /** Bytes a varint takes for the given field number's tag. */
    public static int D(int fieldNumber) {
        int v = fieldNumber << 3, n = 1;
        while ((v & ~0x7F) != 0) { v >>>= 7; n++; }
        return n;
    }
}

// Stand-in for a library exception type: the failure InitHandler reports for a cancelled kit init.
package androidx.datastore.preferences.protobuf;

public class p1_2 extends Exception {
    public p1_2(String message) {
        super(message);
    }
}

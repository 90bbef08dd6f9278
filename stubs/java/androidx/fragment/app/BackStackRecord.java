// Stand-in for androidx.fragment.app.BackStackRecord: the members this app calls (see README).
package androidx.fragment.app;

/** A transaction on a manager: the same as {@link a_2}, under the library's long name. */
public class BackStackRecord extends a_2 {

    public BackStackRecord(k0_2 manager) {
        super(manager);
    }
}

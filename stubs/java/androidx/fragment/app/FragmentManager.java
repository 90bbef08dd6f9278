// Stand-in for androidx.fragment.app.FragmentManager: the members this app calls (see README).
package androidx.fragment.app;

/** The manager type handed out by fragments ({@code L}, {@code f()}) and by {@link FragmentController}. */
public class FragmentManager extends k0_2 {

    FragmentManager(FragmentActivity host, Fragment parent) {
        super(host, parent);
    }
}

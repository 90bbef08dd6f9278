// Stand-in for androidx.fragment.app.FragmentController: the members this app calls (see README).
package androidx.fragment.app;

/** The activity's fragment host ({@code FragmentActivity.H}): gives the activity-level manager. */
public class FragmentController {

    final FragmentManager manager;

    FragmentController(FragmentActivity activity) {
        manager = new FragmentManager(activity, null);
    }

    public FragmentManager getFragmentManager() {
        return manager;
    }

    /** The same manager as {@link #getFragmentManager()}. */
    public FragmentManager i() {
        return manager;
    }
}

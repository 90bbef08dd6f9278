// Stand-in for androidx.fragment.app.a_2 (fragment transaction): the members this app calls (see README).
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * A transaction on one manager. {@code i(id, f)} replaces whatever the manager shows in container
 * {@code id} by {@code f}; {@code c()} puts the transaction on the back stack; {@code e()} commits.
 * Commits run at once, on the calling thread (like the library's commitNow), so C() and the
 * fragments' views are up to date when e() returns.
 */
public class a_2 {

    static final class Op {
        int containerId;
        Fragment fragment;
        final ArrayList<Fragment> removed = new ArrayList<>();
    }

    final k0_2 manager;
    final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    boolean committed;
    /** Custom animations: kept, not played. */
    public int enterAnim, exitAnim, popEnterAnim, popExitAnim;

    public a_2(k0_2 manager) {
        this.manager = manager;
    }

    public void j(int enter, int exit, int popEnter, int popExit) {
        enterAnim = enter;
        exitAnim = exit;
        popEnterAnim = popEnter;
        popExitAnim = popExit;
    }

    public void c() {
        addToBackStack = true;
    }

    public void i(int containerId, Fragment fragment) {
        if (fragment == null) throw new IllegalArgumentException("Must use non-null fragment");
        Op op = new Op();
        op.containerId = containerId;
        op.fragment = fragment;
        ops.add(op);
    }

    /** Takes the fragment and its view out of the manager. */
    public void remove(Fragment fragment) {
        Op op = new Op();
        op.removed.add(fragment);
        ops.add(op);
    }

    public boolean isEmpty() {
        return ops.isEmpty();
    }

    public void e() {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
        manager.execute(this);
    }

    void run() {
        for (Op op : ops) {
            if (op.fragment == null) {
                for (Fragment f : op.removed) manager.removeFragment(f, addToBackStack);
                continue;
            }
            android.view.ViewGroup container = manager.container(op.containerId);
            for (Fragment f : new ArrayList<>(manager.added)) {
                if (f != op.fragment && f.mContainerId == op.containerId) {
                    op.removed.add(f);
                    manager.removeFragment(f, addToBackStack);
                }
            }
            if (!manager.added.contains(op.fragment)) manager.addFragment(op.fragment, op.containerId, container);
        }
    }

    /** Undoes run(): used when the transaction is popped off the back stack. */
    void reverse() {
        for (int n = ops.size() - 1; n >= 0; n--) {
            Op op = ops.get(n);
            if (op.fragment != null && manager.added.contains(op.fragment)) manager.removeFragment(op.fragment, false);
            for (Fragment f : op.removed) {
                int id = op.fragment != null ? op.containerId : f.mContainerId;
                manager.addFragment(f, id, manager.container(id));
            }
        }
    }
}

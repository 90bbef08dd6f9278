// Stand-in for androidx.fragment.app.k0_2 (fragment manager): the members this app calls (see README).
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Holds the fragments shown in containers of its owner's view (the parent fragment's view for a
 * child manager, the activity's window otherwise), the back stack and its listeners.
 */
public abstract class k0_2 {

    final FragmentActivity host;
    final Fragment parent;
    /** The back stack: committed transactions that called c(), oldest first. */
    public final ArrayList<a_2> d = new ArrayList<>();
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<h0_2> listeners = new ArrayList<>();

    k0_2(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    /** Back-stack size. */
    public int C() {
        return d.size();
    }

    /** Pops the top transaction (undoes it), if any, then tells the listeners. */
    public void N() {
        if (d.isEmpty()) return;
        notifyListeners(0);
        d.remove(d.size() - 1).reverse();
        notifyListeners(1);
        notifyListeners(2);
    }

    public void b(h0_2 listener) {
        listeners.add(listener);
    }

    /** Runs pending transactions: commits already run at once, so none are waiting. */
    public void M() {
    }

    void execute(a_2 transaction) {
        if (host.isDestroyed()) throw new IllegalStateException("Activity has been destroyed");
        if (parent != null && parent.mManager == null) throw new IllegalStateException("Fragment " + parent + " not attached");
        if (!transaction.addToBackStack) {
            transaction.run();
            return;
        }
        notifyListeners(0);
        d.add(transaction);
        transaction.run();
        notifyListeners(1);
        notifyListeners(2);
    }

    private void notifyListeners(int which) {
        for (h0_2 l : new ArrayList<>(listeners)) {
            if (which == 0) l.b();
            else if (which == 1) l.c();
            else l.a();
        }
    }

    /** Finds a container by id in the owner's view, then in the views of this manager's fragments. */
    ViewGroup container(int id) {
        View root = parent != null ? parent.N1 : host.getWindow().peekDecorView();
        View v = root != null ? root.findViewById(id) : null;
        for (int n = 0; v == null && n < added.size(); n++) {
            if (added.get(n).N1 != null) v = added.get(n).N1.findViewById(id);
        }
        if (v instanceof ViewGroup) return (ViewGroup) v;
        throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id) + " in " + (parent != null ? parent : host));
    }

    void addFragment(Fragment f, int containerId, ViewGroup container) {
        f.attach(this, containerId);
        added.add(f);
        f.performCreateView(container, true);
    }

    /** Destroys the fragment's view; a fragment kept by the back stack stays attached to the host. */
    void removeFragment(Fragment f, boolean keep) {
        added.remove(f);
        f.performDestroyView();
        if (!keep) f.detach();
    }

    /** Creates the fragment of a layout's {@code <fragment>} tag; the inflater puts its view in place. */
    View inflateTag(View parentView, Context context, AttributeSet attrs) {
        String name = attrs.getAttributeValue(null, "class");
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.name, android.R.attr.id});
        if (name == null) name = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        a.recycle();
        if (name == null) throw new IllegalArgumentException(attrs.getPositionDescription() + ": <fragment> without android:name");
        if (id != View.NO_ID) {
            for (Fragment old : new ArrayList<>(added)) if (old.mFragmentId == id) removeFragment(old, false);
        }
        Fragment f = Fragment.instantiate(context, name);
        f.attach(this, View.NO_ID);
        f.mFragmentId = id;
        added.add(f);
        f.performCreateView(parentView instanceof ViewGroup ? (ViewGroup) parentView : null, false);
        if (f.N1 == null) throw new IllegalStateException("Fragment " + name + " did not create a view");
        if (id != View.NO_ID && f.N1.getId() == View.NO_ID) f.N1.setId(id);
        return f.N1;
    }

    void dispatchActivityCreated() {
        for (Fragment f : new ArrayList<>(added)) f.performActivityCreated();
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(added)) {
            f.onConfigurationChanged(newConfig);
            if (f.mChild != null) f.mChild.dispatchConfigurationChanged(newConfig);
        }
    }

    /** Takes every fragment out (their views go first); the back stack goes with them. */
    void clear() {
        for (int n = added.size() - 1; n >= 0; n--) removeFragment(added.get(n), false);
        for (a_2 t : d) for (a_2.Op op : t.ops) for (Fragment f : op.removed) f.detach();
        d.clear();
    }
}

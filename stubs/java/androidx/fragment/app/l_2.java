// Stand-in for a fragment library type: the members TaskRunnable's and TypedHolder's library parts call.
package androidx.fragment.app;

public class l_2 {
    public boolean done;

    public void d() {
        done = true;
    }
}

// Stand-in for a fragment library type: the members TaskRunnable's and TypedHolder's library parts call.
package androidx.fragment.app;

public class s_2 {
    public k0_2 g;
}

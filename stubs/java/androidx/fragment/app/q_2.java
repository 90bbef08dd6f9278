// Stand-in for androidx.fragment.app.q_2: the app's fragments extend it under this name (see README).
package androidx.fragment.app;

/** The same fragment base as {@link Fragment}, under the short name most screens extend. */
public class q_2 extends Fragment {
}

/*
 * Runtime error that keeps the fragment it concerns with its message; the fragment goes to n_2.g
 * under the name "fragment" before it is stored.
 */
package fragment.error;

import androidx.fragment.app.q_2;

import h5.n_2;

public abstract class FragmentException extends RuntimeException {
    public final q_2 fragment;

    public FragmentException(q_2 fragment, String message) {
        super(message);
        n_2.g(fragment, "fragment");
        this.fragment = fragment;
    }
}

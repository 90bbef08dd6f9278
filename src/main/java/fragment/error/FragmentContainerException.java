/*
 * Builds a container error message from the fragment and its container, or takes a given message,
 * and passes it with the fragment to FragmentException.
 */
package fragment.error;

import android.view.ViewGroup;

import androidx.fragment.app.q_2;

import h5.n_2;

public final class FragmentContainerException extends FragmentException {
    /**
     * Type 1 first passes container to n_2.g under the name "container" and reports a container
     * that is not a FragmentContainerView; every other type reports use of the fragment tag.
     */
    private static String buildMessage(q_2 fragment, ViewGroup container, int type) {
        switch (type) {
            case 1:
                n_2.g(container, "container");
                return "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView";
            default:
                return "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container;
        }
    }

    public FragmentContainerException(q_2 fragment, String message) {
        super(fragment, message);
    }

    public FragmentContainerException(q_2 fragment, ViewGroup container, int type) {
        super(fragment, buildMessage(fragment, container, type));
    }
}

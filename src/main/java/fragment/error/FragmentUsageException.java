/*
 * Separate fragment error type; the fragment and message go straight to FragmentException.
 */
package fragment.error;

import androidx.fragment.app.q_2;

public final class FragmentUsageException extends FragmentException {
    public FragmentUsageException(q_2 fragment, String message) {
        super(fragment, message);
    }
}

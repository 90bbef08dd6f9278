/*
 * Fragment error of its own type whose message passes unchanged to FragmentException.
 */
package fragment.error;

import androidx.fragment.app.q_2;

public final class FragmentStateException extends FragmentException {
    public FragmentStateException(q_2 fragment, String message) {
        super(fragment, message);
    }
}

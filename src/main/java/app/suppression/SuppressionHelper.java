package app.suppression;

import app.suppress.ThrowableSuppressor;
import checks.Checks;

// Adds the exception to the cause's suppressed exceptions directly when the SDK
// version is unknown or at least 19, otherwise defers to the superclass.
public class SuppressionHelper extends ThrowableSuppressor {

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Checks.checkNotNull(cause, "cause");
        Checks.checkNotNull(exception, "exception");
        final Integer sdk = SdkVersion.value;
        // A null SDK version is treated like a current one, so the exception goes straight into
        // the cause's own suppressed list.
        if (sdk == null || sdk >= 19) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}

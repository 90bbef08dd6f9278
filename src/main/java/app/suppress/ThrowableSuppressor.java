/*
 * Attaches one throwable to another as suppressed by invoking the method that
 * SuppressionReflection looked up, and does nothing when that lookup found none; createDelegate
 * returns a new DefaultSink on each call.
 */
package app.suppress;

import checks.Checks;

import java.lang.reflect.Method;

import sink.DefaultSink;
import sink.Sink;

public class ThrowableSuppressor {

    public Sink createDelegate() {
        return new DefaultSink();
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Checks.checkNotNullParameter(cause, "cause");
            Checks.checkNotNullParameter(exception, "exception");
            Method method = SuppressionReflection.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Null arguments, and anything the reflective call throws such as
            // InvocationTargetException, propagate unchanged and unwrapped; the throw keyword only
            // satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

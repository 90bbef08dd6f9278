/*
 * Once, at class load, finds the public Throwable method named addSuppressed that takes exactly
 * one Throwable, and publishes it in a static field. The field holds null when no such method
 * exists, and ThrowableSuppressor checks it for null before each reflective call.
 */
package app.suppress;

import checks.Checks;

import java.lang.reflect.Method;

public abstract class SuppressionReflection {
    public static final Method addSuppressedMethod;

    static {
        {
            Method[] throwableMethods = Throwable.class.getMethods();
            Checks.checkNotNullValue(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;
            Method found = null;
            for (int index = 0; index < length; ++index) {
                Method candidate = throwableMethods[index];
                if (Checks.areEqual(candidate.getName(), "addSuppressed")) {
                    Class[] parameterTypes = candidate.getParameterTypes();
                    Checks.checkNotNullValue(parameterTypes, "it.parameterTypes");
                    // Methods with any other parameter count compare null against Throwable.class
                    // and are skipped.
                    if (Checks.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                        found = candidate;
                        break;
                    }
                }
            }

            // The first matching method wins, because the loop breaks on it.
            addSuppressedMethod = found;
            length = throwableMethods.length;

            // Looks up getSuppressed; the result is not kept
            for (int index = 0; index < length; ++index) {
                if (Checks.areEqual(throwableMethods[index].getName(), "getSuppressed")) {
                    break;
                }
            }

        }
    }
}

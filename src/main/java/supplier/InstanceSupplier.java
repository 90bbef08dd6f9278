/*
 * Supplier that always returns the one instance it was built with. Two are equal when
 * CoroutineBuilders.areEqual accepts their instances, and the hash and text are derived from the
 * instance alone.
 */
package supplier;

import coroutines.CoroutineBuilders;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements Supplier, Serializable {

    public final Object instance;

    public InstanceSupplier(Object t) {
        this.instance = t;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof InstanceSupplier) {
            return CoroutineBuilders.areEqual(this.instance, ((InstanceSupplier) obj).instance);
        }
        return false;
    }

    @Override
    public final Object get() {
        return this.instance;
    }

    public final int hashCode() {
        // Hash of a one-element array: 31 plus the instance's hash, or 31 for null.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    public final String toString() {
        String valueOf = String.valueOf(this.instance);
        // 22 covers the fixed text: 21 for Suppliers.ofInstance( plus 1 for the closing
        // parenthesis.
        StringBuilder sb = new StringBuilder(valueOf.length() + 22);
        sb.append("Suppliers.ofInstance(");
        sb.append(valueOf);
        sb.append(")");
        return sb.toString();
    }
}

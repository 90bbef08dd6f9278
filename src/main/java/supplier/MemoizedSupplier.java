/*
 * Calls the wrapped supplier once, on the first get, and returns that result from then on, null
 * included. Later calls skip the lock once initialized reads true.
 */
package supplier;

import java.io.Serializable;

public final class MemoizedSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    /**
     * Volatile, so a reader that sees true also sees value, which is written first. It is
     * transient like value, so a deserialized copy starts uninitialized and calls delegate again.
     */
    public transient volatile boolean initialized;

    public transient Object value;

    public MemoizedSupplier(Supplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                // Checked again under the lock, so threads racing past the first check call
                // delegate only once.
                if (!this.initialized) {
                    Supplier supplier = this.delegate;
                    this.value = supplier.get();
                    this.initialized = true;
                    return this.value;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        Object supplier;
        if (this.initialized) {
            String valueOf = String.valueOf(this.value);
            // 25 is the fixed text around the value: 24 for the prefix plus 1 for >. Below, 19 is
            // 18 for Suppliers.memoize( plus 1.
            StringBuilder sb = new StringBuilder(valueOf.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(valueOf);
            sb.append(">");
            supplier = sb.toString();
        } else {
            supplier = this.delegate;
        }
        String valueOf2 = String.valueOf(supplier);
        StringBuilder sb2 = new StringBuilder(valueOf2.length() + 19);
        sb2.append("Suppliers.memoize(");
        sb2.append(valueOf2);
        sb2.append(")");
        return sb2.toString();
    }
}

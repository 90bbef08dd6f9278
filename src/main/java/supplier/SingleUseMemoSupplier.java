/*
 * Memoizes like MemoizedSupplier, but drops its reference to the wrapped supplier after the single
 * call. delegate has to be assigned before the first get, which otherwise throws
 * NullPointerException.
 */
package supplier;

import java.util.Objects;

public final class SingleUseMemoSupplier implements Supplier {

    public volatile Supplier delegate;
    public volatile boolean initialized;

    public Object value;

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier supplier = this.delegate;
                    Objects.requireNonNull(supplier);
                    Object result = supplier.get();
                    this.value = result;
                    this.initialized = true;
                    // Cleared last, after value and initialized, so a thread that reads delegate
                    // as null also sees the stored value; toString relies on this.
                    this.delegate = null;
                    return result;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        Object str;
        Supplier supplier = this.delegate;
        // A null delegate is taken to mean get has completed. This also happens when delegate was
        // never assigned, in which case the null value is shown.
        if (supplier == null) {
            String valueOf = String.valueOf(this.value);
            StringBuilder sb = new StringBuilder(valueOf.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(valueOf);
            sb.append(">");
            str = sb.toString();
        } else {
            str = supplier;
        }
        String valueOf2 = String.valueOf(str);
        StringBuilder sb2 = new StringBuilder(valueOf2.length() + 19);
        sb2.append("Suppliers.memoize(");
        sb2.append(valueOf2);
        sb2.append(")");
        return sb2.toString();
    }
}

/*
 * Mutable holder of a value and a Label, compared field by field with two nulls counting as equal;
 * toString shows the value, or the Label when value is null.
 */
package app.model;

public final class LabeledValue {
    public Object value;
    public String Label;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (LabeledValue.class != obj.getClass())
            return false;
        LabeledValue other = (LabeledValue) obj;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        if (Label == null) {
            if (other.Label != null)
                return false;
        } else if (!Label.equals(other.Label))
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields count as 0, so with both fields null the hash is (0 + 31) * 31 + 0 = 961;
        // equal objects always give equal hashes.
        return ((value == null ? 0 : value.hashCode()) + 31) * 31 + (Label == null ? 0 : Label.hashCode());
    }

    @Override
    public final String toString() {
        return value != null ? value.toString() : Label;
    }
}

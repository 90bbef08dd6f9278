/*
 * Serves two roles chosen by mode. In mode 1 it builds text of the form name{key=value, ...} from
 * a linked chain of nodes that begins after the head node held in entries, optionally skipping
 * null or empty values. In mode 0, built from an activity and a ConfigurationFragment2, toString
 * falls back to Object.toString. In that mode ConfigurationFragment2 uses hideEmpty and last as
 * the meteo section's enabled flag and layout.
 */
package app.alarm;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import androidx.activity.result.c_2;
import app.main.MainActivity2;
import supplier.ValueSupplier;

public final class ObjectSummary {
    public final Object name;

    public final Object entries;

    /**
     * In mode 1 last starts at the head node in entries; in mode 0 it holds whatever layout the
     * caller stores.
     */
    public Object last;

    /**
     * When set, hideEmpty drops null values, and flag drops empty strings, collections and maps,
     * absent ValueSuppliers and zero-length arrays.
     */
    public boolean hideEmpty;
    public boolean flag;
    public int mode;

    @Override
    public final String toString() {
        switch (mode) {
            case 1:
                boolean appendFields = this.hideEmpty;
                boolean appendTypeName = this.flag;

                StringBuilder builder = new StringBuilder(32);
                builder.append((String) this.name).append('{');
                boolean first = true;
                // The walk skips the head node: it starts at entries.e, takes the value from d and
                // the key from c, and follows e until null. For example, name "Zone" with entries
                // a=1 and b=null and hideEmpty set gives "Zone{a=1}".
                c_2 next = (c_2) ((c_2) entries).e;
                for (; next != null; next = (c_2) next.e) {
                    final Object value = next.d;
                    // Null values are left out when the first flag is set, empty values when the second is.
                    if (value == null) {
                        if (appendFields) {
                            continue;
                        }
                    } else if (appendTypeName) {
                        if (value instanceof CharSequence) {
                            if (((CharSequence) value).length() == 0) {
                                continue;
                            }
                        } else if (value instanceof Collection) {
                            if (((Collection<?>) value).isEmpty()) {
                                continue;
                            }
                        } else if (value instanceof Map) {
                            if (((Map<?, ?>) value).isEmpty()) {
                                continue;
                            }
                        } else if (value instanceof ValueSupplier) {
                            if (!((ValueSupplier) value).isPresent()) {
                                continue;
                            }
                        } else if (value.getClass().isArray() && Array.getLength(value) == 0) {
                            continue;
                        }
                    }

                    // first flips only once an entry is written, so skipped entries never leave a
                    // stray separator.
                    if (!first) {
                        builder.append(", ");
                    }

                    first = false;
                    final String key = (String) next.c;
                    // A null key prints the value alone, without "=".
                    if (key != null) {
                        builder.append(key).append('=');
                    }

                    // The array is wrapped in an Object[] so deepToString handles primitive and
                    // nested arrays, then the outer brackets are cut off. For example, int[]{1, 2}
                    // gives "[[1, 2]]", and "[1, 2]" is appended.
                    if ((value != null) && value.getClass().isArray()) {
                        String asString = Arrays.deepToString(new Object[]{value});
                        builder.append(asString, 1, asString.length() - 1);
                    } else {
                        builder.append(value);
                    }
                }

                return builder.append('}').toString();
        }
        return super.toString();
    }

    /**
     * Starts with an empty chain and both filters off.
     */
    public ObjectSummary(final String tag) {
        this.mode = 1;
        this.entries = new c_2();
        this.last = this.entries;
        this.hideEmpty = false;
        this.flag = false;
        this.name = tag;
    }

    /**
     * The int argument is ignored.
     */
    public ObjectSummary(final String tag, int ignored) {
        this(tag);
    }

    public ObjectSummary(MainActivity2 input, ConfigurationFragment2 config) {
        this.mode = 0;
        this.name = input;
        this.entries = config;
        this.hideEmpty = false;
    }
}

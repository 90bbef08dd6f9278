package app.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers shared by the contracts and stores: lists of values stored as one text
 * attribute ("a,b,c"), fault lists, and small collection helpers.
 */
public abstract class BaseContract {
    public static final String SEPARATOR = ",";

    /** Joins the values with ","; null or empty gives "". */
    public static String join(String[] values) {
        if (values == null || values.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String join(List values) {
        if (values == null) {
            return "";
        }
        String[] array = new String[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = String.valueOf(values.get(i));
        }
        return join(array);
    }

    /** Inverse of join; null or empty text gives an empty array. */
    public static String[] split(String text) {
        if (text == null || text.isEmpty()) {
            return new String[0];
        }
        return text.split(SEPARATOR, -1);
    }

    /** The non-blank entries of a "faults" attribute. */
    public static String[] splitFaults(String text) {
        ArrayList<String> faults = new ArrayList<>();
        for (String fault : split(text)) {
            if (!fault.trim().isEmpty()) {
                faults.add(fault.trim());
            }
        }
        return faults.toArray(new String[0]);
    }

    public static String[] parseFaults(String text) {
        return splitFaults(text);
    }

    /** Text shown for a fault list, e.g. "Battery, Link". */
    public static String joinFaults(String[] faults) {
        StringBuilder sb = new StringBuilder();
        for (String fault : faults) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(fault);
        }
        return sb.toString();
    }

    public static String describeFaults(String[] faults) {
        return joinFaults(faults);
    }

    public static <T> List<T> listOf(T value) {
        return Collections.singletonList(value);
    }

    /** No dispatcher wraps continuations in this app, so the continuation is its own interception. */
    public static <T> T intercepted(T continuation) {
        return continuation;
    }
}

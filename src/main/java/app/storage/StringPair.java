/*
 * Holds two strings, fixed at construction, as a Serializable pair.
 */
package app.storage;

import java.io.Serializable;

public final class StringPair implements Serializable {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}

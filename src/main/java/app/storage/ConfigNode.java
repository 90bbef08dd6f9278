/*
 * Holds an insertion-ordered map of sections alongside a root Section.
 */
package app.storage;

import java.util.LinkedHashMap;

public final class ConfigNode {
    public LinkedHashMap sections;
    public Section root;
}

/*
 * Describes one keyed section with an editable label and description, plus three insertion-ordered
 * maps named byId, byName and byType, all empty on construction.
 */
package app.storage;

import java.util.LinkedHashMap;

public final class Section {
    public final LinkedHashMap byId
            = new LinkedHashMap<>();
    public final LinkedHashMap byName
            = new LinkedHashMap<>();
    public final LinkedHashMap byType
            = new LinkedHashMap<>();
    public final String key;
    public String label;
    public String description;

    public Section(String key, String label, String description) {
        super();
        this.key = key;
        this.label = label;
        this.description = description;
    }
}

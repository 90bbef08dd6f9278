package app.model2;

/** Base class for named model entities. */
public abstract class NamedEntity {
    /**
     * The name is fixed at construction, while label and state stay mutable.
     */
    public final String name;
    public String label;
    // Current state of the entity.
    public Object state;

    public NamedEntity(String name) {
        this.name = name;
    }
}

package schema;

/**
 * Name and version of the attribute schema of one device type.
 */
public final class SchemaDescriptor {
    public final String name;
    public final String version;

    public SchemaDescriptor(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}

package typefive;

import schema.SchemaDescriptor;

/** Attribute schema of the SECURITY devices. */
public final class Schema {
    public static final SchemaDescriptor DESCRIPTOR = new SchemaDescriptor("SECURITY", "1.0.1");

    private Schema() {
    }
}

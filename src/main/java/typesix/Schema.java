package typesix;

import schema.SchemaDescriptor;

/** Attribute schema of the LIGHTING devices. */
public final class Schema {
    public static final SchemaDescriptor DESCRIPTOR = new SchemaDescriptor("LIGHTING", "1.0.3");

    private Schema() {
    }
}

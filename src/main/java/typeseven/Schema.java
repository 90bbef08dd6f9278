package typeseven;

import schema.SchemaDescriptor;

/** Attribute schema of the SHUTTER devices. */
public final class Schema {
    public static final SchemaDescriptor DESCRIPTOR = new SchemaDescriptor("SHUTTER", "1.0.3");

    private Schema() {
    }
}

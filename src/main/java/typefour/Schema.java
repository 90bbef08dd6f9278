package typefour;

import schema.SchemaDescriptor;

/** Attribute schema of the HVAC devices. */
public final class Schema {
    public static final SchemaDescriptor DESCRIPTOR = new SchemaDescriptor("HVAC", "1.0.1");

    private Schema() {
    }
}

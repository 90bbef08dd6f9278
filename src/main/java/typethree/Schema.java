package typethree;

import schema.SchemaDescriptor;

/** Attribute schema of the IP_GATEWAY devices. */
public final class Schema {
    public static final SchemaDescriptor DESCRIPTOR = new SchemaDescriptor("IP_GATEWAY", "1.0.0");

    private Schema() {
    }
}

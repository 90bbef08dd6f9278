package app.storage;

/**
 * One data item of a device or group in the site configuration file.
 */
public final class DataPoint {
    public final String id;
    public String type;
    public String value;
    public String protocol;
    public String mode;

    public DataPoint(String id, String type, String value, String protocol, String mode) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.protocol = protocol;
        this.mode = mode;
    }
}

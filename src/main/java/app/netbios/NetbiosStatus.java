/*
 * Outcome of a NetBIOS lookup; NetbiosScanner sends its code in the result bundle, and toString
 * returns the label, spelled "CANCELED" for CANCELLED.
 */
package app.netbios;

public enum NetbiosStatus
{
    OK("OK", 0),
    ERROR("ERROR", 1),
    TIMEOUT("TIMEOUT", 2),
    CANCELLED("CANCELED", 3);

    public final String label;
    public final int code;

    NetbiosStatus(String label, int code) {
        this.label = label;
        this.code = code;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}

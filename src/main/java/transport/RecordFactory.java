package transport;

/**
 * A record family of the gateway protocol, identified by the frame type and sub-type it answers
 * (sub-type -1 when any). The base factory knows no record of its own; subclasses make them.
 */
public class RecordFactory extends ResponseHandler {
    public final int family;
    public final int subType;

    public RecordFactory(int family, int subType) {
        this.family = family;
        this.subType = subType;
    }

    public RecordFactory(int family) {
        this(family, -1);
    }

    /**
     * A frame (trailer removed) is a well formed record when its first byte gives its length plus
     * the two trailer bytes and it reaches the record's family and sub-type, the two bytes after
     * the variable part whose length is byte 8 (replies such as the login's are shorter).
     */
    public static boolean isValidHeader(byte[] frame) {
        return frame != null && frame.length >= 9 && (frame[0] & 0xff) == frame.length + 2
                && frame.length > (frame[8] & 0xff) + 17;
    }
}

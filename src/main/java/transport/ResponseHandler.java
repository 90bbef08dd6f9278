package transport;

import events.AppMarker;

/**
 * Knows a family of records: makes an empty record of a requested type (to be filled and sent)
 * and recognises the records in the frames the gateway sends.
 */
public abstract class ResponseHandler {
    /** A new record of the type, or null when this handler has none. */
    public AppMarker findResponse(Class type) {
        return null;
    }

    /** The record a received frame holds, or null when the frame is not of this family. */
    public AppMarker parseResponse(byte[] frame) {
        return null;
    }
}

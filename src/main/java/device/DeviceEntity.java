package device;

import codec.CodecRefC;
import transport.ResponseHandler;

/**
 * Base of the records of the gateway protocol. A record made to be sent is serialised by
 * toBytes() (bytes 0..11 are the header; the length byte is filled here); a
 * record parsed from a frame keeps the frame in data. compact records use the short layout.
 */
public abstract class DeviceEntity extends codec.CodecRefC {
    public byte[] data;
    public boolean compact;
    /** True for a record made to query the gateway (a read), false for a write. */
    public boolean readRequest;

    public DeviceEntity(ResponseHandler handler) {
        super(handler);
        this.valid = true;
    }

    public DeviceEntity(ResponseHandler handler, byte[] data) {
        super(handler);
        this.data = data;
        this.ready = true;
    }

    /** The record's bytes; records override this or d(). */
    public byte[] toBytes() {
        return d();
    }

    public byte[] d() {
        return new byte[12];
    }

    @Override
    public byte[] toFrame() {
        if (app.security.SecurityRecords.codeOf(this) != 0) {
            return app.security.SecurityRecords.frameOf(this);
        }
        byte[] frame = toBytes();
        if (frame == null || frame.length < 9) {
            return frame;
        }
        frame[0] = (byte) (frame.length + 2);
        return frame;
    }
}

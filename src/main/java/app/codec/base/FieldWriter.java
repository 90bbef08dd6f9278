package app.codec.base;

/**
 * One slot value of a codec record, written into a frame at an offset (two bytes per slot).
 */
public interface FieldWriter {
    void write(int offset, byte[] buffer);
}

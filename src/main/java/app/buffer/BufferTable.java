/*
 * Base class for tables laid over a ByteBuffer and read through a vtable. Constructing any
 * subclass also creates the shared AutoSizeController if none exists yet.
 */
package app.buffer;

import java.nio.ByteBuffer;

import app.autosize.AutoSizeController;

public abstract class BufferTable {

    public int offset;

    public int position;

    public int vtableLength;

    public ByteBuffer byteBuffer;

    public BufferTable() {
        if (AutoSizeController.instance == null) {
            AutoSizeController.instance = new AutoSizeController();
        }
    }

    /**
     * Offsets at or past vtableLength are not read from the buffer and yield 0.
     */
    public final int readShortField(int vtableOffset) {
        return vtableOffset < this.vtableLength ? this.byteBuffer.getShort(this.offset + vtableOffset) : 0;
    }
}

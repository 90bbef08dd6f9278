package app.vector;

/**
 * A mesh list entry read as bits (see meshdata.VectorEntry).
 */
public class VectorEntry extends meshdata.VectorEntry {
    public final int bits;

    public VectorEntry(int mask) {
        super(mask);
        this.bits = mask;
    }
}

package meshrecords;

/**
 * A mesh list entry read as slotMask (see meshdata.VectorEntry); the entries of mesh lists are
 * made as this class so every reader's name applies.
 */
public final class VectorEntry extends app.vector.VectorEntry {
    public final int slotMask;

    public VectorEntry(int mask) {
        super(mask);
        this.slotMask = mask;
    }
}

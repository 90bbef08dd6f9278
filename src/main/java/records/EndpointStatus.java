/*
 * Packs a thermostat endpoint's mode and twelve flags into two bytes at offset.
 */
package records;

import app.codec.base.FieldWriter;

/**
 * Slot value of a thermostat endpoint's status: operating mode and status flags.
 */
public final class EndpointStatus implements FieldWriter {
    public int operatingMode;
    public boolean absencePresumed;
    public boolean antiFrost;
    public boolean boost;
    public boolean entrance;
    public boolean heatTransfer;
    public boolean heatTransferFault;
    public boolean loadShedding;
    public boolean presence;
    public boolean sensorOpenCircuit;
    public boolean sensorRadioFault;
    public boolean sensorShortCircuit;
    public boolean temporary;

    @Override
    public void write(int offset, byte[] buffer) {
        // The mode takes bits 0–2 and is masked, so a mode of 9 writes 1. For example, mode 2 with
        // boost set gives 2|64 = 66.
        buffer[offset] = (byte) ((operatingMode & 7) | (temporary ? 8 : 0) | (heatTransfer ? 16 : 0) | (antiFrost ? 32 : 0) | (boost ? 64 : 0) | (loadShedding ? 128 : 0));
        // Only bits 0–6 are used, so bit 7 of the second byte is always 0.
        buffer[offset + 1] = (byte) ((entrance ? 1 : 0) | (presence ? 2 : 0) | (absencePresumed ? 4 : 0) | (heatTransferFault ? 8 : 0) | (sensorOpenCircuit ? 16 : 0) | (sensorShortCircuit ? 32 : 0) | (sensorRadioFault ? 64 : 0));
    }
}

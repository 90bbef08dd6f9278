/*
 * Status codec record, family 22, sub-type 6: each two-byte slot decodes into an endpoint status
 * whose mode and flags are packed bit by bit across both bytes.
 */
package app.codec;

import app.codec.base.BaseCodec;
import app.codec.base.FieldWriter;
import transport.ResponseHandler;
import app.parameter.SetpointMessage;

/**
 * Status of each endpoint: operating mode and status flags. Frame family 22, sub-type 6.
 */
public final class ModeValueHolder extends BaseCodec implements SetpointMessage {
    public ModeValueHolder(ResponseHandler handler) {
        super(handler);
    }

    public ModeValueHolder(ResponseHandler handler, byte[] buffer) {
        super(handler, buffer);
    }

    @Override
    public final FieldWriter read(int offset, byte[] buffer) {
        records.EndpointStatus status = new records.EndpointStatus();
        // Masking keeps both bytes in 0-255 for the bit tests.
        int low = buffer[offset] & 0xff;
        int high = buffer[offset + 1] & 0xff;
        // The low three bits are the mode (0-7) and the rest are flags: 0x4B = 64+8+3 gives mode 3
        // with temporary and boost set.
        status.operatingMode = low & 7;
        status.temporary = (low & 8) != 0;
        status.heatTransfer = (low & 16) != 0;
        status.antiFrost = (low & 32) != 0;
        status.boost = (low & 64) != 0;
        status.loadShedding = (low & 128) != 0;
        // Bits 0 to 6 of the second byte hold presence and sensor flags; bit 7 is not read.
        status.entrance = (high & 1) != 0;
        status.presence = (high & 2) != 0;
        status.absencePresumed = (high & 4) != 0;
        status.heatTransferFault = (high & 8) != 0;
        status.sensorOpenCircuit = (high & 16) != 0;
        status.sensorShortCircuit = (high & 32) != 0;
        status.sensorRadioFault = (high & 64) != 0;
        return status;
    }

    @Override
    public final void writeHeader(byte[] buffer) {
        markFamily(buffer, 22, 6);
    }
}

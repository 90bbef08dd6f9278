/*
 * Request whose frame depends on hasPayload: an 18-byte frame carrying count and nine payload
 * bytes, or an 8-byte frame carrying only count. It takes as its reply a DataBlockMessage whose
 * valid flag is false.
 */
package app.message;

import protocol.Message;

import requests.DataBlockRequest;

import transport.BaseRequest;
import transport.Exchange;
import transport.ResponseHandler;

public final class DataBlockMessage extends BaseRequest implements DataBlockRequest {
    public byte[] payload;
    public int count;
    public boolean hasPayload;

    public DataBlockMessage(final ResponseHandler handler) {
        super(handler);
    }

    @Override
    public final boolean accepts(final Message message) {
        return false;
    }

    @Override
    public final boolean handleResponse(final Exchange exchange, final Message response) {
        // The runtime class must be exactly DataBlockMessage and its valid flag clear; the
        // matching message is stored on the exchange and true ends the search.
        if (response.getClass().equals(DataBlockMessage.class) && !((BaseRequest)response).valid) {
            exchange.response = response;
            return true;
        }
        return false;
    }

    @Override
    public final void sendPayload(final Exchange exchange) {
        byte[] array;
        if (this.hasPayload) {
            // When hasPayload is set, payload must be non-null and hold at least nine bytes, or
            // the copy throws; bytes past index 8 are ignored.
            final byte[] payload = this.payload;
            final byte[] frame = new byte[18];
            frame[0] = 20;
            frame[2] = Byte.MIN_VALUE;
            frame[3] = 14;
            frame[4] = 1;
            // count is cut to its low 8 bits, so 258 is sent as 2.
            frame[5] = (byte)this.count;
            frame[8] = 10;
            frame[9] = payload[0];
            frame[10] = payload[1];
            frame[11] = payload[2];
            frame[12] = payload[3];
            frame[13] = payload[4];
            frame[14] = payload[5];
            frame[15] = payload[6];
            frame[16] = payload[7];
            frame[17] = payload[8];
            array = frame;
        }
        else {
            // Without a payload the frame is 8 bytes, and byte 4 stays zero.
            final byte[] frame2 = new byte[8];
            frame2[0] = 10;
            frame2[2] = Byte.MIN_VALUE;
            frame2[3] = 14;
            frame2[5] = (byte)this.count;
            array = frame2;
        }
        exchange.controller.write(array);
    }
}

/*
 * Request that writes one fixed eight-byte frame carrying its elapsed value, and returns false
 * from both response hooks, so it never matches a reply.
 */
package app.message;

import protocol.Message;

import requests.TimerRequest;

import transport.BaseRequest;
import transport.Exchange;
import transport.ResponseHandler;

public final class TimerMessage extends BaseRequest implements TimerRequest {
    public int elapsed;

    public TimerMessage(final ResponseHandler handler) {
        super(handler);
    }

    @Override
    public final boolean accepts(final Message message) {
        return false;
    }

    @Override
    public final boolean handleResponse(final Exchange exchange, final Message message) {
        return false;
    }

    @Override
    public final void sendPayload(final Exchange exchange) {
        // Bytes not set below stay zero.
        final byte[] array = new byte[8];
        array[0] = 10;
        final byte b = Byte.MIN_VALUE;
        array[2] = b;
        array[3] = 1;
        array[4] = 1;
        // Only the low 8 bits of elapsed are sent, so 256 goes out as 0.
        array[7] = (byte)this.elapsed;
        exchange.controller.write(array);
    }
}

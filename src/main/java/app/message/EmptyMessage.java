/*
 * Request that writes a constant eight-byte frame built from no instance state, and returns false
 * from both response hooks, so it matches no reply.
 */
package app.message;

import protocol.Message;

import requests.EmptyRequest;

import transport.BaseRequest;
import transport.Exchange;
import transport.ResponseHandler;

public final class EmptyMessage extends BaseRequest implements EmptyRequest {
    public EmptyMessage(final ResponseHandler handler) {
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
        // Every call writes the same bytes.
        final byte[] array = new byte[8];
        array[0] = 10;
        final byte b = Byte.MIN_VALUE;
        array[2] = b;
        array[3] = -4;
        exchange.controller.write(array);
    }
}

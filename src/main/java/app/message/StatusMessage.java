/*
 * Request that writes a constant eight-byte frame and takes as its reply a StatusMessage whose
 * valid flag is false.
 */
package app.message;

import protocol.Message;

import requests.StatusRequest;

import transport.BaseRequest;
import transport.Exchange;
import transport.ResponseHandler;

public final class StatusMessage extends BaseRequest implements StatusRequest {
    public int status;

    public StatusMessage(final ResponseHandler handler) {
        super(handler);
    }

    @Override
    public final boolean accepts(final Message message) {
        return false;
    }

    @Override
    public final boolean handleResponse(final Exchange exchange, final Message response) {
        // The class comparison is exact, so a reply of any other message type makes this return
        // false; a StatusMessage with valid set is also rejected.
        if (response.getClass().equals(StatusMessage.class) && !((BaseRequest)response).valid) {
            exchange.response = response;
            return true;
        }
        return false;
    }

    @Override
    public final void sendPayload(final Exchange exchange) {
        // The frame is built only from constants, so each call writes the same eight bytes.
        final byte[] array = new byte[8];
        array[0] = 10;
        final byte b = Byte.MIN_VALUE;
        array[2] = b;
        array[3] = 2;
        exchange.controller.write(array);
    }
}

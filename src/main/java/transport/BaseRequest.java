package transport;

import events.AppMarker;
import events.Filter;
import protocol.Message;

/**
 * A record that can be sent to the gateway and answered. valid marks a record built here to be
 * sent (records parsed from frames are not valid); ready marks a record filled by its answer.
 * A filter, when enabled (or set as listener of a ready record), decides which received records
 * answer it.
 */
public abstract class BaseRequest implements AppMarker {
    public final ResponseHandler handler;
    public Object listener;
    public boolean ready;
    public boolean valid;
    public Filter filter;
    public boolean filterEnabled;

    public BaseRequest(ResponseHandler handler) {
        this.handler = handler;
    }

    /** Whether an unsolicited message is for this record. */
    public boolean accepts(Message message) {
        return false;
    }

    /**
     * Takes the reply when it answers this request (then stores it in the exchange). The filter is
     * installed as filter (filterEnabled) or, by the alarm panel's tasks, as listener (ready).
     */
    public boolean handleResponse(Exchange exchange, Message response) {
        Filter check = filterEnabled ? filter : ready && listener instanceof Filter ? (Filter) listener : null;
        if (check != null) {
            if (response instanceof AppMarker && check.matches(this, (AppMarker) response)) {
                exchange.response = response;
                return true;
            }
            return false;
        }
        if (response != null && response.getClass().equals(getClass()) && !((BaseRequest) response).valid) {
            exchange.response = response;
            return true;
        }
        return false;
    }

    /** Writes the request's frame. */
    public void sendPayload(Exchange exchange) {
        byte[] frame = toFrame();
        if (frame != null) {
            exchange.controller.write(frame);
        }
    }

    /** The frame of this record, without the trailer; null when it has none to send. */
    public byte[] toFrame() {
        return null;
    }
}

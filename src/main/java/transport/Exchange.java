package transport;

import protocol.Message;

/**
 * One request on the link: the controller it is sent through and the reply once matched.
 */
public final class Exchange {
    public final PacketController controller;
    public final BaseRequest request;
    public Message response;

    public Exchange(PacketController controller, BaseRequest request) {
        this.controller = controller;
        this.request = request;
    }
}

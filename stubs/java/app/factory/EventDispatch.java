// Stand-in for a transport-runtime type: sends one event to the (decorated) sink when run.
package app.factory;

import q2.h_2;
import q2.j_2;

public class EventDispatch implements Runnable {
    public final TransportContext transport;
    public final j_2 event;
    public final h_2 sink;
    public final int kind;

    public EventDispatch(TransportContext transport, j_2 event, h_2 sink, int kind) {
        this.transport = transport;
        this.event = event;
        this.sink = sink;
        this.kind = kind;
    }

    @Override
    public void run() {
        sink.send(event);
    }
}

package transport;

import com.google.android.gms.internal.measurement.f5_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import events.AppMarker;
import events.Listener;
import events.Receiver;
import events.RecordSource;
import events.Request;
import events.StatusListener;
import events.TaggedTarget;
import protocol.Message;

/**
 * The gateway link: sends queued requests one at a time on its own thread, matches the
 * received frames to the request in flight (or hands them to the receivers as unsolicited
 * records), and reports every completed request to the listeners. Frames go out with a two-byte
 * trailer (CRC-16/CCITT of the frame, high byte first).
 */
public final class PacketController implements RecordSource, Runnable {
    public static final int DEFAULT_TIMEOUT = 3000;
    /** Kind of f5_2 carrying a frame or record to listeners (the gateway message envelope). */
    public static final int FRAME_KIND = f5_2.MESSAGE;

    public final OutputStream out;
    public final FrameReader reader;
    public final Vector handlers = new Vector();
    public final Vector sendListeners = new Vector();
    public final Vector heartbeats = new Vector();
    public final ArrayList<Listener> listeners = new ArrayList<>();
    public final ArrayList<Receiver> receivers = new ArrayList<>();
    public final LinkedBlockingQueue<Request> queue = new LinkedBlockingQueue<>();
    public final Object replyLock = new Object();
    public volatile boolean running;
    public Thread thread;
    public Exchange current;
    public IOException linkError;
    /** Told once when the link fails (read, write or closed by the gateway), not on stop(). */
    public Runnable lostHandler;

    public PacketController(InputStream in, OutputStream out) {
        this.out = out;
        this.reader = new FrameReader(this, in);
    }

    public final void start() {
        running = true;
        thread = new Thread(this, "PacketController");
        thread.start();
        reader.start();
    }

    public final synchronized void stop() {
        running = false;
        reader.running = false;
        if (thread != null) {
            thread.interrupt();
        }
        try {
            out.close();
        } catch (IOException ignored) {
            // the link is going away anyway
        }
        try {
            reader.in.close();
        } catch (IOException ignored) {
            // idem
        }
    }

    public final synchronized void addHandler(ResponseHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.addElement(handler);
        }
    }

    public final synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final synchronized void addReceiver(Receiver receiver) {
        receivers.add(receiver);
    }

    /** A listener told of every frame sent (onStart) and received (onStop). */
    public final synchronized void addSendListener(Object listener) {
        sendListeners.addElement(listener);
    }

    /** A new record of the type from the registered handlers; raw records for TaggedTarget. */
    public final synchronized AppMarker findHandlerFor(Class type) {
        for (Object handler : handlers) {
            AppMarker record = ((ResponseHandler) handler).findResponse(type);
            if (record != null) {
                return record;
            }
        }
        if (type.isAssignableFrom(BytesRequest.class)) {
            return new BytesRequest(null);
        }
        return null;
    }

    public final void enqueue(Request request) {
        queue.add(request);
    }

    public final void write(byte[] frame) {
        writeFrame(frame);
    }

    /** Sends one frame (its first byte already counts the trailer) followed by the trailer. */
    public final void writeFrame(byte[] frame) {
        if (frame == null) {
            return;
        }
        int check = checksum(frame);
        try {
            synchronized (out) {
                out.write(frame);
                out.write(check >> 8);
                out.write(check & 0xff);
                out.flush();
            }
        } catch (IOException e) {
            onLinkError(e);
            return;
        }
        notifyStatus(true, frame);
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF). */
    public static int checksum(byte[] frame) {
        int crc = 0xffff;
        for (byte b : frame) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xffff;
        }
        return crc;
    }

    @Override
    public final void run() {
        while (running) {
            Request request;
            try {
                request = queue.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                break;
            }
            if (request != null) {
                perform(request);
            }
        }
        running = false;
    }

    /** Sends the request and waits for its answer; the outcome goes to the listeners. */
    public final void perform(Request request) {
        BaseRequest record = (BaseRequest) request.record;
        Exchange exchange = new Exchange(this, record);
        int code;
        synchronized (replyLock) {
            current = exchange;
        }
        try {
            record.valid = true;
            record.sendPayload(exchange);
            long timeout = request.index > 0 ? request.index : DEFAULT_TIMEOUT;
            long end = System.currentTimeMillis() + timeout;
            synchronized (replyLock) {
                while (exchange.response == null && linkError == null && running) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    replyLock.wait(left);
                }
                current = null;
            }
            code = exchange.response != null ? 0 : (linkError != null ? 3 : (running ? 1 : 2));
        } catch (InterruptedException e) {
            code = 2;
        }
        if (exchange.response instanceof BaseRequest) {
            ((BaseRequest) exchange.response).ready = true;
            record.ready = true;
        }
        request.code = code;
        request.setRecord(exchange.response != null ? exchange.response : record);
        ArrayList<Listener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (Listener listener : targets) {
            listener.onChange(request);
        }
    }

    /** A frame from the reader: the answer of the request in flight, else an unsolicited record. */
    public final void onFrame(byte[] frame) {
        notifyStatus(false, frame);
        AppMarker record = parse(frame);
        synchronized (replyLock) {
            Exchange exchange = current;
            if (exchange != null && exchange.response == null && exchange.request.handleResponse(exchange, record)) {
                replyLock.notifyAll();
                return;
            }
        }
        ArrayList<Receiver> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        for (Receiver receiver : targets) {
            receiver.onReceive(new f5_2(this, FRAME_KIND, record));
        }
    }

    public final synchronized AppMarker parse(byte[] frame) {
        for (Object handler : handlers) {
            AppMarker record = ((ResponseHandler) handler).parseResponse(frame);
            if (record != null) {
                return record;
            }
        }
        return new BytesRequest(null, frame);
    }

    public final void notifyStatus(boolean sent, byte[] frame) {
        Object[] targets;
        synchronized (this) {
            targets = sendListeners.toArray();
        }
        for (Object each : targets) {
            if (each instanceof StatusListener) {
                f5_2 message = new f5_2(this, FRAME_KIND, frame);
                if (sent) {
                    ((StatusListener) each).onStart(message);
                } else {
                    ((StatusListener) each).onStop(message);
                }
            }
        }
    }

    public final void onLinkError(IOException e) {
        boolean first;
        synchronized (replyLock) {
            first = linkError == null;
            linkError = e;
            replyLock.notifyAll();
        }
        running = false;
        if (first && lostHandler != null) {
            lostHandler.run();
        }
    }
}

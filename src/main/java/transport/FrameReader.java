package transport;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the gateway's frames from the link on its own thread: a length byte (frame length plus
 * the two trailer bytes), the rest of the frame, then the trailer, checked before the frame
 * goes to the controller. The link closing ends the reader as a link error.
 */
public final class FrameReader implements Runnable {
    public final PacketController controller;
    public final InputStream in;
    public volatile boolean running;
    public Thread thread;

    public FrameReader(PacketController controller, InputStream in) {
        this.controller = controller;
        this.in = in;
    }

    public final void start() {
        running = true;
        thread = new Thread(this, "FrameReader");
        thread.start();
    }

    @Override
    public final void run() {
        try {
            while (running) {
                int length = in.read();
                if (length < 0) {
                    throw new IOException("link closed by the gateway");
                }
                if (length < 3) {
                    continue;
                }
                byte[] data = new byte[length];
                data[0] = (byte) length;
                readFully(data, 1, length - 1);
                byte[] frame = new byte[length - 2];
                System.arraycopy(data, 0, frame, 0, frame.length);
                int check = ((data[length - 2] & 0xff) << 8) | (data[length - 1] & 0xff);
                if (check == PacketController.checksum(frame)) {
                    controller.onFrame(frame);
                }
            }
        } catch (IOException e) {
            if (running) {
                controller.onLinkError(e);
            }
        } finally {
            running = false;
        }
    }

    private void readFully(byte[] data, int offset, int count) throws IOException {
        while (count > 0) {
            int n = in.read(data, offset, count);
            if (n < 0) {
                throw new IOException("link closed inside a frame");
            }
            offset += n;
            count -= n;
        }
    }
}

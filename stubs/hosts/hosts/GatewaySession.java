// Stand-in for the gateway box's control link, built only for tests and the start: one session per
// TLS connection, answering the app's frames from the box's site.
package hosts;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class GatewaySession {
    final GatewaySite site;
    final OutputStream out;
    boolean loggedIn;

    GatewaySession(GatewaySite site, OutputStream out) {
        this.site = site;
        this.out = out;
    }

    /** Handles one frame (trailer removed); false closes the link. */
    boolean onFrame(byte[] frame) throws IOException {
        if (GatewaySite.DEBUG) {
            System.err.println("box < " + Frames.hex(frame));
        }
        if ((frame[2] & 0xff) == 0x82 && frame[3] == 0x02) {
            return login(frame);
        }
        if (!loggedIn) {
            return false;
        }
        if (frame[2] == 0 && frame.length >= 52 && frame.length > (frame[8] & 0xff) + 17) {
            send(record(frame));
            return true;
        }
        if ((frame[2] & 0xff) == 0xA0 && frame.length > 20) {
            site.alarm.onFrame(this, frame);
            return true;
        }
        if ((frame[2] & 0xff) == 0x82) {
            String text = site.item(frame[3] & 0xff, frame.length > 9 ? text(frame) : null);
            if (text != null) {
                send(textReply(frame[3], text));
            }
        }
        return true;
    }

    /**
     * A device record (52 bytes: mesh in byte 6, endpoint in 7, family after the variable part,
     * sub-type in the next byte's high nibble, 16 slots of 2 bytes from byte 20) answered with the
     * same record, the endpoint's slot filled from the site: the thermostat's heating records
     * (family 22, GatewayThermostats), 21/1 its indoor temperature (hundredths).
     * The mesh networks' records are answered by GatewayNetworks; others are acknowledged as they came.
     */
    byte[] record(byte[] frame) {
        byte[] reply = frame.clone();
        int at = (frame[8] & 0xff) + 16;
        int family = frame[at] & 0xff;
        int sub = (frame[at + 1] & 0xff) >> 4;
        byte[] mesh = GatewayNetworks.answer(site, frame, at);
        if (mesh != null) {
            return mesh;
        }
        int endpoint = frame[7] & 0xff;
        int slot = 20 + 2 * endpoint;
        if (slot + 1 >= frame.length) {
            return reply;
        }
        String id = "mesh." + (frame[6] & 0xff) + "." + endpoint;
        synchronized (site) {
            GatewaySite.Device device = site.devices.get(id);
            if (device == null) {
                return reply;
            }
            int value = -1;
            if (family == 22) {
                site.thermostats.answer(device, sub, frame, reply, slot);
            } else if (family == 21 && sub == 1) {
                value = Integer.parseInt(device.value("indoor temperature"));
            }
            if (value >= 0) {
                reply[slot] = (byte) value;
                reply[slot + 1] = (byte) (value >> 8);
            }
        }
        return reply;
    }

    /** The text of a gateway item frame: byte 8 its length + 1, the text from byte 9. */
    static String text(byte[] frame) {
        int length = Math.max(0, Math.min((frame[8] & 0xff) - 1, frame.length - 9));
        return new String(frame, 9, length, StandardCharsets.UTF_8);
    }

    static byte[] textReply(byte command, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] reply = new byte[10 + bytes.length];
        reply[2] = (byte) 0x82;
        reply[3] = command;
        reply[8] = (byte) (bytes.length + 1);
        System.arraycopy(bytes, 0, reply, 9, bytes.length);
        return reply;
    }

    // Login: byte 9 the password's length + 1, the password, then the user's length + 1 and the
    // user. A wrong password closes the link; the right one is answered with the access level
    // (byte 9) and the box's name and version.
    private boolean login(byte[] frame) throws IOException {
        int pwdLength = (frame[9] & 0xff) - 1;
        String password = new String(frame, 10, Math.max(0, Math.min(pwdLength, frame.length - 10)), StandardCharsets.UTF_8);
        if (!site.password.equals(password)) {
            return false;
        }
        loggedIn = true;
        byte[] message = (site.name + "v" + site.version).getBytes(StandardCharsets.UTF_8);
        byte[] reply = new byte[10 + message.length];
        reply[2] = (byte) 0x82;
        reply[3] = 0x02;
        reply[8] = (byte) (message.length + 2);
        reply[9] = (byte) site.accessLevel;
        System.arraycopy(message, 0, reply, 10, message.length);
        send(reply);
        return true;
    }

    void send(byte[] frame) throws IOException {
        if (GatewaySite.DEBUG) {
            System.err.println("box > " + Frames.hex(frame));
        }
        synchronized (out) {
            out.write(Frames.seal(frame));
            out.flush();
        }
    }
}

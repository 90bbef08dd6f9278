// Stand-in for the gateway box's alarm panel, built only for tests and the start: the panel's state
// and access codes, and the answers to the alarm records (frame type 0xA0) the app sends.
package hosts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarm panel behind the box. Its records carry 0xA0 in byte 2 and the record's code in byte 3;
 * bytes 4 to 11 address them (byte 4 flags: 1 read, 2 broadcast, 4 panel report; byte 5 the verdict:
 * bit 7 code accepted, low nibble an error; byte 6 the device's address; byte 7 its channel; bytes 9
 * to 11 a channel mask); the record's fields start at byte 12. Access codes travel as their digits
 * read as hexadecimal (24 bits, low byte first). The box keeps, per link, the access level of the
 * last code it was given.
 */
public final class GatewayAlarm {
    public static final int STOP = 0;
    public static final int FULL_ARMING = 1;
    public static final int MAINTENANCE = 12;
    /** Access levels as the panel reports them. */
    public static final int DENIED = 0;
    public static final int MASTER = 1;
    public static final int USER = 2;

    final GatewaySite site;
    /** The panel's address once associated, and its channel (one partition). */
    public int address = 1;
    public int channel = 1;
    /** The operating mode (the site file holds "full arming" too); 0 stop, 1 full arming, 12 maintenance. */
    public volatile int mode = FULL_ARMING;
    /** The alert condition: 0 quiet, 1 delayed alert, 2 alert, 3 discrete alert. */
    public int alertCondition;
    /** Access codes and their levels. */
    public final Map<String, Integer> codes = new HashMap<>();
    /** The address the next association gives the panel. */
    int associationIndex;
    private final Map<GatewaySession, Integer> links = new HashMap<>();

    GatewayAlarm(GatewaySite site) {
        this.site = site;
        codes.put("2580", MASTER);
        codes.put("1379", USER);
    }

    /** The panel's device id on the box, as the site names it. */
    public String deviceId() {
        return "direct." + address + "." + channel;
    }

    public boolean associated() {
        synchronized (site) {
            return site.devices.containsKey(deviceId());
        }
    }

    /** Someone at the panel's keypad changes its mode: every link is told. */
    public void keypad(int newMode) {
        synchronized (this) {
            mode = newMode;
        }
        report(null);
    }

    /** Answers one alarm record from a link. */
    void onFrame(GatewaySession session, byte[] frame) throws IOException {
        byte[] reply;
        int before;
        synchronized (this) {
            links.putIfAbsent(session, DENIED);
            before = mode;
            reply = answer(session, frame);
        }
        if (reply != null) {
            session.send(reply);
        }
        if (mode != before) {
            report(session);
        }
    }

    private byte[] answer(GatewaySession session, byte[] frame) {
        int flags = frame[4] & 0xff;
        switch (frame[3] & 0xff) {
            case 0x21: // the panel's status
                return flags();
            case 0x22: // a partition deconfigured before the panel is removed: master only
                int level = links.get(session);
                return verdict(level != DENIED, level == MASTER ? 0 : 2, level);
            case 0x24: // an entry of the box's list: 0 the box itself, then the panel
                return entry(frame);
            case 0x25: // the address an association gives
                associationIndex = frame[6] & 0xff;
                return frame.clone();
            case 0x27: // how many entries the list has
                byte[] count = frame.clone();
                count[15] = (byte) (associated() ? 2 : 1);
                return count;
            case 0x28:
                return command(session, frame, flags);
            default:
                return null;
        }
    }

    // An id record: a broadcast learns the panel, an addressed one removes the device, kind 30
    // gives the access level of the code, other kinds change the mode with the code.
    private byte[] command(GatewaySession session, byte[] frame, int flags) {
        int kind = frame[12] & 0xff;
        int code = (frame[17] & 0xff) | (frame[18] & 0xff) << 8 | (frame[19] & 0xff) << 16;
        if ((flags & 2) != 0) {
            if (associated()) {
                return null;
            }
            address = associationIndex > 0 ? associationIndex : 1;
            synchronized (site) {
                site.devices.put(deviceId(), new GatewaySite.Device(deviceId(), "Alarme", "X3D Security")
                        .with("operating mode", null, "stop").with("access level", null, "denied"));
            }
            byte[] report = verdict(true, 0, DENIED);
            report[4] |= 4;
            return report;
        }
        if ((frame[6] & 0xff) != 0) {
            if ((frame[6] & 0xff) == address) {
                synchronized (site) {
                    site.devices.remove(deviceId());
                }
            }
            return frame.clone();
        }
        int level = levelOf(code);
        links.put(session, level);
        if (kind == 30 || level == DENIED) {
            return verdict(level != DENIED, 0, level);
        }
        if (kind != STOP && kind != FULL_ARMING && kind != MAINTENANCE) {
            return verdict(true, 6, level);
        }
        if (kind == MAINTENANCE && level != MASTER) {
            return verdict(true, 2, level);
        }
        mode = kind;
        return verdict(true, 0, level);
    }

    private int levelOf(int code) {
        for (Map.Entry<String, Integer> e : codes.entrySet()) {
            if (Integer.parseInt(e.getKey(), 16) == code) {
                return e.getValue();
            }
        }
        return DENIED;
    }

    private byte[] header(int length, int code) {
        byte[] frame = new byte[length];
        frame[2] = (byte) 0xA0;
        frame[3] = (byte) code;
        frame[5] = (byte) 0x80;
        frame[6] = (byte) address;
        frame[7] = (byte) channel;
        return frame;
    }

    // The status (flags record, 0x21) or event (0x29): alert condition and mode in byte 12, the
    // armed partitions in the channel mask.
    private byte[] flags() {
        return status(header(31, 0x21));
    }

    private byte[] status(byte[] frame) {
        frame[12] = (byte) (alertCondition | mode << 2);
        frame[9] = (byte) (mode == FULL_ARMING ? 1 << (channel - 1) : 0);
        return frame;
    }

    // The panel's answer to a command (dated flags record, 0x23): the code accepted or not, an
    // error, the status and the access level of the code.
    private byte[] verdict(boolean accepted, int error, int level) {
        byte[] frame = status(header(35, 0x23));
        frame[5] = (byte) ((accepted ? 0x80 : 0) | error);
        frame[13] = 0x03;
        frame[27] = (byte) level;
        return frame;
    }

    // An entry of the list (its number echoed): the address it holds.
    private byte[] entry(byte[] frame) {
        byte[] reply = frame.clone();
        int number = (frame[15] & 0xff) | (frame[16] & 0xff) << 8;
        reply[6] = (byte) (number == 0 ? 0 : address);
        return reply;
    }

    // Tells the links other than the one that made the change (all for null) the panel's status.
    private void report(GatewaySession except) {
        List<GatewaySession> targets;
        byte[] event;
        synchronized (this) {
            targets = new ArrayList<>(links.keySet());
            event = status(header(26, 0x29));
        }
        for (GatewaySession s : targets) {
            if (s == except) {
                continue;
            }
            try {
                s.send(event.clone());
            } catch (IOException e) {
                synchronized (this) {
                    links.remove(s);
                }
            }
        }
    }
}

// Stand-in for the gateway box's thermostat endpoints, built only for tests and the start: answers
// their heating records (family 22) from the site's thermostats and applies the writes.
package hosts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each record carries one two-byte slot per endpoint; the request's endpoint (byte 7) is the slot
 * answered. Sub-types: 0 regulation (bit 5 of the first byte: boost possible), 4 authorization,
 * 5 setpoint (tenths, u16; 0 reads, 2550 goes back to auto), 6 status (of every thermostat of the
 * mesh: mode in bits 0-2, then the flags; the faults in the second byte), 3 override (a duration, the mode or 7 to keep it, timed),
 * 1 timer (the duration left, the mode, timed), 8 boost (a duration; 0 reads, 255 stops).
 * Durations are one byte of 30-minute steps, 255 for none. A thermostat's data in the site holds
 * its setpoint, operating mode, flags, faults and the minutes its override or boost was started
 * for (remaining time, 65535 with no end); this class keeps its timer.
 */
final class GatewayThermostats {
    static final int STEP_MILLIS = 30 * 60000;
    static final List<String> MODES = Arrays.asList("normal", "stop", "absence");
    /** Status flags, first byte from bit 3, second byte from bit 0. */
    static final List<String> FLAGS = Arrays.asList("temporary", "heat_transfer", "anti_frost", "boost", "load_shedding");
    /** Second byte from bit 0: three flags, then the faults. */
    static final List<String> FLAGS2 = Arrays.asList("entrance", "presence", "absence_presumed", "heat_transfer",
            "temperature_sensor_open_circuit", "temperature_sensor_short_circuit", "temperature_sensor_radio");

    /** A running override or boost: the setpoint to restore, its end (0 for none), whether timed. */
    static final class Timer {
        String savedSetpoint;
        long end;
        boolean timed;
    }

    final GatewaySite site;
    final Map<String, Timer> timers = new HashMap<>();

    GatewayThermostats(GatewaySite site) {
        this.site = site;
    }

    /** Fills the reply's slot for the device's endpoint, after applying what the request writes. */
    void answer(GatewaySite.Device device, int sub, byte[] frame, byte[] reply, int slot) {
        if (!device.data.containsKey("setpoint")) {
            return;
        }
        expire(device);
        int b0 = frame[slot] & 0xff;
        int b1 = frame[slot + 1] & 0xff;
        Timer timer = timers.get(device.id);
        switch (sub) {
            case 0:
                reply[slot] = (byte) (device.data.containsKey("heating boost") ? 0x21 : 0x01);
                reply[slot + 1] = 0;
                break;
            case 4:
                reply[slot] = 1;
                break;
            case 5:
                int written = b0 | b1 << 8;
                if (written == 2550) {
                    end(device);
                    set(device, "operating mode", "normal");
                } else if (written != 0) {
                    set(device, "setpoint", String.valueOf(written));
                }
                int setpoint = Integer.parseInt(device.value("setpoint"));
                reply[slot] = (byte) setpoint;
                reply[slot + 1] = (byte) (setpoint >> 8);
                break;
            case 6:
                // Every thermostat of the mesh has its status in the answer.
                String mesh = device.id.substring(0, device.id.lastIndexOf('.') + 1);
                for (GatewaySite.Device other : site.devices.values()) {
                    int at = 20 + 2 * Integer.parseInt(other.id.substring(other.id.lastIndexOf('.') + 1));
                    if (other.id.startsWith(mesh) && other.data.containsKey("setpoint") && at + 1 < reply.length) {
                        status(other, reply, at);
                    }
                }
                break;
            case 3:
                int mode = b1 & 7;
                if (b0 == 0 && b1 == 0) {
                    break;
                }
                if (mode != 7) {
                    end(device);
                    set(device, "operating mode", MODES.get(Math.min(mode, 2)));
                } else {
                    start(device, (b1 & 8) != 0 && b0 != 255 ? b0 : 0).timed = (b1 & 8) != 0;
                }
                break;
            case 1:
                reply[slot] = (byte) (timer == null ? 0 : timer.end == 0 ? 255 : left(timer));
                reply[slot + 1] = (byte) (Math.max(0, MODES.indexOf(device.value("operating mode"))) | (timer != null && timer.timed ? 8 : 0));
                break;
            case 8:
                if (b0 == 255) {
                    end(device);
                } else if (b0 != 0) {
                    start(device, b0).timed = true;
                    set(device, "setpoint", "300");
                    flag(device, "boost", true);
                }
                timer = timers.get(device.id);
                reply[slot] = (byte) (timer != null && list(device.value("flags")).contains("boost") ? left(timer) : 0);
                break;
            default:
                break;
        }
    }

    /** A thermostat's status: the mode and flags, then flags and faults. */
    private void status(GatewaySite.Device device, byte[] reply, int slot) {
        expire(device);
        int status = MODES.indexOf(device.value("operating mode")) & 7;
        int status2 = 0;
        for (String flag : list(device.value("flags"))) {
            if (FLAGS.contains(flag)) {
                status |= 8 << FLAGS.indexOf(flag);
            } else if (FLAGS2.indexOf(flag) >= 0 && FLAGS2.indexOf(flag) < 3) {
                status2 |= 1 << FLAGS2.indexOf(flag);
            }
        }
        for (String fault : list(device.value("faults"))) {
            if (FLAGS2.indexOf(fault) >= 3) {
                status2 |= 1 << FLAGS2.indexOf(fault);
            }
        }
        reply[slot] = (byte) status;
        reply[slot + 1] = (byte) status2;
    }

    /** Starts an override (the setpoint kept to restore, unless one runs) lasting the steps (0: no end). */
    private Timer start(GatewaySite.Device device, int steps) {
        Timer timer = timers.get(device.id);
        if (timer == null) {
            timer = new Timer();
            timer.savedSetpoint = device.value("setpoint");
            timers.put(device.id, timer);
        }
        timer.end = steps == 0 ? 0 : System.currentTimeMillis() + (long) steps * STEP_MILLIS;
        set(device, "remaining time", String.valueOf(steps == 0 ? 65535 : steps * 30));
        flag(device, "temporary", true);
        return timer;
    }

    /** Ends a running override or boost: its setpoint comes back. */
    private void end(GatewaySite.Device device) {
        Timer timer = timers.remove(device.id);
        if (timer != null) {
            set(device, "setpoint", timer.savedSetpoint);
        }
        set(device, "remaining time", "");
        flag(device, "temporary", false);
        flag(device, "boost", false);
    }

    private void expire(GatewaySite.Device device) {
        Timer timer = timers.get(device.id);
        if (timer != null && timer.end != 0 && timer.end <= System.currentTimeMillis()) {
            end(device);
        }
    }

    /** Whole steps left, rounded up. */
    private static int left(Timer timer) {
        return (int) Math.min(254, (timer.end - System.currentTimeMillis() + STEP_MILLIS - 1) / STEP_MILLIS);
    }

    private static void flag(GatewaySite.Device device, String flag, boolean on) {
        List<String> flags = list(device.value("flags"));
        flags.remove(flag);
        if (on) {
            flags.add(flag);
        }
        set(device, "flags", String.join(",", flags));
    }

    static void set(GatewaySite.Device device, String point, String value) {
        device.data.get(point)[1] = value;
    }

    static List<String> list(String text) {
        List<String> items = new ArrayList<>();
        for (String item : (text == null ? "" : text).split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}

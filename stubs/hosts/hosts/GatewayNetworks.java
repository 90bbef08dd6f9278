// Stand-in for the gateway box's mesh networks, built only for tests and the start: its light and
// shutter channels, the lists of its meshes and the configuration of their devices.
package hosts;

import java.util.Iterator;
import java.util.Map;

/**
 * Answers the device records of a mesh (byte 6 the mesh, byte 7 the slot of "mesh.<mesh>.<slot>")
 * from the box's site, in the same record with the slot of the device filled in and the mesh's
 * configured and acknowledged masks in bytes 12..15:
 * 23 light channels (0 kind, 1 level and flags, 2 a new level), 24 shutter channels (0 level, the
 * position inverted; 1 kind; 2 state flags), 16/2 a shutter command (the position inverted, 101
 * stops), 20 mesh lists (0 the member mask of every mesh; 1 one mesh's members, which pairs the
 * devices waiting on it), 25 configuration (1 removes the device; 2 with slot value 0 makes it
 * signal itself, 1 puts it in pairing mode, 2 takes it out).
 */
final class GatewayNetworks {
    private GatewayNetworks() {
    }

    /** The answer to a record of these families (at: the family's byte), or null for another family. */
    static byte[] answer(GatewaySite site, byte[] frame, int at) {
        int family = frame[at] & 0xff;
        int sub = (frame[at + 1] & 0xff) >> 4;
        if (family != 20 && family != 23 && family != 24 && family != 25 && (family != 16 || sub != 2)) {
            return null;
        }
        int mesh = frame[6] & 0xff;
        int slot = frame[7] & 0xff;
        int value = frame[20 + 2 * slot] & 0xff;
        String id = "mesh." + mesh + "." + slot;
        byte[] reply = frame.clone();
        synchronized (site) {
            GatewaySite.Device device = site.devices.get(id);
            int answer = -1;
            if (family == 20 && sub == 0) {
                for (int m = 0; m < 16; m++) {
                    put(reply, m, mask(site, m));
                }
            } else if (family == 20 && sub == 1) {
                for (Iterator<Map.Entry<String, GatewaySite.Device>> it = site.unpaired.entrySet().iterator(); it.hasNext();) {
                    GatewaySite.Device waiting = it.next().getValue();
                    if (waiting.id.startsWith("mesh." + mesh + ".")) {
                        site.devices.put(waiting.id, waiting);
                        it.remove();
                    }
                }
                put(reply, 0, mask(site, mesh));
            } else if (family == 25 && sub == 1) {
                if (site.devices.remove(id) != null) {
                    for (GatewaySite.Group group : site.groups.values()) {
                        group.deviceIds.remove(id);
                    }
                }
            } else if (family == 25 && sub == 2 && device != null) {
                if (value == 0) {
                    site.located.add(id);
                } else if (value == 1) {
                    site.pairing.add(id);
                } else {
                    site.pairing.remove(id);
                }
            } else if (family == 23 && device != null && device.data.containsKey("brightness")) {
                String[] brightness = device.data.get("brightness");
                if (sub == 2) {
                    brightness[1] = String.valueOf(value);
                }
                answer = sub == 0 ? number(brightness[0]) : sub == 1 ? number(brightness[1]) : value;
            } else if ((family == 24 || family == 16) && device != null && device.data.containsKey("position")) {
                String[] position = device.data.get("position");
                if (family == 16 && value <= 100) {
                    position[1] = String.valueOf(100 - value);
                }
                answer = family == 16 ? value : sub == 0 ? 100 - number(position[1]) : sub == 1 ? number(position[0]) : 0;
            }
            if (answer >= 0) {
                put(reply, slot, answer);
            }
            int configured = mask(site, mesh);
            reply[12] = reply[14] = (byte) configured;
            reply[13] = reply[15] = (byte) (configured >> 8);
        }
        return reply;
    }

    /** The slots of the devices of a mesh, bit i for "mesh.<mesh>.<i>". */
    static int mask(GatewaySite site, int mesh) {
        int mask = 0;
        for (String id : site.devices.keySet()) {
            String[] parts = id.split("\\.");
            if (parts.length == 3 && parts[0].equals("mesh") && parts[1].equals(String.valueOf(mesh))) {
                mask |= 1 << Integer.parseInt(parts[2]);
            }
        }
        return mask;
    }

    private static void put(byte[] frame, int slot, int value) {
        frame[20 + 2 * slot] = (byte) value;
        frame[21 + 2 * slot] = (byte) (value >> 8);
    }

    private static int number(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}

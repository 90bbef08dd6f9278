// Stand-in for the gateway box's own state, built only for tests and the start: its identity and
// settings, its devices and groups, and the files it serves.
package hosts;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small site: two rooms of thermostats, a light network, a shutter network and an alarm panel,
 * with the box's own settings. The site file (IXLENEX.dat) is written from this state each time
 * it is asked for, until the app stores one of its own.
 */
public final class GatewaySite {
    static final boolean DEBUG = Boolean.getBoolean("gateway.debug");

    public final String siteId;
    public volatile String password;
    public String name = "MELTEVIO";
    public String version = "01.05.06";
    public int accessLevel = 2;
    /** IP settings: mode, address, mask, gateway, primary and secondary DNS. */
    public String ipSettings = "dhcp,127.0.0.1,255.0.0.0,127.0.0.1,127.0.0.1,127.0.0.1";
    public String macAddress;
    public String keyRef = "7";
    public String keyVersion = "2";
    public String keyStackVersion = "1.4";
    public int publicPort = 40443;
    public int token = 4711;
    /** Whether the token is handed out (the configuration is open to the app). */
    public boolean unlocked;
    public String localizationServer = "127.0.0.1:8080/gateways/";

    /** Devices by id: their type (usage) and data points (name, then type and value). */
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    /** Devices waiting to be paired: a scan of their mesh makes them the site's. */
    public final Map<String, Device> unpaired = new LinkedHashMap<>();
    /** Devices asked to signal themselves, and those in pairing mode. */
    public final Set<String> located = new LinkedHashSet<>();
    public final Set<String> pairing = new LinkedHashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, Integer> fileVersions = new HashMap<>();
    /** The thermostats' running overrides and boosts. */
    final GatewayThermostats thermostats = new GatewayThermostats(this);
    /** The alarm panel behind the box (its live state; the site file keeps what the app saved). */
    public final GatewayAlarm alarm = new GatewayAlarm(this);

    public static final class Device {
        public final String id;
        public String name;
        public final String usage;
        /** Data point name → {type, value}. */
        public final Map<String, String[]> data = new LinkedHashMap<>();

        Device(String id, String name, String usage) {
            this.id = id;
            this.name = name;
            this.usage = usage;
        }

        Device with(String point, String type, String value) {
            data.put(point, new String[] {type, value});
            return this;
        }

        public String value(String point) {
            String[] d = data.get(point);
            return d == null ? null : d[1];
        }
    }

    public static final class Group {
        public final String id;
        public String name;
        /** "room", "Light group" or "Shutter group". */
        public final String type;
        public int icon;
        public final List<String> deviceIds = new ArrayList<>();

        Group(String id, String name, String type, int icon, String... ids) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.icon = icon;
            deviceIds.addAll(Arrays.asList(ids));
        }
    }

    public GatewaySite(String siteId, String password) {
        this.siteId = siteId;
        this.password = password;
        this.macAddress = "001A25" + siteId;
        thermostat("mesh.4.0", "Salon", "205", "2130");
        thermostat("mesh.4.1", "Cuisine", "190", "1985");
        thermostat("mesh.4.2", "Chambre", "170", "1740");
        add(new Device("mesh.2.0", "Plafonnier", "X3D Lighting").with("brightness", "0", "100").with("faults", null, "")
                .with("flags", null, ""));
        add(new Device("mesh.2.1", "Lampe", "X3D Lighting").with("brightness", "0", "0").with("faults", null, "")
                .with("flags", null, ""));
        add(new Device("mesh.0.0", "Baie", "X3D Shutter").with("position", "0", "100").with("faults", null, "")
                .with("flags", null, ""));
        add(new Device("mesh.0.1", "Fenêtre", "X3D Shutter").with("position", "0", "0").with("faults", null, "")
                .with("flags", null, ""));
        add(new Device("direct.1.1", "Alarme", "X3D Security").with("operating mode", null, "full arming")
                .with("access level", null, "denied").with("alert condition", null, "").with("warnings", null, ""));
        thermostat("mesh.4.3", "Bureau", "180", "1900");
        unpaired.put("mesh.4.3", devices.remove("mesh.4.3"));
        unpaired.put("mesh.2.2", new Device("mesh.2.2", "Applique", "X3D Lighting").with("brightness", "0", "0"));
        unpaired.put("mesh.0.2", new Device("mesh.0.2", "Velux", "X3D Shutter").with("position", "0", "100"));
        groups.put("room.0", new Group("room.0", "Séjour", "room", 0, "mesh.4.0", "mesh.4.1"));
        groups.put("room.1", new Group("room.1", "Nuit", "room", 1, "mesh.4.2"));
        groups.put("light.0", new Group("light.0", "Lumières", "Light group", 0, "mesh.2.0", "mesh.2.1"));
        groups.put("shutter.0", new Group("shutter.0", "Volets", "Shutter group", 0, "mesh.0.0", "mesh.0.1"));
        files.put("config.json", "{\"name\":\"config\"}".getBytes(StandardCharsets.UTF_8));
        files.put("mom.json", "{\"name\":\"mom\"}".getBytes(StandardCharsets.UTF_8));
        files.put("gateway.dat", ("mac=" + macAddress + "\n").getBytes(StandardCharsets.UTF_8));
        for (String file : new String[] {"IXLENEX.dat", "config.json", "mom.json", "gateway.dat"}) {
            fileVersions.put(file, 1);
        }
    }

    private void thermostat(String id, String name, String setpoint, String temperature) {
        add(new Device(id, name, "X3D HVAC").with("setpoint", "6", setpoint).with("indoor temperature", "8", temperature)
                .with("operating mode", "2", "normal").with("setpoint override", "7", "").with("remaining time", "5", "")
                .with("heating boost", "4", "").with("flags", "1", "").with("faults", "0", "").with("authorization", "2", ""));
    }

    private void add(Device device) {
        devices.put(device.id, device);
    }

    /**
     * A gateway item (frame type 0x82) by its command: 6 the localization server's address,
     * 7 the versions of the four files, 8 the token, then the box's own settings (BoxSettings). A
     * write (value not null) changes it; the answer is the item's text, null for an unknown item.
     */
    synchronized String item(int command, String value) {
        switch (command) {
            case 6:
                return localizationServer;
            case 7:
                return fileVersion("IXLENEX.dat") + "," + fileVersion("config.json") + "," + fileVersion("mom.json") + ","
                        + fileVersion("gateway.dat");
            case 8:
                if (value != null) {
                    unlocked = !value.isEmpty();
                }
                return unlocked ? String.valueOf(token) : "";
            default:
                return BoxSettings.item(this, command, value);
        }
    }

    int fileVersion(String name) {
        return fileVersions.getOrDefault(name, 0);
    }

    synchronized byte[] file(String name) {
        if ("IXLENEX.dat".equals(name) && !files.containsKey(name)) {
            return siteXml().getBytes(StandardCharsets.UTF_8);
        }
        return files.get(name);
    }

    /** Stores an uploaded file when the mutex is the box's token; its new version, or null. */
    synchronized Integer storeFile(String name, byte[] content, String mutex) {
        if (mutex != null && (!unlocked || !mutex.equals(String.valueOf(token)))) {
            return null;
        }
        files.put(name, content);
        int version = fileVersion(name) + 1;
        fileVersions.put(name, version);
        return version;
    }

    /** The site file as the app reads it: devices with their data, then groups with their members. */
    public synchronized String siteXml() {
        StringBuilder xml = new StringBuilder("<site version=\"1.0\">\n  <devices>\n");
        xml.append("    <device id=\"ip gateway\" name=\"").append(name).append("\" type=\"IP Gateway\">\n      <dataset>\n");
        xml.append("      </dataset>\n    </device>\n");
        for (Device d : devices.values()) {
            xml.append("    <device id=\"").append(d.id).append("\" name=\"").append(escape(d.name)).append("\" type=\"")
                    .append(d.usage).append("\">\n      <dataset>\n");
            for (Map.Entry<String, String[]> e : d.data.entrySet()) {
                xml.append("        <data id=\"").append(e.getKey()).append('"');
                if (e.getValue()[0] != null) {
                    xml.append(" type=\"").append(e.getValue()[0]).append('"');
                }
                xml.append(" value=\"").append(escape(e.getValue()[1])).append("\" protocol=\"x3d\" mode=\"R/W\"/>\n");
            }
            xml.append("      </dataset>\n    </device>\n");
        }
        xml.append("  </devices>\n  <groups>\n");
        for (Group g : groups.values()) {
            xml.append("    <group id=\"").append(g.id).append("\" name=\"").append(escape(g.name)).append("\" type=\"")
                    .append(g.type).append("\">\n      <devicectxs>\n");
            for (String id : g.deviceIds) {
                xml.append("        <devicectx ref=\"").append(id).append("\">\n          <dataset>\n          </dataset>\n")
                        .append("        </devicectx>\n");
            }
            xml.append("      </devicectxs>\n      <groupctxs>\n      </groupctxs>\n      <dataset>\n")
                    .append("        <data id=\"icon\" type=\"\" value=\"").append(g.icon).append("\" protocol=\"\" mode=\"R/W\"/>\n")
                    .append("      </dataset>\n    </group>\n");
        }
        return xml.append("  </groups>\n  <dataset>\n  </dataset>\n</site>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

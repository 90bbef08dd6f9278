// Stand-in for the gateway box's own settings, built only for tests and the start: the gateway
// items the app reads and writes about the box itself (MAC, IP settings, ports, keys, password).
package hosts;

final class BoxSettings {
    private BoxSettings() {
    }

    /**
     * A gateway item (0x82) of the box's settings by its command: 9 MAC address, 10 IP settings
     * (a write of six fields forces them), 11 public port, 12 key reference, 13 key version, 14 key
     * stack version, 15 password change ("<length>:<new> <length>:<old>": done when the old one is
     * the box's password, answered "ok", else "refused"). The answer is the item's text, null for
     * an unknown item. The caller holds the site's lock.
     */
    static String item(GatewaySite site, int command, String value) {
        switch (command) {
            case 9:
                return site.macAddress;
            case 10:
                if (value != null && value.split(",", -1).length == 6) {
                    site.ipSettings = value;
                }
                return site.ipSettings;
            case 11:
                return String.valueOf(site.publicPort);
            case 12:
                return site.keyRef;
            case 13:
                return site.keyVersion;
            case 14:
                return site.keyStackVersion;
            case 15:
                String[] change = value == null ? new String[0] : passwords(value);
                if (change.length != 2 || !change[1].equals(site.password) || change[0].isEmpty()) {
                    return "refused";
                }
                site.password = change[0];
                return "ok";
            default:
                return null;
        }
    }

    /** The passwords of "<length>:<text> <length>:<text>". */
    private static String[] passwords(String text) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        for (int at = 0, colon; at < text.length() && (colon = text.indexOf(':', at)) > at; ) {
            int end;
            try {
                end = colon + 1 + Integer.parseInt(text.substring(at, colon));
            } catch (NumberFormatException e) {
                break;
            }
            if (end > text.length()) {
                break;
            }
            parts.add(text.substring(colon + 1, end));
            at = end + 1;
        }
        return parts.toArray(new String[0]);
    }
}

package app.model2;

/**
 * What the gateway (IP gateway device) reports about itself: network settings, names and versions,
 * key material references and capabilities.
 */
public final class ControllerInfo {
    public final String id;
    // "IP settings": mode, address, mask, gateway, primary and secondary DNS.
    public String ipMode;
    public String ipAddress;
    public String subnetMask;
    public String gateway;
    public String primaryDns;
    public String secondaryDns;
    public String name;
    public String version;
    public String macAddress;
    public String keyRef;
    public String keyVersion;
    public String keyStackVersion;
    // Whether the gateway offers an update, null when unknown.
    public Boolean checkUpdate;
    public Integer publicPort;
    // True when the gateway is reached on the local network.
    public boolean localAvailable;

    public ControllerInfo(String id) {
        this.id = id;
    }
}

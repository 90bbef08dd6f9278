/*
 * Kinds of device or group; names travel as "usage" and return through valueOf.
 */
package app.device;

import java.io.Serializable;

public enum DeviceType implements Serializable {
    HVAC_GROUP,
    LIGHT_GROUP,
    SHUTTER_GROUP,
    IP_GATEWAY,
    HVAC,
    SECURITY,
    LIGHTING,
    SHUTTER,
    SENSOR,
    REMOTE,
    ADMIN
}

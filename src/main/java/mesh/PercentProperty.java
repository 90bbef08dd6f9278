/*
 * Describes a read-write integer property in percent, with values 0|100|stop, used for mesh
 * channels of kind 0.
 */
package mesh;

import app.datamodel.DataSegment;
import app.device2.AbstractDeviceProperty;

public class PercentProperty extends AbstractDeviceProperty {
    public PercentProperty(DataSegment dataSegment) {
        super(dataSegment, 1);
        this.properties.put("access", "R/W");
        this.properties.put("type", "integer");
        this.properties.put("values", "0|100|stop");
        this.properties.put("unit", "%");
    }
}

package mesh;

import app.datamodel.DataSegment;
import app.device2.AbstractDeviceProperty;

/**
 * Position of a slot that is either open or closed (channel kind 1): 0 or 100.
 */
public class SwitchProperty extends AbstractDeviceProperty {
    public SwitchProperty(DataSegment dataSegment) {
        super(dataSegment, 1);
        this.properties.put("access", "R/W");
        this.properties.put("type", "integer");
        this.properties.put("values", "0|100");
        this.properties.put("unit", "%");
    }
}

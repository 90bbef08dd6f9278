package mesh;

import app.datamodel.DataSegment;
import app.device2.AbstractDeviceProperty;

/**
 * Position of a slot moved in steps (channel kind 2): up, down or stop.
 */
public class StepProperty extends AbstractDeviceProperty {
    public StepProperty(DataSegment dataSegment) {
        super(dataSegment, 1);
        this.properties.put("access", "R/W");
        this.properties.put("type", "integer");
        this.properties.put("values", "0|100|stop");
        this.properties.put("unit", "%");
    }
}

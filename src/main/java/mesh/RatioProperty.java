package mesh;

import app.datamodel.DataSegment;
import app.device2.AbstractDeviceProperty;

/**
 * Position of a slot that accepts any percentage (type "1" in the usage description).
 */
public class RatioProperty extends AbstractDeviceProperty {
    public RatioProperty(DataSegment dataSegment) {
        super(dataSegment, 1);
        this.properties.put("access", "R/W");
        this.properties.put("type", "integer");
        this.properties.put("values", "0-100");
        this.properties.put("unit", "%");
    }
}

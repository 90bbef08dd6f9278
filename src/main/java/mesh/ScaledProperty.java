package mesh;

import app.datamodel.DataSegment;
import app.device2.AbstractDeviceProperty;

/**
 * Position of a slot that can only be commanded, not read back (type "2"): every write sends
 * the full-scale value and the value reads as unknown.
 */
public class ScaledProperty extends AbstractDeviceProperty {
    public ScaledProperty(DataSegment dataSegment) {
        super(dataSegment, 1);
        this.properties.put("access", "W");
    }

    @Override
    public final void updateValue(String newValue) {
    }

    @Override
    public final String getValue() {
        return null;
    }

    @Override
    public final void setValue(String value) {
        super.setValue("100");
    }
}

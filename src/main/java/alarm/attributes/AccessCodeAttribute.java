package alarm.attributes;

import com.google.android.gms.internal.measurement.f5_2;

import app.cookie.Attribute;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.tasks.Envelope;
import transport.PacketController;

/**
 * The access code of an alarm panel ("access code", write only): the code the person typed, used by
 * the panel's next commands. Writing it asks the panel again for the access level of that code.
 * The code is never kept as a value, so it is neither reported nor saved with the site. A code
 * travels as its digits in 24 bits: anything but one to six digits (an empty code when the phone
 * forgets its stored one) changes nothing at the panel.
 */
public final class AccessCodeAttribute extends DataPoint {

    public AccessCodeAttribute(DataSegment owner) {
        super(owner, "access code", null);
        properties.put("access", "W");
        properties.put("type", "string");
    }

    @Override
    public final void store(PacketController registry, String code) {
        if (code == null || !code.matches("[0-9]{1,6}")) {
            return;
        }
        ((PanelCodeTask) owner).accessCode = code;
        for (Attribute attribute : owner.context.getServices()) {
            if (attribute instanceof AccessLevelAttribute && attribute.getParent() == owner) {
                ((AccessLevelAttribute) attribute).value = null;
                ((AccessLevelAttribute) attribute).load(registry);
            }
        }
    }

    @Override
    public final void updateValue(String value) {
    }

    @Override
    public final void load(PacketController registry) {
    }

    @Override
    public final void onChange(Envelope envelope) {
    }

    @Override
    public final void onReceive(f5_2 message) {
    }
}

/*
 * Read-only attribute tied to a DeviceEntry owner, with a name and value fixed at construction.
 * Only the getters return data. getPath joins the owner's name and the attribute name with a
 * colon, isEnabled always answers false, and lookup and names return null. accept, remove, reset,
 * setEnabled, setIndex and setValue do nothing, so the stored name and value never change.
 */
package app.tree;

import app.cookie.Attribute;
import app.cookie.AttributeVisitor;
import app.cookie.DeviceEntry;
import app.datamodel.DataSegment;

import java.util.Enumeration;

public final class QualifiedAttribute implements Attribute {

    public final DeviceEntry owner;
    public final String name;
    public final String value;

    public QualifiedAttribute(DeviceEntry parent, String attrName, String attrValue) {
        owner = parent;
        name = attrName;
        value = attrValue;
    }

    @Override
    public final void accept(AttributeVisitor visitor) {
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final DeviceEntry getParent() {
        return owner;
    }

    @Override
    public final String getPath() {
        // The owner must also be a DataSegment for this cast; an owner named "zone" with attribute
        // "temp" gives "zone:temp".
        return ((DataSegment) owner).name + ":" + name;
    }

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String lookup(String key) {
        return null;
    }

    @Override
    public final Enumeration names() {
        return null;
    }

    @Override
    public final void remove() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final void setIndex(int index) {
    }

    @Override
    public final void setValue(String newValue) {
    }
}

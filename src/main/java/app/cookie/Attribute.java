package app.cookie;

import java.util.Enumeration;

public interface Attribute
{
    void accept(AttributeVisitor visitor);
    String lookup(String key);
    void setName(String name);
    void reset();
    /**
     * This is a raw Enumeration, so elements come back as Object and need a cast.
     */
    Enumeration names();
    String getName();
    String getValue();
    void remove();
    boolean isEnabled();
    void setEnabled(boolean enabled);
    String getPath();
    DeviceEntry getParent();
    void setIndex(int index);
}

package app.cookie;

import java.util.Enumeration;

public interface Attribute
{
    void accept(AttributeVisitor visitor);
    String lookup(String key);
    void setValue(String value);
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

    // Names the discovery manager uses for the members above.
    default String getProperty(String key) {
        return lookup(key);
    }

    default Enumeration propertyNames() {
        return names();
    }

    /** Reads the value from the device again (when it is due). */
    default void read() {
        remove();
    }

    default boolean needsPolling() {
        return isEnabled();
    }

    default DeviceEntry getDevice() {
        return getParent();
    }

    default void dispose() {
        reset();
    }
}

/*
 * Holds one named value inside a DataSegment, reads it with load and writes it with store, both
 * through the owner's context registry, and reports to a single AttributeVisitor. markPending
 * raises pendingCount. complete lowers it again, records the time and passes the outcome to the
 * owning segment. remove reloads only when the refresh interval has passed since lastUpdate and no
 * request is pending. notifyReceived forwards incoming data, while updateValue stores a new value
 * and notifies the visitor only when it differs from the old one. When the owner's context has
 * debug set, each step prints a timestamped line.
 */
package app.datamodel;

import app.cookie.Attribute;
import app.cookie.AttributeVisitor;
import app.cookie.DeviceEntry;
import app.device.parameter.DeviceParameter;
import events.Channel;
import events.Listener;
import events.Receiver;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import transport.PacketController;

public abstract class DataPoint implements Attribute, Listener, Receiver, PendingOperation {
    
    /**
     * Segment this point belongs to. Its context supplies the debug flag and the registry used by
     * load, store and getHandle, and its name starts the path.
     */
    public final DataSegment owner;
    public final String name;
    /**
     * Optional qualifier; when it is non-null, getPath appends it after a dot.
     */
    public final String subName;
    /**
     * Key/value pairs read by lookup and listed by names; nothing in this class adds entries.
     */
    public final Hashtable properties;

    /**
     * Last known value, null until updateValue sets one.
     */
    public String value;
    /**
     * Minimum number of seconds between reloads in remove, set through setIndex.
     */
    public int refreshInterval;
    public boolean enabled;
    /**
     * Milliseconds of the last completion, value update or due refresh check; remove measures the
     * interval from it.
     */
    public long lastUpdate;
    /**
     * Requests started but not yet completed, changed only under this object's lock, by
     * markPending (+1) and complete (-1).
     */
    public int pendingCount;
    /**
     * Single visitor set by accept; a later accept replaces it, and null means no notifications
     * are sent.
     */
    public AttributeVisitor listener = null;

    public DataPoint(DataSegment owner, String name, String subName) {
        this.owner = owner;
        this.name = name;
        this.subName = subName;
        this.properties = new Hashtable();
        this.value = null;
        this.refreshInterval = 0;
        this.enabled = false;
        this.lastUpdate = 0L;
    }

    /**
     * Subclasses issue the read of this point through the given registry; remove calls it when a
     * refresh is due.
     */
    public abstract void load(PacketController registry);
    /**
     * Subclasses write configString through the registry; setValue calls this before it updates
     * the cached value.
     */
    public abstract void store(PacketController registry, String configString);

    @Override
    public final void complete(String description) {
        this.lastUpdate = System.currentTimeMillis();
        this.owner.complete(description);

        if (this.owner.context.debug) {
            StringBuffer sb = new StringBuffer("[");
            sb.append(new Date().toString()).append("] operation on '")
              .append(this.getPath()).append("' processed ");
              
            sb.append(description == null ? "successfully" : "unsuccessfully => " + description);
            System.out.println(sb.toString());
        }

        synchronized (this) {
            this.pendingCount--;
        }
    }

    @Override
    public final void accept(AttributeVisitor visitor) {
        this.listener = visitor;
    }

    @Override
    public final String lookup(String key) {
        return (String) this.properties.get(key);
    }

    @Override
    public void setValue(String valueName) {
        if (this.owner.context.debug) {
            StringBuffer sb = new StringBuffer("[");
            sb.append(new Date().toString()).append("] data '")
              .append(this.getPath()).append("' writting with value ")
              .append(valueName == null ? "null" : (valueName.length() == 0 ? "''" : "'" + valueName + "'"));
            System.out.println(sb.toString());
        }

        // store runs before updateValue, so the cached value and the visitor notification follow
        // the write request at once.
        this.store(this.owner.context.registry, valueName);
        this.updateValue(valueName);

        synchronized (this) {
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final Enumeration names() {
        return this.properties.keys();
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public final boolean isBound() {
        // True while the owner's state holds a description, that is, while its last recorded
        // non-canceled completion was not a success.
        return this.owner.isBound();
    }

    @Override
    public void remove() {
        long timeNow = System.currentTimeMillis();
        
        // The interval is in seconds and lastUpdate in milliseconds, hence the factor 1000.
        // Example: refreshInterval 5 and lastUpdate 10000 make a call at 15001 reload, while a
        // call at 15000 does nothing.
        if (timeNow > this.lastUpdate + (this.refreshInterval * 1000)) {
            // Moved forward even when a pending request skips the load, so the next check waits a
            // full interval again.
            this.lastUpdate = timeNow;
            boolean hasPending = false;
            
            // Reads pendingCount under the same lock that markPending and complete use.
            synchronized (this) {
                if (this.pendingCount > 0) {
                    hasPending = true;
                }
            }

            if (!hasPending) {
                if (this.owner.context.debug) {
                    StringBuffer sb = new StringBuffer("[");
                    sb.append(new Date().toString()).append("] data '")
                      .append(this.getPath()).append("' refreshing");
                    System.out.println(sb.toString());
                }
                this.load(this.owner.context.registry);
            }
        }
    }

    @Override
    public final Channel getHandle() {
        return this.owner.context.registry;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final String getPath() {
        // Example: owner 'dev', name 'temp' and subName 'max' give 'dev:temp.max'; a null subName
        // gives 'dev:temp'.
        StringBuffer sb = new StringBuffer(this.owner.name);
        sb.append(':');
        sb.append(this.name);
        if (this.subName != null) {
            sb.append('.');
            sb.append(this.subName);
        }
        return sb.toString();
    }

    @Override
    public final DeviceEntry getParent() {
        return this.owner;
    }

    @Override
    public final void setIndex(int interval) {
        // Sets refreshInterval, in seconds, which remove checks.
        this.refreshInterval = interval;
    }

    @Override
    public final void markPending() {
        if (this.owner.context.debug) {
            StringBuffer sb = new StringBuffer("[");
            sb.append(new Date().toString()).append("] operation on '")
              .append(this.getPath()).append("' pending");
            System.out.println(sb.toString());
        }

        synchronized (this) {
            this.pendingCount++;
        }
    }

    /**
     * Logs the incoming data and forwards it to the visitor, if one is set; value and lastUpdate
     * stay unchanged.
     */
    public final void notifyReceived(String serializedData) {
        if (this.owner.context.debug) {
            StringBuffer sb = new StringBuffer("[");
            sb.append(new Date().toString()).append("] data '")
              .append(this.getPath()).append("' received with value ")
              .append(serializedData == null ? "null" : (serializedData.length() == 0 ? "''" : "'" + serializedData + "'"));
            System.out.println(sb.toString());
        }

        if (this.listener != null) {
            // A DeviceParameter is visited with its value, any other point as an attribute.
            if (this instanceof DeviceParameter) this.listener.visitAttribute((DeviceParameter) this, serializedData); else this.listener.visit(this);
        }
    }

    public void updateValue(String newValue) {
        // Refreshed even when the value is unchanged, which postpones the next reload in remove.
        this.lastUpdate = System.currentTimeMillis();

        // Null-safe change test: null to null, or equal strings, count as no change, so the
        // visitor only hears of real changes.
        if (newValue == null ? this.value != null : !newValue.equals(this.value)) {
            if (this.owner.context.debug) {
                StringBuffer sb = new StringBuffer("[");
                sb.append(new Date().toString()).append("] data '")
                  .append(this.getPath()).append("' updated with value ")
                  .append(newValue == null ? "null" : (newValue.length() == 0 ? "''" : "'" + newValue + "'"));
                System.out.println(sb.toString());
            }

            this.value = newValue;

            if (this.listener != null) {
                this.listener.visit(this);
            }
        }
    }

    /**
     * Logs the end of a write, using the owner's state as the failure text, and then calls finish
     * on the visitor.
     */
    public final void finishWrite(Object context, boolean success) {
        if (this.owner.context.debug) {
            StringBuffer sb = new StringBuffer("[");
            sb.append(new Date().toString()).append("] write operation on '")
              .append(this.getPath()).append("' completed ");
              
            sb.append(success ? "successfully" : "unsuccessfully => " + this.owner.state);
            System.out.println(sb.toString());
        }

        synchronized (this) {
        }

        if (this.listener != null) {
            this.listener.finish();
        }
    }

    /** Reads the value from the device again when it is due (see remove). */
    public final void refresh() {
        remove();
    }
}

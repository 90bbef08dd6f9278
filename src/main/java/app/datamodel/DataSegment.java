/*
 * Groups data points under one name and index and ties them to a provider and a DiscoveryManager,
 * whose registry and debug flag it uses. startExtraction and startDeletion log a line and then
 * hand off to the subclass's performExtract and performDelete. complete keeps the last
 * non-canceled outcome in state, which isBound reads. Envelopes arriving through onChange go to
 * onEnvelope, which does nothing unless overridden.
 */
package app.datamodel;

import app.cookie.DeviceEntry;
import events.Channel;
import events.Listener;
import events.Receiver;
import java.util.Date;
import transport.PacketController;

public abstract class DataSegment implements DeviceEntry, Listener, Receiver, PendingOperation {
    
    public final DataProvider parent;
    public final String name;
    public final int segmentIndex;
    public final DiscoveryManager context;
    /**
     * Last non-canceled outcome passed to complete; null before any completion and after a
     * success.
     */
    public String state;

    public DataSegment(int segmentIndex, DataProvider provider, DiscoveryManager context, String name) {
        this.parent = provider;
        this.context = context;
        this.name = name;
        this.segmentIndex = segmentIndex;
        this.state = null;
    }

    public abstract void performExtract(PacketController registry);
    public abstract void performDelete(PacketController registry, boolean flag, Boolean forced);

    @Override
    public final void complete(String description) {
        // CANCELED is ignored, so a cancellation keeps the previous state and binding.
        if (!"CANCELED".equals(description)) {
            this.state = description;
        }
    }

    public final void startDeletion(Boolean force, boolean persist) {
        if (this.context.debug) {
            StringBuffer sb = new StringBuffer("[").append(new Date().toString())
                    .append("] deletion of '").append(this.name).append("' starting");
            System.out.println(sb.toString());
        }
        // The arguments are passed in a different order: persist becomes the flag and force comes
        // last.
        this.performDelete(this.context.registry, persist, force);
    }

    public final void startExtraction() {
        // A negative index is rejected before any logging or extraction happens.
        if (this.segmentIndex < 0) {
            throw new RuntimeException("Invalid segment");
        }
        if (this.context.debug) {
            StringBuffer sb = new StringBuffer("[").append(new Date().toString())
                    .append("] extraction of '").append(this.name).append("' starting");
            System.out.println(sb.toString());
        }
        this.performExtract(this.context.registry);
    }

    @Override
    public final boolean isBound() {
        return this.state != null;
    }

    @Override
    public final Channel getHandle() {
        return this.context.registry;
    }

    @Override
    public final void markPending() {
    }

    /** A completed request reached the device; devices implement this or onEnvelope. */
    @Override
    public void onChange(app.tasks.Envelope envelope) {
        onEnvelope(envelope);
    }

    public void onEnvelope(app.tasks.Envelope envelope) {
    }
}

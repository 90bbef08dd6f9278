package constants;

import events.AppMarker;

/**
 * Kind of protocol record: a configuration status reply: which slots are configured, acknowledged and capable.
 */
public interface TaggedTarget extends AppMarker {
    boolean isAcknowledged(int index);

    boolean isCapable(int index);
}

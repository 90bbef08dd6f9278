package meshcommands;

import events.AppMarker;

/**
 * Kind of protocol record: a mesh slot list record: which slots a mesh holds.
 */
public interface ListRecordMarker extends AppMarker {
    boolean containsIndex(int index);
}

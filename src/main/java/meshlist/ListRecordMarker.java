package meshlist;

import events.AppMarker;

/**
 * Kind of protocol record: a mesh member list record (which endpoints a mesh holds).
 */
public interface ListRecordMarker extends AppMarker {
    boolean containsIndex(int index);
}

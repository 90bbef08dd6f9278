package app.alert;

import events.AppMarker;

/**
 * Alarm event header record (long layout); d() gives its bytes.
 */
public interface AlertEventB extends AppMarker {
    byte[] d();
}

package app.alert;

import events.AppMarker;

/**
 * Alarm event header record (short layout); d() gives its bytes.
 */
public interface AlertEventA extends AppMarker {
    byte[] d();
}

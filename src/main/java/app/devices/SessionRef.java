/*
 * Wraps one location source so it can be listed among the sessions that receive a delivered
 * measurement.
 */
package app.devices;

import app.location.LocationSource;

public final class SessionRef {
    public final LocationSource session;

    public SessionRef(LocationSource session) {
        this.session = session;
    }
}

/*
 * Shared single instance of a ParcelWriter subclass that adds no behaviour of its own.
 */
package app.scheduler;

import app.parcel.ParcelWriter;

public final class DefaultDispatcher extends ParcelWriter {
    public static final DefaultDispatcher instance = new DefaultDispatcher();
}

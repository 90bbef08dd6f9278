package app.cookie;

import app.datamodel.PendingOperation;

/**
 * A device of a gateway container (a data segment of the discovery manager): its operations are
 * queued on the container's link.
 */
public interface DeviceEntry extends PendingOperation {
}

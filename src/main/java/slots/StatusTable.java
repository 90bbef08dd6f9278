package slots;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class StatusTable extends slots.ChannelTable {
    public StatusTable(ResponseHandler handler) {
        super(handler);
    }
}

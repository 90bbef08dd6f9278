package slots;

import transport.ResponseHandler;

/**
 * A view of a protocol record (see app.values.ValueTable).
 */
public abstract class ChannelTable extends params.ParameterState {
    public ChannelTable(ResponseHandler handler) {
        super(handler);
    }
}

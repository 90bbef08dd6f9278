// Stand-in for the measurement connector's event listener: ListenerRegistry registers one per holder.
package app.listener;

import app.holder.ListenerHolder;

public class ConnectorListener {
    public final int kind;
    public final ListenerHolder holder;

    public ConnectorListener(int kind, ListenerHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }
}

// Stand-in for the measurement connector's listener holder: the fields ListenerRegistry sets.
package app.holder;

import app.listener.ConnectorListener;
import app.reporting.ServiceAdapter;

import java.util.Set;

public class ListenerHolder {
    public Object listener;
    public ServiceAdapter api;
    public ConnectorListener connectorListener;
    public Set registered;
}

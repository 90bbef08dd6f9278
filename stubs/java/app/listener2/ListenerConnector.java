// Stand-in for the measurement connector interface that ListenerRegistry implements.
package app.listener2;

public interface ListenerConnector {
}

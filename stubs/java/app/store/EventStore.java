// Stand-in for a transport-runtime type: the event store the schedulers are given.
package app.store;

public interface EventStore {
}

// Stand-in for a transport-runtime type: the synchronization guard WorkInitializer is given.
package app.sync;

public interface SyncGuard {
}

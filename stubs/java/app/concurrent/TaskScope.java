// Stand-in for the coroutine library's scope: what DataStoreDelegate passes to the data store.
package app.concurrent;

public interface TaskScope {
}

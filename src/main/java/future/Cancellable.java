/*
 * Contract for objects whose pending work can be cancelled and queried.
 */
package future;

public interface Cancellable {
    boolean cancel();

    boolean isCancelled();
}

// Stand-in for the concurrent library's completer: the fields CancelFutureHandler reads and clears.
package concurrent;

public class FutureCompleter {
    public boolean attempted;
    public Object tag;
    public ResolvableFutureHolder future;
    public Object cancellationFuture;
}

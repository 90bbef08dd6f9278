// Stand-in for the async library's result type: only named by CompletionFuture.complete.
package result;

public class Result {
}

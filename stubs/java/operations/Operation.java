// Stand-in for the task library's operation type given to SuccessListener.
package operations;

public interface Operation {
}

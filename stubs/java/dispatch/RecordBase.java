// Stand-in for the coroutine library's result receiver: takes a delivered value.
package dispatch;

public interface RecordBase {
    void deliver(Object value);
}

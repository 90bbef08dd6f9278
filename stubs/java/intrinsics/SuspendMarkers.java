// Stand-in for the coroutine library's marker returned by a call that will resume later.
package intrinsics;

public final class SuspendMarkers {
    public static final Object COROUTINE_SUSPENDED = new Object();

    private SuspendMarkers() {
    }
}

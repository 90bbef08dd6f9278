// Stand-in for a transport-runtime clock.
package timing;

public interface TickSource {
    long getTime();
}

// Stand-in for a transport-runtime type: the event sink an event is dispatched to.
package q2;

public interface h_2 {
    void send(j_2 event);
}

// Stand-in for a transport-runtime type: an event; a = the backend name it goes to.
package q2;

public class j_2 {
    public final String a;
    public final Object payload;

    public j_2(String a, Object payload) {
        this.a = a;
        this.payload = payload;
    }
}

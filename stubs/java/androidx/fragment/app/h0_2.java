// Stand-in for androidx.fragment.app.h0_2 (back-stack change listener): the members this app calls (see README).
package androidx.fragment.app;

/** Told about back-stack changes of the manager it is registered with by {@code k0_2.b(h0_2)}. */
public interface h0_2 {

    /** After every change of the back stack (commit with {@code c()}, or pop). */
    void a();

    /** Before the manager starts a back-stack change. */
    void b();

    /** Once the change has been applied to the fragments, before {@code a()}. */
    void c();
}

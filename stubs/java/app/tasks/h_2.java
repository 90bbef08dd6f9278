// Stand-in for an appcompat library type: the members TaskRunnable's library cases call.
package app.tasks;

public class h_2 extends i.a0_2 {
}

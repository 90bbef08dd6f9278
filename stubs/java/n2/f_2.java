// Stand-in for a transport-runtime type: the schedule callback EventScheduleTask reports to.
package n2;

public interface f_2 {
    void b(Exception error);
}

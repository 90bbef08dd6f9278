// Stand-in for a transport-runtime type: the scheduler config JobScheduler is given.
package app.scheduling;

public class SchedulerConfig {
}

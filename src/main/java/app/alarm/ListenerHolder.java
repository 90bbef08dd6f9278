package app.alarm;

/** A weather listener of LocationSource: each reading goes to the owner's heating toolbar (TaskRunnable kind 6). */
public class ListenerHolder {
    public final AlarmDialogFragment owner;

    public ListenerHolder(AlarmDialogFragment owner) {
        this.owner = owner;
    }
}

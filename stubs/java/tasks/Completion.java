// Stand-in for the gms-style cancel listener implemented by ServiceAdapter.
package tasks;

public interface Completion {
    void onCanceled();
}

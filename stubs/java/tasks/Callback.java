// Stand-in for the gms-style task listeners implemented by ServiceAdapter (success, failure).
package tasks;

public interface Callback {
    void onSuccess(Object result);

    void onFailure(Exception e);
}

// Stand-in for an appcompat library type: the members TaskRunnable's library cases call.
package p;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class f_2 implements Application.ActivityLifecycleCallbacks {
    public Object a;

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

// Stand-in for an analytics library type: forwards activity lifecycle events to AnswersCore.
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final AnswersCore core;
    final EventsExecutor executor;

    public ActivityLifecycleListener(AnswersCore core, EventsExecutor executor) {
        this.core = core;
        this.executor = executor;
    }

    @Override public void onActivityCreated(Activity a, Bundle b) { }
    @Override public void onActivityStarted(Activity a) { core.trackActivityEvent(a, SessionEventType.START); }
    @Override public void onActivityResumed(Activity a) { core.trackActivityEvent(a, SessionEventType.RESUME); }
    @Override public void onActivityPaused(Activity a) { core.trackActivityEvent(a, SessionEventType.PAUSE); }
    @Override public void onActivityStopped(Activity a) { core.trackActivityEvent(a, SessionEventType.STOP); }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    @Override public void onActivityDestroyed(Activity a) { }
}

/*
 * Builds and drives the analytics pipeline: create wires a single-thread scheduled executor, an
 * event mapper and an AnswersEventsHandler, and keeps a preference holder. enable submits a start
 * task to the handler, registers an activity lifecycle listener, adds this core to the executor's
 * listeners and sends an INSTALL event once per install. disable unregisters the lifecycle
 * callbacks and submits a shutdown task. trackActivityEvent turns an activity callback into a
 * session event tagged with the activity's class name.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import app.alarm.ConfigCallback;
import app.answers.AnswersConfig;
import app.common.SettingsStore;
import app.concurrent.NamedThreadFactory;
import app.kit.Context2;
import app.kit.KitInfo;
import app.kit.Logger;
import app.library.TypedHolder;
import app.logging.LogWriter;
import app.report.CrashReportClient;
import checks.Checks;
import com.google.android.gms.internal.measurement.f5_2;
import com.google.android.gms.internal.measurement.k4_2;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public final class AnswersCore {
    public final EventsExecutor executor;
    public final f5_2 lifecycleCallbacks;
    public final TypedHolder preferenceStore;
    public final AnswersEventsHandler eventsHandler;
	public final long installedAt;

    public AnswersCore(AnswersEventsHandler eventsHandler, f5_2 lifecycleCallbacks, EventsExecutor executor, TypedHolder sharedPrefs, long installedAt) {
        this.eventsHandler = eventsHandler;
        this.lifecycleCallbacks = lifecycleCallbacks;
        this.executor = executor;
        this.preferenceStore = sharedPrefs;
		this.installedAt = installedAt;
    }

	/**
	 * Every dependency is built here, so the handler and the EventsExecutor share the one dispatch
	 * executor created below. The preference holder wraps a CrashReportClient built with
	 * "settings", whose store enable reads.
	 */
	public static AnswersCore create(Context2 context2, KitInfo kit, SettingsStore store, String versionName, String buildId, long installedAt) {
        AnswersConfig config = new AnswersConfig();
		config.kitInfo = kit;
		config.settingsStore = store;
        config.versionName = versionName;
        config.buildId = buildId;
        k4_2 lifecycleWebViewClient = new k4_2(kit, 12, new CrashReportClient(context2, 9));
        ConfigCallback configCallback = new ConfigCallback(Logger.getLogger());
        f5_2 lifecycleCallbacks = new f5_2(kit, 27);
        AtomicLong threadCount = new AtomicLong(1);
        int maxThreads = 1;
        final String name = "Answers Events Handler";
        // A single thread runs dispatch tasks one at a time, in submission order.
        ScheduledExecutorService dispatchExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(name, threadCount, maxThreads));
        Checks.register(name, dispatchExecutor);
        EventsExecutor executor = new EventsExecutor(dispatchExecutor);
        AnswersEventMapper eventMapper = new AnswersEventMapper(kit);
		AnswersEventsHandler handler = new AnswersEventsHandler(context2, kit, lifecycleWebViewClient, config, configCallback, dispatchExecutor, eventMapper);
        CrashReportClient settingsRequest = new CrashReportClient(kit, "settings");
        TypedHolder preferences = new TypedHolder(19, settingsRequest);
        return new AnswersCore(handler, lifecycleCallbacks, executor, preferences, installedAt);
    }

    /**
     * Each callback in the registrar's set is unregistered from the application object it holds;
     * when the registrar is null that step is skipped, but the handler task is still submitted.
     */
    public final void disable() {
        f5_2 registrar = (f5_2) lifecycleCallbacks.d;
        if (registrar != null) {
            for (Application.ActivityLifecycleCallbacks callback : (Set<Application.ActivityLifecycleCallbacks>) registrar.c) {
                ((Application) registrar.d).unregisterActivityLifecycleCallbacks(callback);
            }
        }
		AnswersEventsHandler handler = this.eventsHandler;
		// getClass() throws NullPointerException at once if the handler is null.
		handler.getClass();
		handler.submit(new AnswersEventTask(handler, 0));
    }

    /**
     * Call order matters here: the handler's task is queued before lifecycle callbacks are
     * registered, so it reaches the single dispatch thread ahead of any activity event.
     */
    public final void enable() {
		AnswersEventsHandler handler = this.eventsHandler;
		handler.getClass();
		handler.submit(new AnswersEventTask(handler, 2));
        ActivityLifecycleListener lifecycleWebViewClient = new ActivityLifecycleListener(this, executor);
        f5_2 lifecycleCallbacks = this.lifecycleCallbacks;
        lifecycleCallbacks.s(lifecycleWebViewClient);
        EventsExecutor executor = this.executor;
        executor.listeners.add(this);
        TypedHolder preferences = this.preferenceStore;
        // The install event is only sent on the first launch
        if (!((SharedPreferences)((CrashReportClient)preferences.value).store).getBoolean("analytics_launched", false)) {
            Logger.getLogger().isLoggable(3, "Answers");

            SessionEventBuilder event = new SessionEventBuilder(SessionEventType.INSTALL);
            Map details = Collections.singletonMap("installedAt", String.valueOf(installedAt));
            event.details = details;
            // The flag is written only after dispatch returns, so if dispatch throws, the flag
            // stays false and the INSTALL event is tried again on the next enable.
            handler.dispatch(event, false, true);
            ((CrashReportClient) preferences.value).editor().putBoolean("analytics_launched", true).apply();
        }
    }

	/**
	 * For example, a MainActivity resume yields a RESUME event with details {activity=<fully
	 * qualified class name>}.
	 */
	public final void trackActivityEvent(Activity activity, SessionEventType type) {
		LogWriter logger = Logger.getLogger();
		type.name();
		logger.isLoggable(3, "Answers");

		Map details = Collections.singletonMap("activity", activity.getClass().getName());
		SessionEventBuilder event = new SessionEventBuilder(type);
		event.details = details;
		eventsHandler.dispatch(event, false, false);
	}
}

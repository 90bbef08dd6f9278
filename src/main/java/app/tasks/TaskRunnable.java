/*
 * Runs one of many unrelated posted actions: run() switches on kind, casts target and payload to
 * the types that branch expects, and does that branch's work once, so a kind paired with objects
 * of other types fails with ClassCastException. The object keeps only its three final fields,
 * which a constructor sets and run() reads, and it shares no state of its own between instances.
 * Lower kinds work on menus and views, activity recreation, alarm and thermostat listeners, a
 * NetBIOS scan and a simulated mesh hub. Kinds 11 to 23 step through app-measurement start-up,
 * consent, session and service calls. Kinds 24 to 28 and the default hand the results of completed
 * tasks to continuations and listeners, and any kind outside 0 to 28 takes the default branch.
 */
package app.tasks;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import app.alarm.AlarmDialogFragment;
import app.alarm.ZoneUpdateListener;
import app.alarm.ListenerHolder;
import com.meltevio.mchauf.R;
import com.google.android.gms.internal.measurement.f5_2;
import com.google.android.gms.internal.measurement.i8_2;
import com.google.android.gms.internal.measurement.ka;
import com.google.android.gms.internal.measurement.o8_2;
import com.google.android.gms.internal.measurement.z9;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import app.device.AttributeDevice;
import app.device.SecuritySystem;
import app.device.DeviceType;
import app.state.AlarmState;
import app.gateway.Callback;
import app.netbios.ConnectionBase;
import app.netbios.NetbiosScanner;
import app.listener.DeviceListener;
import app.mesh.SimulatedMeshHub;
import app.mesh.ThermostatConfig;
import app.devices.ThermostatManager;
import app.model2.Gateway;
import app.model2.HvacState;
import app.model2.Reading;
import app.main.MainActivity2;
import app.async.AsyncTasks;
import app.util.AppHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import app.tasks.h_2;
import app.tasks.m_2;
import n3.a5_2;
import n3.b5_2;
import n3.d7_2;
import n3.e7_2;
import n3.j4_2;
import n3.j5_2;
import n3.j7_2;
import n3.k4_2;
import n3.k5_2;
import n3.k6_2;
import n3.m4_2;
import n3.m5_2;
import n3.m6_2;
import n3.n5_2;
import n3.n7_2;
import n3.o4_2;
import n3.o6_2;
import n3.p7_2;
import n3.q4_2;
import n3.q5_2;
import n3.q7_2;
import n3.r5_2;
import n3.t5_2;
import n3.u4_2;
import n3.v6_2;
import n3.y6_2;
import n3.z4_2;
import n3.z6_2;

/**
 * Runnable that performs one of several posted actions, selected by {@code kind}.
 */
public final class TaskRunnable
        implements Runnable {

    /**
     * Chooses the branch of run(); the Runnable constructor fixes it at 21, values 0 to 28 each
     * have their own case, and any other value falls to the default continuation branch.
     */
    public final int kind;
    /**
     * Object the action works on; its type depends on kind and is checked only by the casts in
     * run().
     */
    public final Object target;
    /**
     * Second object of the action, such as the data handed to a listener or the completed task
     * whose result is forwarded; like target, its type is fixed by kind.
     */
    public final Object payload;

    /**
     * Takes target before kind and payload; this and the next constructor store the same three
     * fields and differ only in argument order.
     */
    public TaskRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Same fields as the constructor above, with payload first and the int kind last.
     */
    public TaskRunnable(Object payload, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind at 21, the branch that queues target on the payload's p list between its S() and
     * U() calls.
     */
    public TaskRunnable(j7_2 payload, Runnable target) {
        this.kind = 21;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Runs on whatever thread calls it; no branch catches ClassCastException, so a mismatched
     * target or payload reaches the caller or handler that posted it.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // Kind 0 first calls b on the d field's g callback when both are non-null, then
                // stores the payload in L only while the View in l is attached to a window, which
                // a non-null getWindowToken() shows.
                m_2 updateViewTask = (m_2) this.target;
                i.o_2 menu = updateViewTask.d;
                if (menu != null) {
                    i.m_2 callback = menu.g;
                    if (callback != null) {
                        callback.b(menu);
                    }
                }
                View view = (View) updateViewTask.l;
                if (view != null && view.getWindowToken() != null) {
                    // When b() is false the payload is stored only after d(0, 0, false, false)
                    // runs, and only if its f is non-null; with b() false and f null, L keeps its
                    // old value.
                    i.a0_2 task = (h_2) this.payload;
                    if (!task.b()) {
                        if (task.f != null) {
                            task.d(0, 0, false, false);
                            updateViewTask.L = (h_2) this.payload;
                        }
                    } else {
                        updateViewTask.L = (h_2) this.payload;
                    }
                }
                // Q is cleared whether or not the view was attached or L was set.
                updateViewTask.Q = null;
                return;
            }
            case 1: {
                // Kind 1 stores target in the payload's a field and does nothing else.
                p.f_2 viewShortcutListener = (p.f_2) this.payload;
                viewShortcutListener.a = this.target;
                return;
            }
            case 2: {
                // Kind 2 removes target from the application's activity lifecycle callbacks;
                // payload must be the Application and target the registered callbacks object.
                Application application = (Application) this.payload;
                p.f_2 listener = (p.f_2) this.target;
                application.unregisterActivityLifecycleCallbacks(listener);
                return;
            }
            case 3: {
                try {
                    // Kind 3 calls a reflected method on payload with target and false, adding a
                    // reason string when p.g_2.d is set; otherwise p.g_2.e is used, and if it too
                    // is null the resulting NullPointerException is a RuntimeException subclass
                    // and is dropped by the catch below.
                    Method resumeActivityItem = p.g_2.d;
                    if (resumeActivityItem != null) {
                        resumeActivityItem.invoke(this.payload, this.target, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        p.g_2.e.invoke(this.payload, this.target, Boolean.FALSE);
                    }
                } catch (RuntimeException runtimeException) {
                    // Only an exception whose class is exactly RuntimeException and whose message
                    // starts with "Unable to stop" is rethrown; subclasses and other messages end
                    // the action quietly. Method.invoke wraps exceptions thrown by the invoked
                    // method in InvocationTargetException, which goes to the Throwable branch
                    // instead.
                    if (runtimeException.getClass() == RuntimeException.class && runtimeException.getMessage() != null && runtimeException.getMessage()
                            .startsWith("Unable to stop")) {
                        throw runtimeException;
                    }
                } catch (Throwable throwable) {
                    // Any other throwable, including reflection access errors, is logged under the
                    // ActivityRecreator tag and not rethrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                }
                return;
            }
            // Kind 4 calls d() on the payload, cast to androidx.fragment.app.l_2.
            case 4:
                ((androidx.fragment.app.l_2) this.payload).d();
                return;
            case 5:
                // The busy check on the security controller gates only the access-code message;
                // the view updates below run either way.
                if (!((ZoneUpdateListener) this.target).owner.context.securityController.busy) {
                    String str = ((Gateway) this.payload).alarmText;
                    // The access-code message is shown only when no arming runs and the
                    // message equals "WRONG ACCESS CODE" exactly, case included.
                    if (str != null && str.equals("WRONG ACCESS CODE")) {
                        MainActivity2 activity = ((ZoneUpdateListener) this.target).owner.context;
                        AsyncTasks.showMessage(activity, activity.getString(
                                R.string.wrong_access_code
                        ));
                    }
                }
                // Both views get the same arm state, the primary one first. A state that is not an
                // AlarmState throws ClassCastException.
                if (AlarmDialogFragment.getPrimaryView(((ZoneUpdateListener) this.target).owner) != null) {
                    ((ZoneUpdateListener) this.target).owner.primaryListener.updateAlarmUi(
                            (AlarmState) ((Gateway) this.payload).state
                    );
                }
                if (AlarmDialogFragment.getSecondaryView(((ZoneUpdateListener) this.target).owner) != null) {
                    ((ZoneUpdateListener) this.target).owner.secondaryListener.updateAlarm(
                            (AlarmState) ((Gateway) this.payload).state
                    );
                }
                return;
            // Kind 6 passes the weather reading only to the secondary listener, and only when the
            // owner's secondary view exists; no primary update happens here.
            case 6:
                if (AlarmDialogFragment.getSecondaryView(((ListenerHolder) this.target).owner) != null) {
                    ((ListenerHolder) this.target).owner.secondaryListener.updateWeather(
                            (Reading) this.payload
                    );
                }
                return;
            case 7: {
                // Kind 7 calls every registered device listener with the same HvacState, in the
                // iteration order of the manager's listeners map.
                Collection<DeviceListener> listeners = (Collection<DeviceListener>) ((ThermostatManager) this.target).listeners.values();
                for (DeviceListener listener : listeners) {
                    listener.onDeviceChanged((HvacState) this.payload);
                }
                // A refresh is scheduled only for a positive remaining time: 5 minutes schedules
                // one, while 0 or a negative value schedules none from here.
                if (((HvacState) this.payload).getRemainingMinutes() > 0) {
                    ((ThermostatManager) this.target).scheduleRefresh((HvacState) this.payload);
                }
                HvacState item = (HvacState) this.payload;
                String name = item.name;
                item.getRemainingMinutes();
                return;
            }
            case 8: {
                // Kind 8 builds a fresh NetbiosScanner for the payload name, attaches it to the
                // connection as its listener and runs it at once on the current thread;
                // netbiosThreadHandler is only handed to the scanner.
                ConnectionBase discovery = (ConnectionBase) this.target;
                Context context = discovery.context;
                Handler scanCallback = discovery.netbiosThreadHandler;
                String str2 = (String) this.payload;
                // The scanner starts with no unicast address, no socket and its interrupted flag
                // cleared.
                NetbiosScanner task = new NetbiosScanner();
                task.queryName = str2;
                task.unicastAddress = null;
                // transactionId is static, so this resets the count for every NetbiosScanner, not
                // just the new one.
                NetbiosScanner.transactionId = 0;
                task.socket = null;
                task.context = context;
                task.handler = scanCallback;
                task.interrupted = false;
                // The scanner is stored before it runs, so code that reads discovery.listener
                // during the scan sees the new instance.
                discovery.listener = task;
                ((ConnectionBase) this.target).listener.run();
                return;
            }
            // Kind 9 registers the payload callback, then adds one simulated HVAC device under the
            // first free id and binds the callback to that id with state 0.
            case 9: {
                ((SimulatedMeshHub) this.target).listeners.add(
                        (Callback) this.payload
                );
                Object create = ThermostatConfig.CREATOR;
                SimulatedMeshHub networkInfo = (SimulatedMeshHub) this.target;
                String message;
                int i;
                // The search starts at 0 and counts up: with devices mesh.4.0 and mesh.4.1
                // present, i reaches 2 before a pass finds no match.
                i = 0;
                message = "";
                loop0:
                while (TextUtils.isEmpty(message)) {
                    // Each clash restarts the scan of the whole device list with the next i, so
                    // the work grows with the number of taken ids times the list size.
                    Iterator next = networkInfo.devices.iterator();
                    while (next.hasNext()) {
                        if (((AttributeDevice) next.next()).id.equals(
                                "mesh.4." + i
                        )) {
                            i++;
                            continue loop0;
                        }
                    }
                    // The new id is built from the same prefix and the first i that matched no
                    // device; the outer loop ends once the result is non-empty.
                    message = AppHelpers.concatWithInt("mesh.4.", i);
                }
                ThermostatConfig macAddressInfo = new ThermostatConfig(message, false);
                // Label and indoor temperature carry the same number, 19, once as text and once
                // as a float.
                macAddressInfo.label = "19";
                macAddressInfo.setIndoorTemperature(19.0f);
                macAddressInfo.setSetpoint("190");
                ((SimulatedMeshHub) this.target).devices.add(macAddressInfo);
                ((Callback) this.payload).bind(DeviceType.HVAC, macAddressInfo.id);
                ((Callback) this.payload).setState(0);
                return;
            }
            // Kind 10 reports the payload security system through notifyDevice with true, after
            // the membership check below.
            case 10:
                // A system deleted before this late reply is not reported again.
                if (!((SimulatedMeshHub) this.target).devices.contains(this.payload)) return;
                ((SimulatedMeshHub) this.target).notifyDevice(true, (SecuritySystem) this.payload);
                return;
            case 11: {
                // Kind 11: when o0_2.d() holds, this same TaskRunnable is handed to r on the
                // payload's e(), and nothing else happens in this run.
                k5_2 listener = (k5_2) this.payload;
                listener.c();
                if (com.google.android.gms.internal.measurement.o0_2.d()) {
                    listener.e().r(this);
                    return;
                } else {
                    // Otherwise c is read and reset to 0 before c() is called, so c() runs only
                    // for a non-zero value: a c of 5000 leads to one call, a c of 0 to none, and a
                    // repeat run finds 0.
                    boolean pending = ((n3.n_2) this.target).c != 0L;
                    ((n3.n_2) this.target).c = 0L;
                    if (pending) {
                        ((n3.n_2) this.target).c();
                        return;
                    }
                    return;
                }
            }
            case 12: {
                // Kind 12 starts up the a5_2 target from the r5_2 payload in two halves: first it
                // builds and registers components, then it resolves consent, first-open time and
                // app-id changes.
                a5_2 appDiagnostics = (a5_2) this.target;
                r5_2 params = (r5_2) this.payload;
                u4_2 state = appDiagnostics.j;
                a5_2.i(state);
                state.i();
                n3.r_2 listener2 = new n3.r_2(appDiagnostics);
                listener2.a.j();
                listener2.k();
                appDiagnostics.v = listener2;
                // The payload's session value f is written into the new y3_2 before its n() runs,
                // with o and p cleared.
                long sessionId = params.f;
                n3.y3_2 app3 = new n3.y3_2(appDiagnostics);
                app3.a.j();
                app3.o = 0L;
                app3.p = null;
                app3.h = sessionId;
                app3.n();
                appDiagnostics.w = app3;
                n3.a4_2 profile = new n3.a4_2(appDiagnostics);
                profile.n();
                appDiagnostics.t = profile;
                o6_2 remoteService = new o6_2(appDiagnostics);
                remoteService.n();
                appDiagnostics.u = remoteService;
                // The three blocks below follow one pattern: a set b flag throws "Can't initialize
                // twice", otherwise the setup call runs, the owner's G counter goes up by one and
                // b is set, so a second run with these flags still set throws.
                n7_2 util = appDiagnostics.l;
                if (util.b) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                util.x0();
                util.a.G.incrementAndGet();
                util.b = true;
                k4_2 prefs = appDiagnostics.h;
                if (prefs.b) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                prefs.s();
                prefs.a.G.incrementAndGet();
                prefs.b = true;
                n3.y3_2 app = appDiagnostics.w;
                if (app.b) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                app.s();
                app.a.G.incrementAndGet();
                app.b = true;
                // Start-up messages go through the i component, which is passed to a5_2.i before
                // each access.
                n3.c4_2 network = appDiagnostics.i;
                a5_2.i(network);
                network.l.b(82001L, "App measurement initialized, version");
                a5_2.i(network);
                network.l.c("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId;
                appId = app3.p();
                // Only when b on the target is empty: appId from the new y3_2 is compared with the
                // property read through util.a.g.k, and the hint for faster debug logging is
                // logged unless appId is non-empty and equals that property.
                if (TextUtils.isEmpty(appDiagnostics.b)) {
                    if (TextUtils.isEmpty(appId) || !util.a.g.k("debug.firebase.analytics.app")
                            .equals(appId)) {
                        a5_2.i(network);
                        network.l.c("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + appId);
                    } else {
                        a5_2.i(network);
                        network.l.c("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    }
                }
                a5_2.i(network);
                network.m.c(
                        "Debug-level message logging enabled"
                );
                // G has been incremented by the setups above; a mismatch with E logs both numbers
                // as "Not all components initialized" without stopping start-up.
                if (appDiagnostics.E != appDiagnostics.G.get()) {
                    a5_2.i(network);
                    network.f.a(appDiagnostics.E, appDiagnostics.G.get(), "Not all components initialized");
                }
                appDiagnostics.x = true;
                // The second half works on the same target and reads the optional arguments g from
                // the payload; arguments may be null, and each use below checks for that.
                a5_2 service = (a5_2) this.target;
                com.google.android.gms.internal.measurement.z0_2 arguments = ((r5_2) this.payload).g;
                u4_2 service2 = service.j;
                a5_2.i(service2);
                service2.i();
                z9.a();
                n3.f_2 settings = service.g;
                // The receiver for the trigger broadcast is registered only when flag E0 is on and
                // util2.o0() returns 1.
                boolean triggersEnabled = settings.s(null, n3.w_2.E0);
                n7_2 util2 = service.l;
                if (triggersEnabled) {
                    a5_2.h(util2);
                    util2.i();
                    if (util2.o0() == 1L) {
                        util2.i();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        a5_2 owner = util2.a;
                        e.c0_2 receiver = new e.c0_2(owner);
                        Context receiverContext = owner.a;
                        Object registrationLock = q.g_2.a;
                        // One of three registration paths is picked, first by g3.a_2.y() and then
                        // by API level; below API 26 the plain Context.registerReceiver call is
                        // used.
                        if (g3.a_2.y()) {
                            q.f_2.a(receiverContext, receiver, filter, null, null, 2);
                        } else if (Build.VERSION.SDK_INT >= 26) {
                            q.e_2.a(receiverContext, receiver, filter, null, null, 2);
                        } else {
                            receiverContext.registerReceiver(receiver, filter, null, null);
                        }
                        util2.b().m.c("Registered app receiver");
                    }
                }
                k4_2 storedPrefs = service.h;
                a5_2.h(storedPrefs);
                n5_2 consent = storedPrefs.r();
                // Both manifest defaults are Boolean and null when unset; they feed the consent
                // chosen below.
                Boolean adStorage = settings.t("google_analytics_default_allow_ad_storage");
                Boolean analyticsStorage = settings.t("google_analytics_default_allow_analytics_storage");
                long startTime = service.H;
                t5_2 measurementClient = service.p;
                n5_2 initialConsent;
                resolve:
                {
                    // Manifest defaults are applied with source -10 only when at least one is set
                    // and storedPrefs.m(-10) is true; otherwise the fallback block runs.
                    if (adStorage == null && analyticsStorage == null || !storedPrefs.m(-10)) {
                        fallback:
                        {
                            // With a non-empty app id and a stored source of 0, 10, 30 or 40, a
                            // consent with both values null at source -10 is applied at once, and
                            // no initial consent is kept.
                            if (!TextUtils.isEmpty(service.q().q())) {
                                int source = consent.b;
                                if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                                    a5_2.g(measurementClient);
                                    measurementClient.C(new n5_2(null, null, -10), startTime);
                                    break fallback;
                                }
                            }
                            // Without an app id, consent is read from the arguments bundle with
                            // source 30, provided storedPrefs.m(30) allows it.
                            if (TextUtils.isEmpty(service.q().q()) && arguments != null) {
                                Bundle extras = arguments.j;
                                if (extras != null && storedPrefs.m(30)) {
                                    initialConsent = n5_2.b(30, extras);
                                    // The bundle consent is kept only if at least one of its
                                    // values is non-null: the loop leaves by break resolve on the
                                    // first non-null value, and by break fallback, which sets
                                    // null, when every value is null or there are none.
                                    Iterator iterator = initialConsent.a.values().iterator();
                                    do {
                                        if (!iterator.hasNext()) {
                                            break fallback;
                                        }
                                    } while ((Boolean) iterator.next() == null);
                                    break resolve;
                                }
                            }
                        }
                        // Reached from every break of fallback and when no branch above applied.
                        initialConsent = null;
                    } else {
                        initialConsent = new n5_2(adStorage, analyticsStorage, -10);
                    }
                }
                // A chosen consent is applied with the start time H and then replaces the stored
                // one, so B below receives whichever consent is current.
                if (initialConsent != null) {
                    a5_2.g(measurementClient);
                    measurementClient.C(initialConsent, startTime);
                    consent = initialConsent;
                }
                a5_2.g(measurementClient);
                measurementClient.B(consent);
                i8_2.a();
                if (settings.s(null, n3.w_2.J0)) {
                    storedPrefs.i();
                    // n3.o_2.b turns the stored dma_consent_settings string, which may be absent,
                    // into settings whose a is the stored source.
                    int dmaSource = n3.o_2.b(storedPrefs.p().getString("dma_consent_settings", null)).a;
                    Boolean adUserData = settings.t("google_analytics_default_allow_ad_user_data");
                    // The manifest ad_user_data default is applied at source -10 when it is set
                    // and the stored source is -10 or more.
                    if (adUserData != null && -10 <= dmaSource) {
                        a5_2.g(measurementClient);
                        measurementClient.A(new n3.o_2(adUserData, -10, null, null));
                    } else if (TextUtils.isEmpty(service.q().q()) || dmaSource != 0 && dmaSource != 30) {
                        dma:
                        {
                            if (TextUtils.isEmpty(service.q().q()) && arguments != null) {
                                Bundle extras = arguments.j;
                                // Bundle settings at source 30 are used only if the stored source
                                // is 30 or higher and at least one value is non-null, found by the
                                // same loop pattern as the consent above.
                                if (extras != null && 30 <= dmaSource) {
                                    n3.o_2 dmaConsent = n3.o_2.a(30, extras);
                                    Iterator iterator = dmaConsent.e.values().iterator();
                                    do {
                                        if (!iterator.hasNext()) {
                                            break dma;
                                        }
                                    } while ((Boolean) iterator.next() == null);
                                    a5_2.g(measurementClient);
                                    measurementClient.A(dmaConsent);
                                }
                            }
                        }
                        if (TextUtils.isEmpty(service.q().q()) && arguments != null) {
                            BaseBundle extras = arguments.j;
                            // ad_personalization from the bundle becomes the
                            // allow_personalized_ads property only if l.g() on the stored prefs is
                            // null and n5_2.g turns the string into a Boolean.
                            if (extras != null && storedPrefs.l.g() == null) {
                                Boolean personalization = n5_2.g(extras.getString("ad_personalization"));
                                if (personalization != null) {
                                    a5_2.g(measurementClient);
                                    measurementClient.z(arguments.g, "allow_personalized_ads", personalization.toString(), false);
                                }
                            }
                        }
                    } else {
                        a5_2.g(measurementClient);
                        measurementClient.A(new n3.o_2((Boolean) null, -10, (Boolean) null, (String) null));
                    }
                }
                m4_2 firstOpen = storedPrefs.e;
                long firstOpenTime = firstOpen.b();
                n3.c4_2 logger = service.i;
                // A first-open time of 0 means none was stored, so startTime is saved; an app-id
                // change below writes it again.
                if (firstOpenTime == 0L) {
                    a5_2.i(logger);
                    logger.n.b(startTime, "Persisting first open");
                    firstOpen.c(startTime);
                }
                a5_2.g(measurementClient);
                q5_2 consentHelper = measurementClient.n;
                // When both c() and d() of the consent helper hold, the helper's v preference is
                // cleared with null.
                if (consentHelper.c() && consentHelper.d()) {
                    k4_2 helperPrefs = consentHelper.a.h;
                    a5_2.h(helperPrefs);
                    helperPrefs.v.h(null);
                }
                setup:
                {
                    // When l() is false, only diagnostics run: if k() is true, missing permissions
                    // and missing receiver or service registrations are logged, ending with the
                    // message that uploading is not possible.
                    if (!service.l()) {
                        if (service.k()) {
                            a5_2.h(util2);
                            if (!util2.l0("android.permission.INTERNET")) {
                                a5_2.i(logger);
                                logger.f.c("App is missing INTERNET permission");
                            }
                            if (!util2.l0("android.permission.ACCESS_NETWORK_STATE")) {
                                a5_2.i(logger);
                                logger.f.c("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context context = service.a;
                            // The registration checks are skipped when g3.b_2.a(context).c() or
                            // settings.x() is true.
                            if (!g3.b_2.a(context).c() && !settings.x()) {
                                if (!n7_2.O(context)) {
                                    a5_2.i(logger);
                                    logger.f.c("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!n7_2.Z(context)) {
                                    a5_2.i(logger);
                                    logger.f.c("AppMeasurementService not registered/enabled");
                                }
                            }
                            a5_2.i(logger);
                            logger.f.c("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        // Otherwise the ids block compares the current ids with those saved under
                        // gmp_app_id and admob_app_id, unless there is neither an app id nor an m
                        // value on the y3_2.
                        boolean noAppId = TextUtils.isEmpty(service.q().q());
                        z.n_2 cachedId = storedPrefs.f;
                        ids:
                        {
                            if (noAppId) {
                                n3.y3_2 idProvider = service.q();
                                idProvider.m();
                                if (TextUtils.isEmpty(idProvider.m)) {
                                    break ids;
                                }
                            }
                            service.u();
                            String gmpAppId = service.q().q();
                            storedPrefs.i();
                            String storedGmpAppId = storedPrefs.p().getString("gmp_app_id", null);
                            n3.y3_2 idProvider = service.q();
                            idProvider.m();
                            String admobAppId = idProvider.m;
                            storedPrefs.i();
                            // When n7_2.U reports a change, all stored preferences are wiped
                            // except measurement_enabled; related state is reset, first open is
                            // set to startTime and the cached id is cleared.
                            if (n7_2.U(gmpAppId, storedGmpAppId, admobAppId, storedPrefs.p().getString("admob_app_id", null))) {
                                a5_2.i(logger);
                                logger.l.c("Rechecking which service to use due to a GMP App Id change");
                                storedPrefs.i();
                                storedPrefs.i();
                                Boolean measurementEnabled;
                                // measurement_enabled is restored only when the key existed, so an
                                // absent key stays absent instead of becoming true.
                                if (storedPrefs.p().contains("measurement_enabled")) {
                                    measurementEnabled = storedPrefs.p().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                // apply() updates the in-memory values at once in call order, so
                                // the restore queued after clear() survives.
                                SharedPreferences.Editor editor = storedPrefs.p().edit();
                                editor.clear();
                                editor.apply();
                                if (measurementEnabled != null) {
                                    storedPrefs.i();
                                    SharedPreferences.Editor restoreEditor = storedPrefs.p().edit();
                                    restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    restoreEditor.apply();
                                }
                                service.r().r();
                                service.u.v();
                                service.u.u();
                                firstOpen.c(startTime);
                                cachedId.h(null);
                            }
                            // The current ids are saved each time this block is reached, so the
                            // next start compares against them.
                            String newGmpAppId = service.q().q();
                            storedPrefs.i();
                            SharedPreferences.Editor editor = storedPrefs.p().edit();
                            editor.putString("gmp_app_id", newGmpAppId);
                            editor.apply();
                            n3.y3_2 admobProvider = service.q();
                            admobProvider.m();
                            String newAdmobAppId = admobProvider.m;
                            storedPrefs.i();
                            SharedPreferences.Editor admobEditor = storedPrefs.p().edit();
                            admobEditor.putString("admob_app_id", newAdmobAppId);
                            admobEditor.apply();
                        }
                        // Without analytics storage consent the cached id is cleared before s()
                        // reads it back with g().
                        if (!storedPrefs.r().f(m5_2.ANALYTICS_STORAGE)) {
                            cachedId.h(null);
                        }
                        a5_2.g(measurementClient);
                        measurementClient.s(cachedId.g());
                        o8_2.c.get();
                        // With flag m0, if the remote config class cannot be loaded, any stored
                        // rollouts are cleared and this is logged; when the class loads, nothing
                        // happens.
                        if (settings.s(null, n3.w_2.m0)) {
                            a5_2.h(util2);
                            try {
                                util2.a.a.getClassLoader()
                                        .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            } catch (ClassNotFoundException notFound) {
                                z.n_2 rollouts = storedPrefs.u;
                                if (!TextUtils.isEmpty(rollouts.g())) {
                                    a5_2.i(logger);
                                    logger.i.c("Remote config removed with active feature rollouts");
                                    rollouts.h(null);
                                }
                            }
                        }
                        // Without any app id the rest of setup is skipped by break setup.
                        if (TextUtils.isEmpty(service.q().q())) {
                            n3.y3_2 idProvider = service.q();
                            idProvider.m();
                            if (TextUtils.isEmpty(idProvider.m)) {
                                break setup;
                            }
                        }
                        boolean enabled = service.k();
                        SharedPreferences preferences = storedPrefs.c;
                        // The collection flag is written as !enabled only when no
                        // deferred_analytics_collection value is stored and the manifest does not
                        // set collection deactivated to true.
                        if (preferences == null || !preferences.contains("deferred_analytics_collection")) {
                            Boolean deactivated = settings.t("firebase_analytics_collection_deactivated");
                            if (deactivated == null || !deactivated) {
                                storedPrefs.o(!enabled);
                            }
                        }
                        if (enabled) {
                            a5_2.g(measurementClient);
                            measurementClient.G();
                        }
                        z6_2 lifecycle = service.k;
                        a5_2.g(lifecycle);
                        lifecycle.e.v();
                        // A new empty AtomicReference is passed to q, and nothing is read back
                        // from it here.
                        service.t()
                               .q(new AtomicReference<>());
                        o6_2 config4 = service.t();
                        Bundle bundle = storedPrefs.x.D();
                        config4.i();
                        config4.m();
                        p7_2 vehicleData = config4.B(false);
                        config4.p(new w.a_2(config4, vehicleData, bundle, 12));
                    }
                }
                z9.a();
                // Same flag and o0() check as for the receiver above; when both hold, z4_2 runs on
                // a new Thread instead of the calling one.
                if (settings.s(null, n3.w_2.E0)) {
                    a5_2.h(util2);
                    util2.i();
                    if (util2.o0() == 1L) {
                        a5_2.g(measurementClient);
                        z4_2 triggerTask = new z4_2(measurementClient, 0);
                        new Thread(triggerTask).start();
                    }
                }
                // n.a(true) runs on every path that reaches the end, including the one cut short
                // by break setup.
                storedPrefs.n.a(true);
                return;
            }
            case 13: {
                // Kind 13 calls S() on the j7_2, then routes the payload by whether d.b() is null:
                // null goes to q and otherwise to D, in either case only if G finds a record for
                // the payload's package name a.
                b5_2 event = (b5_2) this.target;
                event.a.S();
                if (((n3.e_2) this.payload).d.b() == null) {
                    j7_2 service3 = event.a;
                    n3.e_2 action3 = (n3.e_2) this.payload;
                    String appPackageName = action3.a;
                    f4.k1_2.p(appPackageName);
                    p7_2 event2 = service3.G(appPackageName);
                    if (event2 != null) {
                        service3.q(
                                action3, event2
                        );
                    }
                } else {
                    j7_2 service3 = event.a;
                    n3.e_2 action3 = (n3.e_2) this.payload;
                    String appPackageName = action3.a;
                    f4.k1_2.p(appPackageName);
                    p7_2 event3 = service3.G(appPackageName);
                    if (event3 != null) {
                        service3.D(
                                action3, event3
                        );
                    }
                }
                return;
            }
            case 14: {
                // Kind 14 does nothing below API 30 beyond connectionListener.i().
                t5_2 connectionListener = (t5_2) this.payload;
                List remoteMessage = (List) this.target;
                connectionListener.i();
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray telephonyManager2 = connectionListener.g()
                                                                      .q();
                    Iterator iterator = remoteMessage.iterator();
                    while (iterator.hasNext()) {
                        d7_2 watchChecker = (d7_2) iterator.next();
                        int id = watchChecker.d;
                        // An item is skipped when the sparse array from g().q() holds its key d
                        // with a value of at least its c; otherwise it goes to K(). For an entry
                        // mapping 5 to 100, an item with d 5 and c 90 is skipped, c 120 is added,
                        // and any d missing from the array is added.
                        if (telephonyManager2.contains(id) && ((Long) telephonyManager2.get(id)).longValue() >= watchChecker.c) {
                            continue;
                        } else {
                            connectionListener.K()
                                              .add(watchChecker);
                        }
                    }
                    // J() runs once after the loop, even when nothing was added.
                    connectionListener.J();
                    return;
                }
                return;
            }
            case 15: {
                // Kind 15 sets p on the y3_2 to the target string and calls r() only when a
                // previous non-null value differs: null to "a" or "a" to "a" makes no call, while
                // "a" to "b" makes one.
                j5_2 prefs2 = (t5_2) this.payload;
                String str3 = (String) this.target;
                n3.y3_2 idHolder = prefs2.a.q();
                String id2 = idHolder.p;
                boolean changed = id2 != null && !id2.equals(str3);
                idHolder.p = str3;
                if (changed) {
                    prefs2.a.q()
                            .r();
                }
                return;
            }
            case 16: {
                // Kind 16 picks a session id for the payload: flag w0 must be on, analytics
                // storage consent granted, n(now) on the prefs false and the stored p value
                // non-zero, or the id is null.
                j5_2 app7 = ((t5_2) this.target).l();
                ka.c.get();
                a5_2 owner = app7.a;
                Long sessionId;
                if (!owner.g.s(null, n3.w_2.w0)) {
                    app7.b()
                        .k.c("getSessionId has been disabled.");
                    sessionId = null;
                } else if (!app7.g()
                                 .r()
                                 .f(m5_2.ANALYTICS_STORAGE)) {
                    app7.b()
                        .k.c("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    k4_2 sessionPrefs = app7.g();
                    if (!sessionPrefs.n(
                                System.currentTimeMillis()
                        ) && app7.g().p.b() != 0L) {
                        sessionId = app7.g().p.b();
                    } else {
                        sessionId = null;
                    }
                }
                // A found id is delivered through util.C; a null one is sent straight to d(null),
                // and only a RemoteException from that call is caught and logged.
                if (sessionId != null) {
                    n7_2 util = ((t5_2) this.target).a.l;
                    a5_2.h(util);
                    util.C(
                            (com.google.android.gms.internal.measurement.t0_2) this.payload, sessionId);
                } else {
                    try {
                        ((com.google.android.gms.internal.measurement.t0_2) this.payload).d(null);
                    } catch (RemoteException remoteException) {
                        n3.c4_2 log = ((t5_2) this.target).a.i;
                        a5_2.i(log);
                        log.f.b(remoteException, "getSessionId failed with exception");
                    }
                }
                return;
            }
            // Kind 17 passes the payload Boolean and true to r on the t5_2.
            case 17:
                ((t5_2) this.target).r((Boolean) this.payload, true);
                return;
            case 18: {
                // Kind 18 saves the proposed settings only when their source a is not above the
                // stored one, so the lower number wins: with 30 stored, a proposed 30 or -10
                // replaces it, while a proposed 40 is only logged as a lower-precedence source.
                k4_2 config2 = ((t5_2) this.target).g();
                n3.o_2 proposedSettings = (n3.o_2) this.payload;
                config2.i();
                config2.i();
                n3.o_2 storedSettings = n3.o_2.b(
                        config2.p()
                               .getString("dma_consent_settings", null)
                );
                int proposedSource = proposedSettings.a;
                int storedSource = storedSettings.a;
                n5_2 defaultConsent = n5_2.c;
                // Saving writes the proposed b string, then calls t(false) on the t() object of
                // the target's a.
                if (proposedSource <= storedSource) {
                    SharedPreferences.Editor editor = config2.p()
                                                             .edit();
                    editor.putString("dma_consent_settings", proposedSettings.b);
                    editor.apply();
                    ((t5_2) this.target).a.t()
                                         .t(false);
                } else {
                    ((t5_2) this.target).b()
                                        .l.b(Integer.valueOf(((n3.o_2) this.payload).a), "Lower precedence consent source ignored, proposed source");
                }
                return;
            }
            case 19: {
                // Kind 19 sends screen data to the service held in d; with no service it logs and
                // returns without reading the payload.
                o6_2 remoteMessage2 = (o6_2) this.target;
                n3.x3_2 provider = remoteMessage2.d;
                if (provider == null) {
                    remoteMessage2.b()
                                  .f.c("Failed to send current screen to service");
                    return;
                }
                try {
                    m6_2 session = (m6_2) this.payload;
                    long j2;
                    String pushToken;
                    String token;
                    String packageName;
                    // A null payload still sends, with 0 and two nulls; the package name comes
                    // from the owner's context in both cases.
                    if (session == null) {
                        j2 = 0L;
                        pushToken = null;
                        token = null;
                        packageName = remoteMessage2.a.a.getPackageName();
                    } else {
                        j2 = session.c;
                        pushToken = session.a;
                        token = session.b;
                        packageName = remoteMessage2.a.a.getPackageName();
                    }
                    // z() runs only after o() returns; a RemoteException skips it and is logged.
                    provider.o(j2, pushToken, token, packageName);
                    ((o6_2) this.target).z();
                } catch (RemoteException remoteException2) {
                    ((o6_2) this.target).b()
                                        .f.b(remoteException2, "Failed to send current screen to the service");
                }
                return;
            }
            case 20: {
                // Kind 20 drops the service reference and calls u() only if one was held, so a
                // second disconnect does nothing.
                o6_2 session2 = ((v6_2) this.target).c;
                ComponentName boundIntent = (ComponentName) this.payload;
                session2.i();
                if (session2.d != null) {
                    session2.d = null;
                    session2.b()
                            .n.b(boundIntent, "Disconnected from device MeasurementService");
                    session2.i();
                    session2.u();
                }
                return;
            }
            case 21: {
                ((j7_2) this.payload).S();
                // Kind 21 appends the target runnable to the payload's p list, creating the list
                // on first use; S() and U() bracket the append.
                j7_2 service2 = (j7_2) this.payload;
                Runnable pendingTask = (Runnable) this.target;
                service2.e()
                        .i();
                if (service2.p == null) {
                    service2.p = new ArrayList<>();
                }
                service2.p.add(pendingTask);
                ((j7_2) this.payload).U();
                return;
            }
            case 22: {
                // Kind 22 installs the payload as the interceptor d on the t5_2; a null payload
                // clears it without any check.
                t5_2 interceptor = ((AppMeasurementDynamiteService) this.target).a.p;
                a5_2.g(interceptor);
                f5_2 options = (f5_2) this.payload;
                interceptor.i();
                interceptor.m();
                if (options != null) {
                    f5_2 current = interceptor.d;
                    // Replacing one non-null interceptor with a different one passes
                    // "EventInterceptor already set." and false to f4.k1_2.q; a first install
                    // passes true, and the same object again skips the call.
                    if (options != current) {
                        f4.k1_2.q("EventInterceptor already set.", current == null);
                    }
                }
                interceptor.d = options;
                return;
            }
            case 23: {
                // Kind 23 builds the j7_2's upload components in a fixed order, calling n() on
                // each before its field is set, then marks m and starts work.
                j7_2 service6 = (j7_2) this.target;
                service6.e()
                        .i();
                service6.k = new o4_2(service6);
                n3.k_2 storage = new n3.k_2(service6);
                storage.n();
                service6.c = storage;
                n3.f_2 mainActivity2 = service6.M();
                q4_2 q4_2Var = service6.a;
                f4.k1_2.p(q4_2Var);
                mainActivity2.c = q4_2Var;
                y6_2 runnable1 = new y6_2(service6);
                runnable1.n();
                service6.i = runnable1;
                q7_2 runnable3 = new q7_2(service6);
                runnable3.n();
                service6.f = runnable3;
                k6_2 runnable4 = new k6_2(service6);
                runnable4.n();
                service6.h = runnable4;
                e7_2 runnable5 = new e7_2(service6);
                runnable5.n();
                service6.e = runnable5;
                service6.d = new j4_2(service6);
                // r and s are compared after all components exist; a mismatch logs both counts but
                // does not stop start-up.
                if (service6.r != service6.s) {
                    n3.c4_2 log = service6.b();
                    log.f.a(Integer.valueOf(service6.r), Integer.valueOf(service6.s), "Not all upload components initialized");
                }
                service6.m = true;
                j7_2 runnable2 = (j7_2) this.target;
                runnable2.e()
                         .i();
                n3.k_2 database = runnable2.c;
                j7_2.t(database);
                database.e0();
                // A first-run time of 0 is replaced with the current wall-clock time after d()
                // runs; a stored value is left alone.
                if (runnable2.i.g.b() == 0L) {
                    m4_2 firstRun = runnable2.i.g;
                    runnable2.d();
                    firstRun.c(
                            System.currentTimeMillis());
                }
                // A() runs on every pass through this branch, after the database's e0().
                runnable2.A();
                return;
            }
            case 24: {
                // Kind 24: a payload whose d flag is set makes the owner's e call i() without
                // running the continuation; otherwise the continuation in d is applied to the
                // payload, and its result or failure goes to e.
                if (((o3.q_2) this.payload).d) {
                    ((o3.l_2) this.target).e.i();
                } else {
                    Object result;
                    try {
                        result = ((o3.l_2) this.target).d.h(
                                (o3.h_2) this.payload);
                    } catch (o3.f_2 genericMsg3) {
                        // An o3.f_2 whose cause is an Exception reports that cause instead of the
                        // wrapper; a cause that is not an Exception, or none, reports the wrapper
                        // itself.
                        if (genericMsg3.getCause() instanceof Exception) {
                            ((o3.l_2) this.target).e.g((Exception) genericMsg3.getCause());
                            return;
                        }
                        ((o3.l_2) this.target).e.g(genericMsg3);
                        return;
                    } catch (Exception genericMsg) {
                        ((o3.l_2) this.target).e.g(genericMsg);
                        return;
                    }
                    ((o3.l_2) this.target).e.h(result);
                }
                return;
            }
            case 25: {
                o3.h_2 task;
                // Kind 25 runs the continuation to get a follow-up task, reports failures to e as
                // kind 24 does, and fails the owner with a NullPointerException through g when the
                // task is null.
                try {
                    task = (o3.h_2) ((o3.l_2) this.target).d.h(
                            (o3.h_2) this.payload);
                } catch (o3.f_2 genericMsg) {
                    if (genericMsg.getCause() instanceof Exception) {
                        ((o3.l_2) this.target).e.g((Exception) genericMsg.getCause());
                        return;
                    }
                    ((o3.l_2) this.target).e.g(genericMsg);
                    return;
                } catch (Exception genericMsg2) {
                    ((o3.l_2) this.target).e.g(genericMsg2);
                    return;
                }
                if (task == null) {
                    ((o3.l_2) this.target).g(new NullPointerException("Continuation returned null"));
                    return;
                }
                // The follow-up task must be an o3.q_2; the owner is attached to it three times
                // with o3.j_2.b, and k() is called after each.
                e.o0_2 lVar = o3.j_2.b;
                o3.l_2 owner = (o3.l_2) this.target;
                o3.q_2 taskImpl = (o3.q_2) task;
                // Forward success, failure and cancellation of the returned task to the owner
                taskImpl.b.d(new o3.n_2(lVar, (o3.e_2) owner));
                taskImpl.k();
                taskImpl.b.d(new o3.n_2(lVar, (o3.d_2) owner));
                taskImpl.k();
                taskImpl.b.d(new o3.n_2(lVar, (o3.c_2) owner));
                taskImpl.k();
                return;
            }
            case 26: {
                // Kinds 26 to 28 read the listener in e while holding the lock on d, so a listener
                // cleared under that lock is not called, and a null listener ends the run.
                o3.n_2 s2 = (o3.n_2) this.target;
                synchronized (s2.d) {
                    v8.b_2 continuation = (v8.b_2) s2.e;
                    if (continuation != null) {
                        o3.h_2 completedTask = (o3.h_2) this.payload;
                        // A non-null exception is wrapped by a5.f_2.i and passed to h; without
                        // one, a set d flag on the task means m(null) is called instead of h;
                        // otherwise the result c() is passed to h.
                        Exception error = completedTask.b();
                        x7.e_2 resumeTarget;
                        Object value;
                        if (error == null) {
                            if (((o3.q_2) completedTask).d) {
                                continuation.a.m(null);
                                return;
                            }
                            resumeTarget = continuation.a;
                            value = completedTask.c();
                        } else {
                            resumeTarget = continuation.a;
                            value = a5.f_2.i(error);
                        }
                        resumeTarget.h(value);
                    }
                }
                return;
            }
            case 27: {
                o3.n_2 s3 = (o3.n_2) this.target;
                synchronized (s3.d) {
                    // Kind 27 forwards the completed task's exception to the failure listener held
                    // in e.
                    o3.d_2 listener3 = (o3.d_2) s3.e;
                    if (listener3 != null) {
                        Exception failure = ((o3.h_2) this.payload).b();
                        f4.k1_2.p(failure);
                        listener3.g(failure);
                    }
                }
                return;
            }
            case 28: {
                o3.n_2 s4 = (o3.n_2) this.target;
                synchronized (s4.d) {
                    // Kind 28 forwards the completed task's result c() to the listener's h.
                    o3.e_2 listener4 = (o3.e_2) s4.e;
                    if (listener4 != null) {
                        listener4.h(
                                ((o3.h_2) this.payload).c());
                    }
                }
                return;
            }
            default: {
                // Any kind above 28 or below 0 runs the o3.g_2 continuation in d on the completed
                // task's result; unlike kinds 24 and 25, a CancellationException here cancels the
                // owner through c().
                o3.q_2 task3;
                try {
                    task3 = ((o3.g_2) ((o3.n_2) this.target).d).a(
                            ((o3.h_2) this.payload).c());
                } catch (o3.f_2 genericMsg5) {
                    if (genericMsg5.getCause() instanceof Exception) {
                        ((o3.n_2) this.target).g((Exception) genericMsg5.getCause());
                        return;
                    }
                    ((o3.n_2) this.target).g(genericMsg5);
                    return;
                } catch (CancellationException cancellationException) {
                    ((o3.n_2) this.target).c();
                    return;
                } catch (Exception genericMsg4) {
                    ((o3.n_2) this.target).g(genericMsg4);
                    return;
                }
                if (task3 == null) {
                    ((o3.n_2) this.target).g(new NullPointerException("Continuation returned null"));
                    return;
                }
                e.o0_2 hVar = o3.j_2.b;
                o3.n_2 owner = (o3.n_2) this.target;
                // Forward success, failure and cancellation of the returned task to the owner
                task3.b.d(new o3.n_2(hVar, (o3.e_2) owner));
                task3.k();
                task3.b.d(new o3.n_2(hVar, (o3.d_2) owner));
                task3.k();
                task3.b.d(new o3.n_2(hVar, (o3.c_2) owner));
                task3.k();
            }
        }
    }

}

package androidx.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.chauffage.ChauffageFragment;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAutomatismesLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationConnexionLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationFragment;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationVersionsLayout;

import java.util.concurrent.TimeoutException;

import app.alarm.AlarmDialogFragment;
import app.alarm.ConfigCallback;
import app.alarm.DeviceScanCallback;
import app.alarm.ZoneUpdateListener;
import app.chauffage.ChauffageRefreshRunnable;
import app.devices.PanelSession;
import app.devices.RetryingRequest;
import app.main.MainActivity2;
import app.provider.UsageNotifier;
import app.webconnection.MediationWebConnection;
import app.widget.ListViewAutoScroller;
import app.widget.ScrollState;
import network.LocalizationConnection;
import network.LocalizationLookupThread;

/**
 * The app's posted tasks, new f_2(kind, c):
 * 4 one step of a list's edge auto-scroll; 8 MainActivity 2 s after start: the gateway's
 * configuration lock is sent (PanelSession retries once when the gateway is not known yet);
 * 9 SplashActivity 2 s after start: asks for the notification permission (request code 0) that
 * connection errors need; 11 end of a device scan: the room presenter refreshes; 12 the versions
 * page retries while the gateway is unknown; 13 an alarm (gateway) change reaches the alarm
 * buttons; 14 a device search that got no answer in 30 s ends its round with what it has;
 * 15 PanelSession's lock retry; 17 the heating page's wait dialog closes after 5 s; 18, 21 the
 * selected row of a device list is scrolled into view; 19 the connexion page shows fresh values;
 * 20 the configuration page retries opening the room list; 24 the localisation lookup starts;
 * 25 a websocket handshake still pending after 60 s fails; 26 discovery listeners hear the count.
 */
public final class f_2 implements Runnable {
    public final int kind;
    public final Object c;

    public f_2(int kind, Object c) {
        this.kind = kind;
        this.c = c;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                scrollStep((ListViewAutoScroller) this.c);
                break;
            case 8:
            case 15: {
                PanelSession session = this.kind == 8 ? ((MainActivity2) this.c).sessionState : (PanelSession) this.c;
                try {
                    session.sendLock();
                } catch (RemoteException e) {
                    session.app.showConnectionError();
                }
                break;
            }
            case 9: {
                Activity activity = (Activity) this.c;
                String permission = "android.permission.POST_NOTIFICATIONS";
                if (Build.VERSION.SDK_INT >= 33 && !activity.isFinishing()
                        && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{permission}, 0);
                }
                break;
            }
            case 11:
                ((DeviceScanCallback) this.c).owner.setControlsEnabled(false);
                break;
            case 12: {
                ConfigurationVersionsLayout layout = (ConfigurationVersionsLayout) ((ConfigCallback) this.c).value;
                if (layout != null && layout.isAttachedToWindow()) {
                    layout.loadVersions(true);
                }
                break;
            }
            case 13: {
                AlarmDialogFragment owner = ((ZoneUpdateListener) this.c).owner;
                if (owner.primaryListener != null && owner.primaryListener.rootView != null) {
                    owner.primaryListener.updateAlarmUi(owner.getArmState());
                }
                if (owner.secondaryListener != null && owner.secondaryListener.rootView != null) {
                    owner.secondaryListener.updateAlarm(owner.getArmState());
                }
                break;
            }
            case 14:
                ((RetryingRequest) this.c).onSearchFinished(0);
                break;
            case 17: {
                ChauffageFragment fragment = ((ChauffageRefreshRunnable) this.c).fragment;
                if (fragment.waitDialog != null) {
                    try {
                        fragment.waitDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    fragment.waitDialog = null;
                }
                break;
            }
            case 18: {
                ConfigurationAutomatismesLayout layout = (ConfigurationAutomatismesLayout) this.c;
                showSelected((ListView) layout.findViewById(R.id.device_list), layout.getCurrentDevice());
                break;
            }
            case 21: {
                ConfigurationRoomLayout layout = (ConfigurationRoomLayout) this.c;
                showSelected((ListView) layout.findViewById(R.id.device_list), layout.getCurrentDevice());
                break;
            }
            case 19:
                ((ConfigurationConnexionLayout) this.c).refresh();
                break;
            case 20:
                ((ConfigurationFragment) this.c).openRoomListWhenReady();
                break;
            case 24: {
                LocalizationConnection connection = (LocalizationConnection) this.c;
                if (connection.lookupThread != null) {
                    connection.lookupThread.interrupt();
                }
                LocalizationLookupThread lookup = new LocalizationLookupThread();
                lookup.deviceId = connection.connectionName;
                lookup.url = connection.localizationServerAddress;
                lookup.fallbackAddress = connection.publicAddress;
                lookup.fallbackPort = connection.publicPort;
                lookup.handler = connection.netbiosThreadHandler;
                connection.lookupThread = lookup;
                lookup.start();
                break;
            }
            case 25: {
                MediationWebConnection connection = (MediationWebConnection) this.c;
                if (connection.connecting && connection.socket == null) {
                    connection.connecting = false;
                    connection.onError(new TimeoutException("websocket handshake"));
                }
                break;
            }
            case 26:
                ((UsageNotifier) this.c).onDiscoveryChanged();
                break;
            default:
                throw new IllegalStateException("f_2: no task of kind " + this.kind);
        }
    }

    public static void showSelected(ListView list, int position) {
        if (list != null && position >= 0 && position < list.getCount()) {
            list.smoothScrollToPosition(position);
        }
    }

    /** Scrolls by the ramped velocity for the time since the last step, then posts the next. */
    public final void scrollStep(ListViewAutoScroller scroller) {
        if (!scroller.animating) {
            return;
        }
        ScrollState state = scroller.scrollState;
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (scroller.pendingStart) {
            scroller.pendingStart = false;
            state.startTime = now;
            state.stopTime = -1L;
            state.deltaTime = now;
        }
        boolean rampedDown = state.stopTime > 0 && now > state.stopTime + state.effectiveRampDown;
        if (rampedDown || !scroller.canScroll()) {
            scroller.animating = false;
            return;
        }
        scroller.runnableStarted = true;
        long elapsed = now - state.deltaTime;
        state.deltaTime = now;
        int dy = (int) (elapsed * state.getValueAt(now) * state.targetVelocityY);
        if (dy != 0) {
            scroller.listView.scrollListBy(dy);
        }
        View view = scroller.view;
        view.postOnAnimation(this);
    }
}

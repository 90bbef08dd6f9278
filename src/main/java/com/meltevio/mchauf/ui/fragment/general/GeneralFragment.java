/*
 * Sets up the general screen. Each time its view is created, a new CommandFragment is built and
 * passed both to the activity's settings helper as its primaryListener and to a transaction for
 * the panel_zone container. The helper is added to the fragment manager and wired to the heating,
 * security, lighting, shutter, cache and message-queue sources only when it is not already held.
 * Later calls skip that wiring and just repoint the helper at the new panel.
 */
package com.meltevio.mchauf.ui.fragment.general;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.k0_2;

import com.meltevio.mchauf.R;

import app.fragment.BaseFragment;
import fragment.control.CommandFragment;
import app.location.LocationSource;
import app.alarm.AlarmDialogFragment;
import app.alarm.ListenerHolder;
import app.alarm.ZoneUpdateListener;
import app.main.MainActivity2;

import java.util.List;

public class GeneralFragment extends BaseFragment {

    public CommandFragment panelFragment;

    @Override
    public final void onViewCreated(View view) {
        panelFragment = new CommandFragment();

        // Register the general helper unless the fragment manager already holds it
        AlarmDialogFragment generalHelper = ((MainActivity2) d()).settingsManager;
        k0_2 fm = L;
        generalHelper.primaryListener = panelFragment;
        int i = 0;
        while (true) {
            // Only a walk that ends without a match reaches the registration. This keeps repeated
            // view creations from adding the same listeners twice.
            if (i >= fm.C()) {
                fm.b(generalHelper);
                MainActivity2 activity = generalHelper.context;
                // Each source gets its own ZoneUpdateListener on the same helper; the listeners
                // differ only by the int 0 to 4.
                activity.hvacController.addListener("GeneralHelper-thermic", new ZoneUpdateListener(generalHelper, 0));
                activity.securityController.addListener("GeneralHelper-security", new ZoneUpdateListener(generalHelper, 1));
                activity.primaryListener.addListener("GeneralHelper-lighting", new ZoneUpdateListener(generalHelper, 2));
                activity.secondaryListener.addListener("GeneralHelper-shutter", new ZoneUpdateListener(generalHelper, 3));
                activity.cacheStore.listeners.add(new ZoneUpdateListener(generalHelper, 4));
                ListenerHolder refreshListener = new ListenerHolder(generalHelper);
                LocationSource registry = activity.messageQueue;
                ((List) registry.listeners).add(refreshListener);
                registry.update();
                generalHelper.update();
                break;
            }
            // The comparison is by identity, so only this same helper instance counts as already
            // held.
            if ((Object) fm.d.get(i) == generalHelper) {
                break;
            }
            i++;
        }

        // Finish
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(L);
        // This runs on every call, after the registration check, using the new CommandFragment the
        // helper now points at.
        ft.i(R.id.panel_zone, panelFragment);
        ft.e();
    }

    @Override
    public final void C(boolean direct) {
        super.C(direct);
    }

    @Override
    public final void onClick(View source) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.general_fragment, container, false);
    }
}

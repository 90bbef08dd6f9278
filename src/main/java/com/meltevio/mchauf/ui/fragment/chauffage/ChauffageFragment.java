/*
 * Heating screen showing one button per HVAC group that has a member in a known non-repeater
 * state. The zone's left padding is worked out from the leftover screen width. r takes the
 * activity's connection manager as the shared controller, points it at this fragment and its
 * fragment manager, and registers heating listeners. t shows a wait dialog, schedules a refresh,
 * refreshes the toolbar and builds the buttons. Tapping a room opens the command fragment over a
 * grayed overlay, and the controller's selectedItem, selectedRoomName, commandFragment, host and
 * fragmentManager are read and written here.
 */
package com.meltevio.mchauf.ui.fragment.chauffage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meltevio.mchauf.R;

import app.state.HeatingMode;

import app.alarm.HeatingZoneListener;
import app.alarm.HeatingDialogController;

import app.fragment.BaseFragment;

import app.chauffage.ChauffageCommandeFragment;
import app.chauffage.ChauffageRefreshRunnable;
import app.chauffage.PaddingLayoutListener;
import app.chauffage.HeatingToolbarFragment;

import app.async.AsyncTasks;

import app.main.MainActivity2;

import app.model2.Device;
import app.model2.HvacState;

import java.util.Collection;
import java.util.Map;

public class ChauffageFragment
    extends BaseFragment
    implements View.OnClickListener {

    /**
     * Sentinel meaning the paddings have not been worked out yet; both paddings start at it.
     */
    public static final int DEFAULT_SPACING = 0;

    /**
     * Cached halves of the width left over after whole buttons, for the short and the long screen
     * side; see computePadding.
     */
    public int portraitPadding = DEFAULT_SPACING;
    public int landscapePadding = DEFAULT_SPACING;
    public HeatingDialogController controller;

    /**
     * Non-null while the connection wait dialog may still be open.
     */
    public Dialog waitDialog;
    /**
     * Created with the fragment, so posted refresh runnables run on the thread that created it.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshToolbar();

        // An orientation change switches between the cached portrait and landscape paddings.
        if (N1 != null) {
            ViewGroup group = N1.findViewById(R.id.zone_boutons);
            int padding = computePadding(group);
            group.setPadding(padding, group.getPaddingTop(), group.getPaddingRight(), group.getPaddingBottom());
        }
    }

    public final int computePadding(ViewGroup group) {

        // With no children, or before the first child has a width, there is nothing to divide by,
        // so 0 is returned and the cache stays empty.
        if (group.getChildCount() < 1)
            return 0;

        if (landscapePadding == DEFAULT_SPACING) {

            int blockWidth = group.getChildAt(0).getWidth();
            if (blockWidth == 0)
                return 0;

            Activity activity = d();
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // Sizes are in pixels. Example: a 1920 x 1080 screen with 200-pixel buttons gives 1920
            // % 200 / 2 = 60 for landscape and 1080 % 200 / 2 = 40 for portrait. If the long side
            // divides evenly, the landscape value is 0 and these sums are redone on the next call.
            landscapePadding = Math.max(point.x, point.y) % blockWidth / 2;
            portraitPadding = Math.min(point.x, point.y) % blockWidth / 2;
        }

        int paddingH;
        // Both values are cached, so rotating needs no new measurement.
        if (x().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            paddingH = portraitPadding;
        } else {
            paddingH = landscapePadding;
        }

        return paddingH;
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof ChauffageItem) {
            // A second room tap is ignored while one is selected, so only one command fragment is
            // opened at a time.
            if (controller.selectedItem == null) {
                controller.selectedRoomName = (controller.selectedItem = (ChauffageItem) v).getRoomId();
                controller.commandFragment = new ChauffageCommandeFragment();
                View controllerView = controller.host.N1;
                if (controllerView != null) {
                    // The overlay is shown on the host's view; r sets the host to this fragment.
                    controllerView.findViewById(R.id.grayed).setVisibility(View.VISIBLE);
                }
                // Transaction on the controller's fragment manager, built with the enter and leave
                // animations and the commande_chauffage container for the new command fragment.
                BackStackRecord trx = new BackStackRecord(controller.fragmentManager);
                trx.j(R.anim.enter, R.anim.leave, R.anim.enter, R.anim.leave);
                trx.c();
                trx.i(R.id.commande_chauffage, controller.commandFragment);
                trx.e();
            }
        } else if (v.getId() == R.id.grayed) {
            // The overlay acts only while a room is selected.
            if (controller.selectedItem != null) {
                controller.fragmentManager.N();
            }
        }
    }

    @Override
    public final void t(View view) {
        // populateButtons closes this dialog when it adds a room button, and s closes it too.
        waitDialog = AsyncTasks.showWaitDialog(g(), x().getResources().getString(R.string.waiting_connexion));
        waitDialog.show();
        // Refresh runnable with mode 0 after five seconds; setUserVisible posts mode 1 after 200
        // ms.
        handler.postDelayed(new ChauffageRefreshRunnable(this, 0), 5000);
        refreshToolbar();

        if (N1 != null) {
            ViewGroup group = N1.findViewById(R.id.zone_boutons);
            // Until layout has given the first button a width, computePadding yields 0; the
            // listener gets this fragment and the zone.
            group.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(this, group));
        }

        populateButtons();
    }

    @Override
    public final void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
        // Only becoming visible triggers a toolbar refresh and a quick refresh 200 ms later;
        // hiding does nothing extra.
        if (visible) {
            refreshToolbar();
            handler.postDelayed(new ChauffageRefreshRunnable(this, 1), 200);
        }
    }

    /**
     * Met à jour la barre de menu.
     */
    public final void refreshToolbar() {
        // A new toolbar fragment is created on each call rather than reused.
        Fragment fragment = new HeatingToolbarFragment();
        FragmentManager mgr = f();
        BackStackRecord trx = new BackStackRecord(mgr);
        try {
            trx.i(R.id.toolbar_chauffage, fragment);
            trx.e();
        } catch (IllegalStateException isex) {
            Log.e("majInfoBar", isex.getMessage());
        }
    }

    /**
     * Créer les boutons affichés sur l'IHM.
     */
    public final void populateButtons() {

        if (N1 == null) return;

        ViewGroup group = N1.findViewById(R.id.zone_boutons);
        // on supprime tous les éléments avant d'en ajouter.
        group.removeAllViews();

        boolean repeaterOnly;

        Map groups = controller.getHvacGroups();
        // A null group map leaves the zone empty and skips the padding update.
        if (groups == null) return;
        Collection<Device> deviceList = groups.values();

        for (Device entry: deviceList) {
            MainActivity2 main = controller.mainController;
            Device group2 = entry;
            // Null group entries are skipped.
            if (group2 == null)
                continue;
            try {
                // A group stays hidden unless at least one member with a known state is not
                // REPEATER. Example: members A in REPEATER and B unknown to hvacController are
                // hidden, and a group with no members is hidden too.
                repeaterOnly = true;
                innerLoop:
                for (String entry2 : group2.children) {
                    HvacState inner = (HvacState) main.hvacController.getItem(entry2);
                    if (inner != null) {
                        if (inner.state != HeatingMode.REPEATER) {
                            repeaterOnly = false;
                            break innerLoop;
                        }
                    }
                }

                if (!repeaterOnly) // si groupe ne contient qu'un repeater, on affiche pas
                {
                    Context context = g();
                    ChauffageItem button = new ChauffageItem(context);
                    button.setup(context, null);
                    button.setRoomId(entry.name);

                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    button.setOnClickListener(this);

                    // The average indoor temperature and the error flag come from the controller;
                    // bindRoom shows "-" for values at or below -100.
                    float temp = controller.averageIndoorTemperature(entry);
                    button.bindRoom(entry, temp, controller.hasErrorDevice(entry));

                    group.addView(button);
                    // The wait dialog is closed on the first added button. An
                    // IllegalArgumentException on dismiss is printed, and the field is still
                    // cleared.
                    if (waitDialog != null) {
                        try {
                            waitDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        waitDialog = null;
                    }
                }

            } catch (RemoteException re) {
                main.showConnectionError();
            }
        }

        // Padding is applied once all buttons are added.
        int padding = computePadding(group);
        group.setPadding(padding, group.getPaddingTop(), group.getPaddingRight(), group.getPaddingBottom());
    }

    @Override
    public final void s() {
        L1 = true;

        // Closes the wait dialog if one is still referenced.
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    @Override
    public final View r(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.chauffage_fragment, container, false);

        // The activity's connectionManager is the controller shared with the listeners registered
        // below.
        controller = ((MainActivity2) d()).connectionManager;
        FragmentManager mgr = L;
        controller.host = this;
        controller.fragmentManager = mgr;
        mgr.b(controller);

        // on demande a être notifié des événements relatifs aux groupes
        MainActivity2 main = controller.mainController;
        // Mode 0 goes to hvacController under the name "ChauffageHelper" and mode 1 to the cache
        // store's listeners; both act on the same controller.
        main.hvacController.addListener("ChauffageHelper", new HeatingZoneListener(controller, 0));
        HeatingZoneListener callback = new HeatingZoneListener(controller, 1);
        main.cacheStore.listeners.add(callback);

        View grayed = view.findViewById(R.id.grayed);
        // Taps on the overlay are handled by onClick.
        grayed.setOnClickListener(this);

        return view;
    }
}

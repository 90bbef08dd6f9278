/*
 * Heating command panel for the selected device group. It shows the group's average setpoint,
 * indoor temperature, window and presence icons, and a set of controls that depends on the group's
 * worst state, and it sends commands to each child of the group that the hvac controller finds.
 * Holding plus or minus starts a RepeatRunnable chain that steps currentPosition while pressing
 * stays true; on release the final value is sent as the setpoint. The info button flips the panel
 * to an HTML description, and FlipAnimationListener restores the hidden views when it flips back.
 * RemoteExceptions from the hvac controller end up in showConnectionError.
 */
package app.chauffage;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltevio.mchauf.R;

import java.util.Locale;

import app.alarm.HeatingDialogController;
import app.main.MainActivity2;
import app.model2.Device;
import app.model2.HvacState;
import app.state.HeatingMode;
import app.ui.FlipAnimation;

public class ChauffageCommandeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Created with no Looper argument, so it posts the RepeatRunnable steps to the looper of the
     * thread that creates this fragment.
     */
    public final Handler handler = new Handler();

    public HeatingDialogController presenter;

    /**
     * Setpoint being edited during a plus or minus press. It is seeded from the group average at
     * ACTION_DOWN, stepped by RepeatRunnable, and sent to the devices on release.
     */
    public float currentPosition;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. RepeatRunnable stops reposting
     * itself once this is false.
     */
    public boolean pressing = false;

    /**
     * Booster progress bar visibility saved before flipping to the info face, so
     * FlipAnimationListener can put it back afterwards.
     */
    public boolean boosterProgressVisible = false;

    // region View.OnClickListener
    @Override
    public final void onClick(View v) {
        // The info button and the close-info button both run the same flip toggle.
        if (v.getId() == R.id.infos || v.getId() == R.id.close_infos) {
            toggleInfos();
        } else if (v.getId() == R.id.button_booster) {
            Device group = presenter.getSelectedGroup();
            // Booster toggle. If the group's worst state is not BOOSTER, boost is started on each
            // child that is found; otherwise it is stopped. Missing children are skipped, and a
            // RemoteException abandons the rest of the loop.
            if (presenter.getWorstState(group) != HeatingMode.BOOSTER) {
                MainActivity2 activity = presenter.mainController;
                try {
                    for (String id : group.children) {
                        HvacState child = (HvacState) activity.hvacController.getItem(id);
                        if (child != null) {
                            activity.hvacController.startBooster(child);
                        }
                    }
                } catch (RemoteException ex) {
                    activity.showConnectionError();
                }
                // Redraws through the presenter's commandFragment. This also runs after a
                // RemoteException, so the panel reflects whatever state was reached.
                presenter.commandFragment.refreshView();
            } else {
                MainActivity2 activity = presenter.mainController;
                try {
                    for (String id : group.children) {
                        HvacState child = (HvacState) activity.hvacController.getItem(id);
                        if (child != null) {
                            activity.hvacController.stopBooster(child);
                        }
                    }
                } catch (RemoteException ex) {
                    activity.showConnectionError();
                }
                presenter.commandFragment.refreshView();
            }
        } else if (v.getId() == R.id.close) {
            // Close acts only when the presenter has a selected item.
            if (presenter.selectedItem != null) {
                presenter.fragmentManager.N();
            }
        } else if (v.getId() == R.id.grayed) {
            if (presenter.selectedItem != null) {
                presenter.fragmentManager.N();
            }
        }
    }
    //endregion

    //region View.OnTouchListener
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every path returns false, so the event is not consumed and the button's own press
        // handling still runs.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressing = true;
                // Seeding from the current group average makes the steps start from the value
                // already shown.
                currentPosition = presenter.averageSetpoint(presenter.getSelectedGroup());
                if (v.getId() == R.id.button_plus) {
                    // The first step runs at once; later steps follow every 100 ms. For example,
                    // starting from 20.0, three steps display 20.5, 21.0 and 21.5.
                    handler.postDelayed(new RepeatRunnable(this, 0.5F, 100, 0), 0);
                    return false;
                } else if (v.getId() == R.id.button_moins) {
                    handler.postDelayed(new RepeatRunnable(this, -0.5F, 100, 0), 0);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel ends the repeat chain. Then currentPosition is sent to each
                // child that is found, the selected item is rebound, and the new average is shown.
                pressing = false;
                Device group = presenter.getSelectedGroup();
                float setpoint = currentPosition;
                MainActivity2 activity = presenter.mainController;
                // When there is no selected item or no command fragment, nothing is sent and the
                // edited value is dropped.
                if (presenter.selectedItem != null && presenter.commandFragment != null) {
                    try {
                        for (String id : group.children) {
                            HvacState child = (HvacState) activity.hvacController.getItem(id);
                            if (child != null) {
                                activity.hvacController.setSetpoint(child, setpoint);
                            }
                        }
                        presenter.selectedItem.bindRoom(group, presenter.averageIndoorTemperature(group), presenter.hasErrorDevice(group));
                        presenter.commandFragment.showTemperature(presenter.averageSetpoint(group));
                    } catch (RemoteException ex) {
                        activity.showConnectionError();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
    //endregion

    // region Fragment
    @Override
    public View r(LayoutInflater inflater, ViewGroup container) {
        // Casts d() to MainActivity2 and takes its connectionManager as the presenter. Every
        // handler below dereferences it.
        presenter = ((MainActivity2) d()).connectionManager;
        return inflater.inflate(R.layout.chauffage_commande_fragment, container, false);
    }

    @Override
    public void t(View view) {
        // A swipe anywhere on the panel goes to the GestureTouchListener. Plus and minus take raw
        // touches so they support press-and-hold; the other buttons take clicks.
        view.setOnTouchListener(new GestureTouchListener(this, d()));
        view.findViewById(R.id.button_plus).setOnTouchListener(this);
        view.findViewById(R.id.button_moins).setOnTouchListener(this);
        view.findViewById(R.id.infos).setOnClickListener(this);
        view.findViewById(R.id.close_infos).setOnClickListener(this);
        view.findViewById(R.id.button_booster).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        // Draws the initial state once the listeners are attached.
        refreshView();
    }
    //endregion

     public final void showBoosterControls() {
        // Layout for normal modes. Plus and minus become visible, the booster button shows only if
        // at least one found child has boosterAvailable, and the state text shows the group's
        // average setpoint.
        if (N1 == null) return;

        N1.findViewById(R.id.button_plus).setVisibility(View.VISIBLE);
        N1.findViewById(R.id.button_moins).setVisibility(View.VISIBLE);
        View boosterBtn = N1.findViewById(R.id.button_booster);
        Device group = presenter.getSelectedGroup();
        MainActivity2 activity = presenter.mainController;
        int visibility = View.INVISIBLE;
        try {
            boolean canBoost = false;
            for (String id : group.children) {
                HvacState child = (HvacState) activity.hvacController.getItem(id);
                if (child != null) {
                    canBoost |= child.boosterAvailable;
                }
            }
            if (canBoost) visibility = View.VISIBLE;
        } catch (RemoteException ex) {
            activity.showConnectionError();
        }
        // The button stays INVISIBLE when no child can boost or when the lookup threw.
        boosterBtn.setVisibility(visibility);

        N1.findViewById(R.id.booster_progressbar).setVisibility(View.GONE);
        N1.findViewById(R.id.state_icon).setVisibility(View.GONE);
        TextView widget = (TextView) N1.findViewById(R.id.state);
        widget.setText(presenter.averageSetpoint(presenter.getSelectedGroup()) + g().getString(R.string.degrees));

        // Resets the label that case 7 of refreshView changes to stop_booster.
        N1.<Button>findViewById(R.id.button_booster).setText(R.string.booster);
    }

     public final void hideControls() {
        // Used for worst-state ordinals 0 and 1. It hides every control and shows "-" as the
        // state.
        if (N1 == null) return;
        N1.findViewById(R.id.button_plus).setVisibility(View.INVISIBLE);
        N1.findViewById(R.id.button_moins).setVisibility(View.INVISIBLE);
        N1.findViewById(R.id.button_booster).setVisibility(View.INVISIBLE);
        N1.findViewById(R.id.booster_progressbar).setVisibility(View.GONE);
        N1.findViewById(R.id.state_icon).setVisibility(View.GONE);
        TextView widget = (TextView) N1.findViewById(R.id.state);
        widget.setText("-");
    }

    public final void toggleInfos()
    {
        // Returns without animating when N1 is null.
        if (N1 == null) return;

        View root = N1.findViewById(R.id.root_layout);
        View open = N1.findViewById(R.id.front_face);
        View close = N1.findViewById(R.id.back_face);

        // The animation is built to go from the front face to the back face. The GONE check below
        // decides whether to reverse it.
        FlipAnimation animation = new FlipAnimation(open, close);

        // A front face that is already GONE means the info face is showing. The from and to views
        // are swapped, and reverse is cleared so the flip goes back. The listener then restores
        // the title, close and progress bar when the flip ends.
        if (open.getVisibility() == View.GONE) {
            animation.reverse = false;
            View temp = animation.toView;
            animation.toView = animation.fromView;
            animation.fromView = temp;
            animation.setAnimationListener(new FlipAnimationListener(this));
        } else {
            // Flipping to the info face loads the group's HTML description into a WebView with a
            // transparent background.
            WebView web = N1.findViewById(R.id.infos_chauffage);
            web.setBackgroundColor(0); // transparent
            Device group = presenter.getSelectedGroup();
            String description = null;
            try {
                description = presenter.buildDescription(group);
            } catch (RemoteException ex) {
                presenter.mainController.showConnectionError();
            }
            // A RemoteException or a null description gives an empty page instead of a null
            // dereference.
            if (description == null) {
                description = "";
            }
            // The HTML is passed to loadData as base64, so its characters are not URL-decoded.
            // getBytes uses the platform default charset.
            String encoded = Base64.encodeToString(description.getBytes(), Base64.NO_PADDING);
            web.loadData(encoded, "text/html", "base64");
            web.reload();

            // The progress bar's visibility is saved before it is hidden, so the flip back can
            // restore it.
            boosterProgressVisible = N1.findViewById(R.id.booster_progressbar).getVisibility() == View.VISIBLE;
            N1.findViewById(R.id.booster_progressbar).setVisibility(View.INVISIBLE);

            // Title and close are hidden during the flip only when the smarthone_design resource
            // is false.
            if (!g().getResources().getBoolean(R.bool.smarthone_design)) {
                N1.findViewById(R.id.title).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.close).setVisibility(View.INVISIBLE);
            }
        }
        root.startAnimation(animation);
    }

    public final void showTemperature(float temperature) {
        // Called by RepeatRunnable on each step and by onTouch on release. It only displays the
        // value; it sends nothing.
        if (N1 == null) return;
        TextView widget = (TextView) N1.findViewById(R.id.state);
        widget.setText(temperature + g().getString(R.string.degrees));
    }

     public final void refreshView() {
        // Rebuilds the whole panel from the selected group. It returns without changes when N1 or
        // the group is null.
        if (N1 == null) return;

        Device group = presenter.getSelectedGroup();
        if (group == null) return;
        float temperature = presenter.averageSetpoint(group);
        // A zero average setpoint is treated as unknown and shown as "-".
        String consigne = temperature == 0 ? "-" : presenter.averageSetpoint(group) + g().getString(R.string.degrees);

        // An indoor average at or below -100 means there is no reading. Otherwise one decimal is
        // shown in the default locale, so 21.46 becomes "21.5" or "21,5".
        boolean notSet = presenter.averageIndoorTemperature(group) <= -100;
        String temperatureInt = notSet ? "-" : String.format(Locale.getDefault(), "%.1f", presenter.averageIndoorTemperature(group)) + g().getString(R.string.degrees);

        MainActivity2 activity = presenter.mainController;
        int visibility = View.INVISIBLE;
        try {
            boolean isWindowOpened = false;
            for (String id : group.children) {
                HvacState child = (HvacState) activity.hvacController.getItem(id);
                if (child != null) {
                    isWindowOpened |= child.windowOpened;
                }
            }
            // The window icon shows when any found child reports entrance (windowOpened). It stays invisible
            // on a RemoteException.
            visibility = isWindowOpened ? View.VISIBLE : View.INVISIBLE;
        } catch (RemoteException ex) {
            activity.showConnectionError();
        }

        N1.findViewById(R.id.window_opened).setVisibility(visibility);

        // Reset before the presence loop, so a failure there leaves the presence icon hidden.
        visibility = View.INVISIBLE;
        try {
            activity = presenter.mainController;
            boolean hasPresenceCapable = false;
            for (String id : group.children) {
                HvacState child = (HvacState) activity.hvacController.getItem(id);
                if (child != null) {
                    hasPresenceCapable |= child.presenceDetected;
                }
            }
            // The presence icon shows when any found child reports presence (presenceDetected).
            visibility = hasPresenceCapable ? View.VISIBLE : View.INVISIBLE;
        } catch (RemoteException ex) {
            activity.showConnectionError();
        }
        N1.findViewById(R.id.presence_detection).setVisibility(visibility);

        ((TextView) N1.findViewById(R.id.title)).setText(presenter.getSelectedGroup().description);
        ((TextView) N1.findViewById(R.id.state)).setText(consigne);
        ((TextView) N1.findViewById(R.id.temperature_indoor)).setText(temperatureInt);

        ((ImageButton) N1.findViewById(R.id.infos)).setImageResource(presenter.hasErrorDevice(presenter.getSelectedGroup()) ? R.drawable.warning : R.drawable.infos);

        // Progress value used when no derogation duration is configured.
        int currentValue = 100;
        // The ordinal picks the layout, so reordering HeatingMode changes the mapping. 0 and 1
        // hide everything, 2 shows an error, 3 off, 4 anti-frost, 5 normal controls, 6 the
        // derogation timer, 7 booster.
        int worstState = presenter.getWorstState(group).ordinal();
        switch (worstState) {
            case 0:
            case 1:
                hideControls();
                break;
            case 2:
                // Error state: all controls are hidden and the state text reads R.string.error.
                if (N1 == null) return;

                N1.findViewById(R.id.button_plus).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.button_moins).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.button_booster).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.booster_progressbar).setVisibility(View.GONE);
                N1.findViewById(R.id.state_icon).setVisibility(View.GONE);
                TextView widget = N1.findViewById(R.id.state);
                widget.setText(R.string.error);
                break;
            case 3:
                // Off state: the off icon and label replace the controls.
                if (N1 == null) return;

                N1.findViewById(R.id.button_plus).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.button_moins).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.button_booster).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.booster_progressbar).setVisibility(View.GONE);
                N1.findViewById(R.id.state_icon).setVisibility(View.VISIBLE);
                ((ImageView) N1.findViewById(R.id.state_icon)).setImageResource(R.drawable.off);
                ((TextView) N1.findViewById(R.id.state)).setText(R.string.off);
                break;
            case 4:
                if (N1 == null) return;
                activity = presenter.mainController;
                try {
                    // the normal controls stay available when the controller overrides anti-frost
                    if (!activity.hvacController.isAntiFrostOverridden()) {
                        N1.findViewById(R.id.button_plus).setVisibility(View.INVISIBLE);
                        N1.findViewById(R.id.button_moins).setVisibility(View.INVISIBLE);
                        N1.findViewById(R.id.button_booster).setVisibility(View.INVISIBLE);
                        N1.findViewById(R.id.booster_progressbar).setVisibility(View.GONE);
                        N1.findViewById(R.id.state_icon).setVisibility(View.VISIBLE);
                        ((ImageView) N1.findViewById(R.id.state_icon)).setImageResource(R.drawable.flocon);
                        ((TextView) N1.findViewById(R.id.state)).setText(R.string.anti_frost);
                        // This break leaves the switch, so showBoosterControls below is skipped.
                        // That method runs only when anti-frost is overridden or the check threw.
                        break;
                    }
                } catch (RemoteException ex) {
                    activity.showConnectionError();
                }
                showBoosterControls();
                break;
            case 5:
                showBoosterControls();
                break;
            case 6:
                if (N1 == null) return;
                N1.findViewById(R.id.button_plus).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.button_moins).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.button_booster).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.booster_progressbar).setVisibility(View.VISIBLE);
                N1.findViewById(R.id.state_icon).setVisibility(View.VISIBLE);
                ((ImageView) N1.findViewById(R.id.state_icon)).setImageResource(R.drawable.sablier);
                ((TextView) N1.findViewById(R.id.state)).setText(presenter.averageSetpoint(presenter.getSelectedGroup()) + g().getString(R.string.degrees));

                // Progress is the share of the derogation already elapsed, in integer arithmetic.
                // With 30 left of a 120 duration: 100 - 3000/120 = 100 - 25 = 75.
                int delay = presenter.maxTimeLeft(presenter.getSelectedGroup());
                int duration = presenter.mainController.statusReporter.getPreferences("THERMIC", true).getInt("DEROGATION_DURATION", 0);
                int percent = duration == 0 ? currentValue : 100 - (delay * 100 / duration);
                ((ProgressBar) N1.findViewById(R.id.booster_progressbar)).setProgress(percent);
                break;
            case 7:
                if (N1 == null) return;
                N1.findViewById(R.id.button_plus).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.button_moins).setVisibility(View.INVISIBLE);
                N1.findViewById(R.id.booster_progressbar).setVisibility(View.VISIBLE);
                N1.findViewById(R.id.state_icon).setVisibility(View.VISIBLE);
                ((ImageView) N1.findViewById(R.id.state_icon)).setImageResource(R.drawable.sablier);
                ((TextView) N1.findViewById(R.id.state)).setText(R.string.booster);
                // Relabels the booster button as a stop button. Its visibility is left as the
                // previous layout set it.
                N1.<Button>findViewById(R.id.button_booster).setText(R.string.stop_booster);
                // Same elapsed-share formula, measured against HvacState.BOOST_MINUTES_STEP. For
                // example, with a step of 60 and 15 left: 100 - 1500/60 = 75.
                percent = 100 - presenter.maxTimeLeft(presenter.getSelectedGroup()) * 100 / HvacState.BOOST_MINUTES_STEP;
                ((ProgressBar) N1.findViewById(R.id.booster_progressbar)).setProgress(percent);
                break;
            default:
                break;
        }
    }
}

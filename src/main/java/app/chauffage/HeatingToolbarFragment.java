/*
 * Keeps a toolbar in step with the controller held by MainActivity2: an alarm button, two zone
 * buttons and a weather panel. r fetches the controller from the activity and registers this
 * fragment as its secondaryListener. t then wires the three click handlers and fills each control
 * from the controller's current state. Later changes arrive through updateArmState and
 * updateDevice, and clicks go back to the controller through setArmMode and setZoneState. The
 * toolbar starts as a 50-pixel strip and grows to the hauteur_titre dimension whenever an update
 * shows content.
 */
package app.chauffage;

import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.q_2;

import app.alarm.AlarmDialogFragment;
import app.main.MainActivity2;
import app.model2.Device;
import app.model2.DeviceType;
import app.model2.Reading;
import app.state.AlarmState;
import app.state.DeviceState;
import app.async.AsyncTasks;

import com.meltevio.mchauf.R;
import com.google.android.gms.internal.measurement.k4_2;

import java.util.Locale;

public class HeatingToolbarFragment extends q_2 implements View.OnClickListener
{
    /**
     * Zone indexes passed to the controller. Index 0 drives menu_devices1 and pending1; any other
     * index drives menu_devices2 and pending2.
     */
    public static final int FIRST_DEVICE = 0;
    private static final int SECOND_DEVICE = 1;
    // Weather icon by condition code (androidx.activity.result.c_2.CONDITIONS: clear, cloudy, rain).
    private static final int[] WEATHER_ICONS = {R.drawable.meteo_soleil, R.drawable.meteo_nuages, R.drawable.meteo_pluie};
    /**
     * Set in r from the activity's settingsManager. Every other method dereferences it, so r must
     * have run before t, a click or any update.
     */
    public AlarmDialogFragment controller;
    /**
     * Becomes true once toggleDevice has sent a change for that zone, and while it is set
     * updateDeviceButton ignores that zone. This class never sets either flag back to false.
     */
    public boolean pending1 = false;
    public boolean pending2 = false;

    public HeatingToolbarFragment()
    {

    }

    /**
     * Casts d() to MainActivity2, so it only works under that activity. It registers this fragment
     * as the controller's secondaryListener before inflating the toolbar layout without attaching
     * it to container.
     */
    @Override
    public final View r(LayoutInflater inflater, ViewGroup container)
    {
        controller = ((MainActivity2) d()).settingsManager;
        controller.secondaryListener = this;
        return inflater.inflate(R.layout.chauffage_toolbar_fragment, container, false);
    }

    @Override
    public final void t(View view)
    {
        view.findViewById(R.id.menu_alarme).setOnClickListener(this);
        view.findViewById(R.id.menu_devices1).setOnClickListener(this);
        view.findViewById(R.id.menu_devices2).setOnClickListener(this);
        // Starts collapsed at 50 pixels. The update calls below expand it as soon as one of them
        // shows something.
        setLayoutHeight(view, false);
        updateAlarm(controller.getArmState());
        updateDeviceButton(FIRST_DEVICE, controller.getZoneState(FIRST_DEVICE));
        updateDeviceButton(SECOND_DEVICE, controller.getZoneState(SECOND_DEVICE));
        updateWeather((Reading) controller.context.messageQueue.reading);
    }

    @Override
    public final void onClick(View v)
    {
        if (v.getId() == R.id.menu_alarme)
        {
            AlarmState value = controller.getArmState();
            AlarmState alarmState;
            // Only FULL_ARMING leads to STOP. Every other state, including STOP and UNDEFINED,
            // asks for FULL_ARMING.
            if (value == AlarmState.FULL_ARMING) alarmState = AlarmState.STOP;
            else alarmState = AlarmState.FULL_ARMING;

            // With no stored code, the change goes to a k4_2 task run through AsyncTasks instead
            // of being sent here. With a code, the toolbar is updated first and that code is
            // passed along with the request.
            if (controller.context.securityController.getCode().isEmpty())
            {
                AsyncTasks.execute(d(), new k4_2(this, alarmState, 10));
            } else
            {
                String previousArmCode = controller.context.securityController.getCode();

                // The icon updateAlarm sets for the requested state is replaced just below by
                // alarme_disabled. updateAlarm changes nothing at all while the security
                // controller is busy.
                updateAlarm(alarmState);

                //update the view
                if (N1 != null)
                    ((TextView) N1.findViewById(R.id.menu_alarme)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alarme_disabled, 0, 0);

                controller.setArmMode(alarmState, previousArmCode);
            }
        } else if (v.getId() == R.id.menu_devices1)
        {
            toggleDevice(FIRST_DEVICE);
        } else if (v.getId() == R.id.menu_devices2)
        {
            toggleDevice(SECOND_DEVICE);
        }
    }

    /**
     * Does nothing while the security controller is busy or N1 is null. UNDEFINED hides the button
     * but keeps its space. Any other state shows alarme_on for FULL_ARMING and alarme_off
     * otherwise, then expands the toolbar.
     */
    public final void updateAlarm(AlarmState alarmValue)
    {
        if (controller.context.securityController.busy || N1 == null) return;

        if (AlarmState.UNDEFINED == alarmValue) N1.findViewById(R.id.menu_alarme).setVisibility(View.INVISIBLE);
        else
        {
            N1.findViewById(R.id.menu_alarme).setVisibility(View.VISIBLE);
            ((TextView) N1.findViewById(R.id.menu_alarme)).setCompoundDrawablesWithIntrinsicBounds(0, alarmValue == AlarmState.FULL_ARMING ? R.drawable.alarme_on : R.drawable.alarme_off, 0, 0);
            setLayoutHeight(N1, true);
        }
    }

    public final void updateDeviceButton(int index, DeviceState deviceValue)
    {
        // A pending toggle blocks every update for its zone. toggleDevice calls this before
        // setting the flag, so its own immediate update still gets through.
        if (index == 0)
        {
            if (pending1)
                return;
        } else if (pending2)
            return;

        if (N1 == null)
            return;
        ImageView imgDeviceMode = (ImageView) N1.findViewById(index == 0 ? R.id.menu_devices1 : R.id.menu_devices2);
        // A null or EMPTY state hides and disables the button. Any other state shows it with the
        // icon from getDeviceIcon, which can be 0 and so leave it with no background.
        if (deviceValue == null || deviceValue == DeviceState.EMPTY)
        {
            imgDeviceMode.setEnabled(false);
            imgDeviceMode.setVisibility(View.INVISIBLE);
            return;
        }

        imgDeviceMode.setEnabled(true);
        imgDeviceMode.setVisibility(View.VISIBLE);
        imgDeviceMode.setBackgroundResource(getDeviceIcon(index, deviceValue));
        setLayoutHeight(N1, true);
    }

    public final int getDeviceIcon(int index, DeviceState deviceValue)
    {
        // deviceValue is never null here, because updateDeviceButton filters null first and
        // toggleDevice passes UNDEFINED; that matters because equals is called on it below.
        Device zone = controller.findZone(index);
        // The icon depends on both the state and the zone type. Any other pair, or a zone with no
        // device, returns 0, which setBackgroundResource treats as removing the background.
        if (zone == null)
            return 0;
        // Example: a SHUTTER_GROUP zone in state ON gives volet_ouvert, while REPEATER and
        // UNDEFINED share the disabled drawable of their type.
        if (deviceValue.equals(DeviceState.ON) && zone.type == DeviceType.LIGHT_GROUP)
            return R.drawable.eclairage_on;
        else if (deviceValue.equals(DeviceState.OFF) && zone.type == DeviceType.LIGHT_GROUP)
            return R.drawable.eclairage_off;
        else if (deviceValue.equals(DeviceState.REPEATER) && zone.type == DeviceType.LIGHT_GROUP)
            return R.drawable.eclairage_disabled;
        else if (deviceValue.equals(DeviceState.UNDEFINED) && zone.type == DeviceType.LIGHT_GROUP)
            return R.drawable.eclairage_disabled;
        else if (deviceValue.equals(DeviceState.ON) && zone.type == DeviceType.SHUTTER_GROUP)
            return R.drawable.volet_ouvert;
        else if (deviceValue.equals(DeviceState.OFF) && zone.type == DeviceType.SHUTTER_GROUP)
            return R.drawable.volet_ferme;
        else if (deviceValue.equals(DeviceState.REPEATER) && zone.type == DeviceType.SHUTTER_GROUP)
            return R.drawable.volet_disabled;
        else if (deviceValue.equals(DeviceState.UNDEFINED) && zone.type == DeviceType.SHUTTER_GROUP)
            return R.drawable.volet_disabled;

        return 0;
    }

    public final void toggleDevice(int index)
    {
        DeviceState deviceValue = controller.getZoneState(index);
        // Only ON turns into OFF; OFF, UNDEFINED, REPEATER and EMPTY all turn into ON.
        DeviceState newValue = deviceValue == DeviceState.ON ? DeviceState.OFF : DeviceState.ON;

        if (index == FIRST_DEVICE)
        {
            // The button is updated before pending1 is set, since the flag would make
            // updateDeviceButton drop this call. The UNDEFINED icon, the disabled drawable, is
            // drawn over it straight after.
            updateDeviceButton(index, newValue);
            pending1 = true;
            if (N1 != null)
                N1.findViewById(R.id.menu_devices1).setBackgroundResource(getDeviceIcon(index, DeviceState.UNDEFINED));
            try
            {
                // A RemoteException is reported through showConnectionError. pending1 stays set
                // and the delayed runnable is still posted.
                controller.setZoneState(index, newValue);
            } catch (RemoteException e)
            {
                controller.context.showConnectionError();
            }
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. After 2000 ms the runnable receives this fragment, the index and
            // FIRST_DEVICE.
            new Handler().postDelayed(new MenuBackgroundRunnable(this, index, FIRST_DEVICE), 2000);
        } else
        {
            // Every index other than FIRST_DEVICE takes this branch, which mirrors the first one
            // using pending2, menu_devices2 and SECOND_DEVICE.
            updateDeviceButton(index, newValue);
            pending2 = true;
            if (N1 != null)
                N1.findViewById(R.id.menu_devices2).setBackgroundResource(getDeviceIcon(index, DeviceState.UNDEFINED));
            try
            {
                controller.setZoneState(index, newValue);
            } catch (RemoteException e)
            {
                controller.context.showConnectionError();
            }
            new Handler().postDelayed(new MenuBackgroundRunnable(this, index, SECOND_DEVICE), 2000);
        }
    }

    /**
     * Expects N1 to be non-null. A null reading hides the icon, temperature and city. Otherwise
     * weather.count must be 0, 1 or 2 to index WEATHER_ICONS.
     */
    public final void updateWeather(Reading weather)
    {
        ImageView imgWeather = (ImageView) N1.findViewById(R.id.menu_meteo_temps);
        TextView txtTemp = (TextView) N1.findViewById(R.id.menu_meteo_temperature);
        TextView txtCity = (TextView) N1.findViewById(R.id.menu_meteo_ville);
        if (weather == null)
        {
            imgWeather.setVisibility(View.INVISIBLE);
            txtTemp.setVisibility(View.INVISIBLE);
            txtCity.setVisibility(View.INVISIBLE);
            return;
        }

        imgWeather.setVisibility(View.VISIBLE);
        txtTemp.setVisibility(View.VISIBLE);
        txtCity.setVisibility(View.VISIBLE);

        imgWeather.setBackgroundResource(WEATHER_ICONS[weather.count]);
        // weight is printed with one decimal in the default locale and followed by the degrees
        // string. Example: 21.46 gives "21.5".
        txtTemp.setText(String.format(Locale.getDefault(), "%.1f", weather.weight) + g().getString(R.string.degrees));
        txtCity.setText(weather.locality);
        setLayoutHeight(N1, true);
    }

    /**
     * Replaces the view's layout params with new full-width FrameLayout params, so any margins or
     * gravity on the old params are lost.
     */
    public final void setLayoutHeight(View view, boolean extended)
    {
        // The extended height is the hauteur_titre dimension in pixels, cut to int. The collapsed
        // height is a fixed 50 pixels whatever the screen density.
        int height = extended ? (int) x().getResources().getDimension(R.dimen.hauteur_titre) : 50;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(layoutParams);
    }

    // Names the controller and zone listeners use for updateAlarm and updateDeviceButton.
    public final void updateArmState(AlarmState alarmValue)
    {
        updateAlarm(alarmValue);
    }

    public final void updateDevice(int index, DeviceState deviceValue)
    {
        updateDeviceButton(index, deviceValue);
    }
}

/*
 * Holds the heating screen's selection state and computes per-room figures from the HvacState of
 * each child named in a Device group. Each aggregate fetches the children one by one through
 * mainController.hvacController.getItem and skips any child without state. On RemoteException each
 * aggregate calls showConnectionError and returns a neutral value: false, 0, null or UNDEFINED.
 * Only buildDescription lets the exception reach its caller. The public fields are filled in from
 * outside, and mainController must be set before any aggregate runs.
 */
package app.alarm;

import android.content.DialogInterface;
import android.os.RemoteException;
import android.view.View;

import androidx.fragment.app.h0_2;
import androidx.fragment.app.k0_2;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.chauffage.ChauffageItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import app.chauffage.ChauffageCommandeFragment;
import app.fragment.BaseFragment;
import app.state.HeatingMode;
import app.main.MainActivity2;
import app.model2.Device;
import app.model2.DeviceType;
import app.model2.HvacState;
import app.util.AppHelpers;

public final class HeatingDialogController implements DialogInterface.OnDismissListener, h0_2 {
    /**
     * Fragment whose rootView holds the room buttons and the grayed overlay; HeatingZoneListener
     * also casts it to ChauffageFragment.
     */
    public BaseFragment  host;
    public MainActivity2 mainController;
    public ChauffageCommandeFragment commandFragment;
    /**
     * Name of the room whose details are open. getSelectedGroup uses it as the key into the HVAC
     * group map, and HeatingZoneListener compares it with device.name to decide whether to refresh
     * commandFragment.
     */
    public String selectedRoomName;
    /**
     * Button of the selected room; a() clears it and hides the overlay only while it is set.
     */
    public ChauffageItem selectedItem;
    public k0_2 fragmentManager;

    /**
     * Returns true as soon as one child is in HeatingMode.ERROR. A null device, no children,
     * children without state or a RemoteException all return false.
     */
    public final boolean hasErrorDevice(final Device device) {
        final MainActivity2 mainActivity2 = mainController;
        if (device == null) {
            return false;
        }
        try {

            for(var subDeviceName : device.children) {
                final var entity = (HvacState)mainActivity2.hvacController.getItem(subDeviceName);
                if (entity != null && entity.state == HeatingMode.ERROR) {
                    return true;
                }
            }
        }
        catch (final RemoteException ex) {
            mainActivity2.showConnectionError();
        }
        return false;
    }

    /**
     * Averages indoorTemperature over children that have state, are not REPEATER and have a value.
     * For example, 19.5 and 20.5 give 20.0. The result is 0.0 on RemoteException, distinct from
     * -888.
     */
    public final float averageIndoorTemperature(final Device device) {
        final MainActivity2 mainActivity2 = mainController;
        try {
            float totalTemp  = 0.0f;
            int deviceCount = 0;
            for (final var subDeviceName : device.children) {
                final var entity = (HvacState)mainActivity2.hvacController.getItem(subDeviceName);

                if(entity != null && !entity.state.toString().equals("REPEATER") && entity.indoorTemperature != null) {
                    totalTemp += entity.indoorTemperature;
                    ++deviceCount;
                }
            }
            // -888 marks that no reading is available
            if (deviceCount == 0) {
                return -888.0f;
            }
            // Divides by the number of children counted, not by children.size(). For example,
            // readings of 19.0 and 21.0 plus one child without a reading give 40.0 / 2 = 20.0.
            return totalTemp / (float)deviceCount;
        }
        catch (final RemoteException ex) {
            mainActivity2.showConnectionError();
            return 0.0f;
        }
    }

    /**
     * Averages derogationTemperature over the children that have one. Each value is doubled and
     * truncated into an int sum, the sum is divided as ints, and the result is then halved. For
     * example, 19.5 and 20.0 give 39 + 40 = 79, then 79 / 2 = 39, then 19.5. With no values the
     * result is 0.0, the same as after a RemoteException.
     */
    public final float averageSetpoint(final Device device) {
        final MainActivity2 mainActivity2 = mainController;
        try {
            int totalTemp  = 0;
            int deviceCount = 0;
            for (final var subDeviceName : device.children) {
                final var entity = (HvacState)mainActivity2.hvacController.getItem(subDeviceName);

                if(entity != null && entity.derogationTemperature != null) {
                    totalTemp += entity.derogationTemperature * 2.0F;// values are counted in half degrees
                    ++deviceCount;
                }
            }

            return deviceCount == 0 ? 0.0f
                                    : (float)(totalTemp / deviceCount) * 0.5f;
        }
        catch (final RemoteException ex) {

            mainActivity2.showConnectionError();
            return 0.0f;
        }
    }

    /**
     * Builds an HTML block for one room group: a heading with the room description, then, for each
     * child that has state, a line with its label, mode and any error text followed by a bulleted
     * list. Entries are separated by <HR>. Resource and device text goes through
     * MainActivity2.escapeText before the tags are appended, so only the markup is left unescaped.
     * Unlike the other helpers, it passes RemoteException to the caller.
     */
    public final String buildDescription(final Device device) throws RemoteException {
        final MainActivity2 mainActivity2 = this.mainController;
        String s = "<P>" + MainActivity2.escapeText(mainActivity2.getString(R.string.room_info) + " " + device.description) + " : <HR>";
        int n = 0;
        // device.parents is read at the same index n as device.children, so it must hold at least
        // as many entries. A child without state is skipped, but n still advances so the two lists
        // stay aligned.
        while (true) {
            ArrayList<String> deviceChildren = device.children;
            if (n >= deviceChildren.size()) {
                break;
            }
            var entity  =  (HvacState)mainActivity2.hvacController.getItem(deviceChildren.get(n));
            if (entity != null) {
            final StringBuilder sb = new StringBuilder(s);
            final String s2 = device.parents.get(n);
            String s3 = "";
            final int n2 = R.string.auto;
            int n3 = 0;
            // Maps the mode's ordinal to a label resource. Only ordinal 2 also takes entity.label
            // as the error text; for every other mode s3 stays empty and the following switch
            // leaves it as it is.
            switch (((HeatingMode) entity.state).ordinal()) {
                default: {
                    n3 = 0;
                    break;
                }
                case 0: {
                    n3 = R.string.undefined;
                    break;
                }
                case 1: {
                    n3 = R.string.repeater;
                    break;
                }
                case 2: {
                    s3 = entity.label;
                    n3 = R.string.error;
                    break;
                }
                case 3: {
                    n3 = R.string.off;
                    break;
                }
                case 4: {
                    n3 = R.string.anti_frost;
                    break;
                }
                case 5: {
                    n3 = n2;
                    break;
                }
                case 6: {
                    n3 = R.string.derogation;
                    break;
                }
                case 7: {
                    n3 = R.string.booster;
                    break;
                }
            }
            // known error codes are shown as localized text
            switch (s3) {
                case "TIMEOUT":
                    s3 = mainActivity2.getString(R.string.err_timeout);
                    break;

                case "UNACKNOWLEDGED":
                    s3 = mainActivity2.getString(R.string.err_unacknowledged);
                    break;

                case "temperature_sensor_radio":
                    s3 = mainActivity2.getString(R.string.err_temperature_sensor_radio);
                    break;

                case "INCAPABLE":
                    s3 = mainActivity2.getString(R.string.err_incapable);
                    break;

                case "heat_transfer":
                    s3 = mainActivity2.getString(R.string.err_heat_transfer);
                    break;

                case "temperature_sensor_open_circuit":
                    s3 = mainActivity2.getString(R.string.err_temperature_sensor_open_circuit);
                    break;

                case "temperature_sensor_short_circuit":
                    s3 = mainActivity2.getString(R.string.err_temperature_sensor_short_circuit);
                    break;

                // An unrecognised error label is shown exactly as received.
                default:
                    break;
            }
            final var sb2 = new StringBuilder();
            sb2.append(mainActivity2.getString(R.string.device_state));
            sb2.append(" ");
            sb2.append(s2);
            sb2.append(" : ");
            sb2.append(mainActivity2.getString(n3));
            sb2.append(" ");
            sb2.append(s3);
            String s4 = (MainActivity2.escapeText(sb2.toString()) + "<UL>");
            if (entity.indoorTemperature != null) {
                final var sb3 = AppHelpers.newBuilderOf(s4, "<LI>");
                final var sb4 = new StringBuilder();
                sb4.append(mainActivity2.getString(R.string.indoor_temperature));
                sb4.append(" : ");
                final Locale default1 = Locale.getDefault();
                // Formatted with one decimal in the default locale, so 19.46 becomes 19.5, or 19,5
                // where a comma is the decimal mark.
                final double f = entity.indoorTemperature;
                final var sb5 = new StringBuilder();
                sb5.append(mainActivity2.getString(R.string.degrees));
                final String escapeText = MainActivity2.escapeText(sb4.toString() + String.format(default1, "%.1f", f) + sb5.toString());
                final var sb6 = new StringBuilder();
                sb6.append(escapeText);
                sb6.append("</LI>");
                s4 = sb3.append(sb6.toString()).toString();
            }
            if (entity.getRemainingMinutes() > 0) {
                // Minutes become hours and minutes, so 135 gives 02h15. boostEnabled decides
                // whether the line reports booster time or derogation time.
                final String format = String.format(Locale.getDefault(), "%02dh%02d", entity.getRemainingMinutes() / 60, entity.getRemainingMinutes() % 60);
                if (entity.boostEnabled) {
                    var sb7 = AppHelpers.newBuilderOf(s4, "<LI>");
                    final var sb8 = new StringBuilder();
                    sb8.append(mainActivity2.getString(R.string.booster_activated));
                    sb8.append(", ");
                    sb8.append(mainActivity2.getString(R.string.time_left));
                    sb8.append(" : ");
                    sb8.append(format);
                    final String escapeText2 = MainActivity2.escapeText(sb8.toString());
                    final var sb9 = new StringBuilder();
                    sb9.append(escapeText2);
                    sb9.append("</LI>");
                    s4 = sb7.append(sb9.toString()).toString();
                }
                else {
                    final var sb10 = AppHelpers.newBuilderOf(s4, "<LI>");
                    final var sb11 = new StringBuilder();
                    sb11.append(mainActivity2.getString(R.string.derogation_activated));
                    sb11.append(", ");
                    sb11.append(mainActivity2.getString(R.string.time_left));
                    sb11.append(" : ");
                    sb11.append(format);
                    final String escapeText3 = MainActivity2.escapeText(sb11.toString());
                    final var sb12 = new StringBuilder();
                    sb12.append(escapeText3);
                    sb12.append("</LI>");
                    s4 = sb10.append(sb12.toString()).toString();
                }
            }
            // The entrance flag (windowOpened) is shown as the open-window notice, and the
            // presence flag (presenceDetected) as the presence notice.
            if (entity.windowOpened) {
                final var stringBuilder15 = AppHelpers.newBuilderOf(s4, "<LI>");
                final var stringBuilder16 = new StringBuilder();
                stringBuilder16.append(MainActivity2.escapeText(mainActivity2.getString(R.string.opened_window_detected)));
                stringBuilder16.append("</LI>");
                s4 = stringBuilder15.append(stringBuilder16.toString()).toString();
            }
            if (entity.presenceDetected) {
                final var stringBuilder17 = AppHelpers.newBuilderOf(s4, "<LI>");
                final var stringBuilder18 = new StringBuilder();
                stringBuilder18.append(MainActivity2.escapeText(mainActivity2.getString(R.string.presence_detected)));
                stringBuilder18.append("</LI>");
                s4 = stringBuilder17.append(stringBuilder18.toString()).toString();
            }
            final var sb13 = new StringBuilder();
            sb13.append(s4);
            sb13.append("</UL>");
            sb.append(sb13.toString());
            sb.append("<HR>");
            s = sb.toString();
        }
            ++n;
        }
        return AppHelpers.concat(s, "</P>");
    }

    /**
     * Returns null when the group map could not be loaded or when it has no entry for
     * selectedRoomName.
     */
    public final Device getSelectedGroup() {
        final Map groups = getHvacGroups();
        if (groups == null) {
            return null;
        }
        return (Device) groups
                .get(this.selectedRoomName);
    }

    /**
     * Returns the HVAC_GROUP devices from cacheStore, or null after a RemoteException once the
     * connection error has been shown. Both getSelectedGroup and HeatingZoneListener check for
     * that null.
     */
    public final Map getHvacGroups() {
        final MainActivity2 mainActivity2 = mainController;
        try {
            return mainActivity2.cacheStore.getDevices(DeviceType.HVAC_GROUP);
        }
        catch(final RemoteException remoteException) {
            mainActivity2.showConnectionError();
            return null;
        }
    }

    /**
     * Picks the child state with the highest HeatingMode ordinal, so the declaration order of
     * HeatingMode decides which state wins. For example, children at ordinals 3 and 5 give the one
     * at 5. No children, no child with state, or a RemoteException all give UNDEFINED.
     */
    public final HeatingMode getWorstState(final Device device) {
        final var mainController = this.mainController;
        HeatingMode worstState = HeatingMode.UNDEFINED;
        try {
            if (device.children.size() == 0) {
                return worstState;
            }
            for (final String subDeviceName : device.children) {
                final var entity = (HvacState) mainController.hvacController.getItem(subDeviceName);

                if (entity != null && ((HeatingMode) entity.state).ordinal() > worstState.ordinal()) {
                    worstState = (HeatingMode) entity.state;
                }

            }
            return worstState;
        }
        catch (final RemoteException ex) {
            mainController.showConnectionError();
            return HeatingMode.UNDEFINED;
        }
    }

    /**
     * Clearing both fields ends the selection, so HeatingZoneListener stops refreshing
     * commandFragment for that room.
     */
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        selectedItem = null;
        selectedRoomName = null;
    }

    /**
     * Acts only when fragmentManager.C() returns 0 and an item is still selected. It then clears
     * selectedItem and hides the grayed overlay if the host view exists, and leaves
     * selectedRoomName unchanged.
     */
    @Override
    public final void a() {
        if (fragmentManager.C() == 0) {
            if (selectedItem == null) {
                return;
            }
            selectedItem = null;
            if (host.rootView != null) {
                host.rootView.findViewById(R.id.grayed)
                     .setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void b() {}

    @Override
    public final void c() {}

    /**
     * Returns the largest getRemainingMinutes among children with state. It returns 0 when there
     * are none, when every value is 0 or below, or after a RemoteException.
     */
    public final int maxTimeLeft(final Device device) {
        final MainActivity2 mainActivity2 = mainController;
        try {
            int timeToGo = 0;
            for (final String subDeviceName : device.children) {
                final var entity = (HvacState) mainActivity2.hvacController.getItem(subDeviceName);
                if (entity != null) {
                    entity.getRemainingMinutes();
                    timeToGo = Math.max(entity.getRemainingMinutes(), timeToGo);
                }
            }
            return timeToGo;
        }
        catch (final RemoteException ex) {
            mainActivity2.showConnectionError();
            return 0;
        }
    }
}

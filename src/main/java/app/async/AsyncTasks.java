package app.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.meltevio.mchauf.R;

import java.util.ArrayList;
import java.util.List;

import app.cookie.Attribute;
import app.cookie.DeviceEntry;
import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.datamodel.DataSegment;
import app.device.AttributeDevice;
import app.device.DeviceType;
import app.device.Hvac;
import app.device.IpGateway;
import app.device.Light;
import app.device.SecuritySystem;
import app.device.Shutter;
import app.listener.ResultCallback;
import app.main.MainActivity2;
import app.model2.NamedEntity;
import app.ui.AccessCodeDialogListener;
import app.ui.ActionDialogListener;
import app.ui.DialogButtonListener;
import app.ui.DialogCancelListener;
import app.ui.InputCallback;
import app.ui.InputConfirmListener;

/**
 * The screens' dialog helpers (messages, toasts, progress and wait dialogs, confirmations, PIN and
 * input dialogs, help) and the device-type helpers of the data layer.
 */
public class AsyncTasks {

    // ---- dialogs ----

    public static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showMessage(Activity activity, String message) {
        return show(new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.close, new DialogButtonListener(0)));
    }

    public static AlertDialog showMessage(Activity activity, int message) {
        return showMessage(activity, activity.getString(message));
    }

    public static AlertDialog showText(Activity activity, String text) {
        return showMessage(activity, text);
    }

    public static AlertDialog showError(Activity activity, String message) {
        return show(new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(message)
                .setPositiveButton(R.string.close, new DialogButtonListener(0)));
    }

    public static AlertDialog showHelp(Activity activity, int message) {
        return show(new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.close, new DialogButtonListener(1)));
    }

    public static Toast showToast(Activity activity, String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /** A spinner with a message; not cancelable, the caller shows and dismisses it. */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        return createProgressDialog(activity, message);
    }

    public static ProgressDialog showWaitDialog(Context context, String message) {
        return createProgressDialog(context, message);
    }

    /** Title, message and an action button; the action confirms, cancel or back cancels. */
    public static AlertDialog showConfirmDialog(Activity activity, int title, int message, int button, InputCallback callback) {
        return show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(button, new ActionDialogListener(2, callback))
                .setNegativeButton(android.R.string.cancel, new ActionDialogListener(0, callback))
                .setOnCancelListener(new DialogCancelListener(callback)));
    }

    public static AlertDialog showConfirmation(Activity activity, int title, int message, int button, InputCallback callback) {
        return showConfirmDialog(activity, title, message, button, callback);
    }

    /**
     * Title, message and the delete action as the negative button: delete cancels (onCancelled),
     * the other button confirms (onConfirmed); back only closes the dialog.
     */
    public static AlertDialog showDeleteDialog(Activity activity, int title, int message, InputCallback callback) {
        return show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.cancel, new ActionDialogListener(2, callback))
                .setNegativeButton(R.string.supprimer, new ActionDialogListener(0, callback)));
    }

    public static AlertDialog inputDialog(Activity activity, int title, int message, EditText field,
                                          DialogButtonsFactory positive, InputCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(field);
        if (message != 0) {
            builder.setMessage(message);
        }
        return show(builder
                .setPositiveButton(R.string.validate, positive.create(field))
                .setNegativeButton(android.R.string.cancel, new ActionDialogListener(0, callback))
                .setOnCancelListener(new DialogCancelListener(callback)));
    }

    public interface DialogButtonsFactory {
        android.content.DialogInterface.OnClickListener create(EditText field);
    }

    public static EditText passwordField(Activity activity) {
        EditText field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setSingleLine(true);
        return field;
    }

    /**
     * Asks for the password again before it is remembered. The callback gets what was typed in
     * the form the password is stored in (encrypted), itself sealed for the hand-over, so it
     * decrypts it and compares it with the stored form it holds.
     */
    public static AlertDialog showConfirmation(Activity activity, final InputCallback callback) {
        return inputDialog(activity, R.string.enter_password, 0, passwordField(activity),
                field -> (dialog, which) -> {
                    dialog.dismiss();
                    CryptoSession session = CryptoProvider.getSession();
                    String sealed = session.encrypt(session.encrypt(field.getText().toString()));
                    session.close();
                    if (callback != null) {
                        callback.onConfirmed(sealed == null ? "" : sealed);
                    }
                }, callback);
    }

    /** Asks for a numeric code in the field R.id.access_code; AccessCodeDialogListener reads it. */
    public static AlertDialog showPinDialog(Activity activity, InputCallback callback) {
        EditText field = new EditText(activity);
        field.setId(R.id.access_code);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        field.setSingleLine(true);
        return inputDialog(activity, R.string.menu_alarme, 0, field,
                f -> new AccessCodeDialogListener(callback), callback);
    }

    /** Asks for the new password once more; the callback gets the typed text. */
    public static AlertDialog showInputDialog(Activity activity, InputCallback callback) {
        return inputDialog(activity, R.string.menu_connexion, R.string.enter_password, passwordField(activity),
                field -> new InputConfirmListener(callback, field), callback);
    }

    /** Arming with no stored arm code: the code is asked for, then the callback arms with it. */
    public static AlertDialog execute(Activity activity, InputCallback callback) {
        return showPinDialog(activity, callback);
    }

    /** Arming with no stored access code: the code is asked for, then the callback arms with it. */
    public static AlertDialog runWhenReady(Activity activity, InputCallback callback) {
        return showPinDialog(activity, callback);
    }

    /** Runs a deferred job of a screen on the UI thread, after the current event. */
    public static void executeTask(Activity activity, Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Searches the alarm systems known to the gateway. The callback hears the result (and shows
     * "no device" itself); with devices found the user picks one, which the callback applies.
     */
    public static <T extends InputCallback & ResultCallback> void scanForDevices(final MainActivity2 activity, final T callback) {
        try {
            activity.securityController.startAssociation(null, new ResultCallback() {
                @Override
                public void onDevicesFound(ArrayList devices) {
                    callback.onDevicesFound(devices);
                    if (!devices.isEmpty()) {
                        chooseDevice(activity, devices, callback);
                    }
                }

                @Override
                public void onScanError(int code) {
                    callback.onScanError(code);
                }
            });
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
    }

    public static AlertDialog chooseDevice(Activity activity, final List devices, final InputCallback callback) {
        String[] labels = new String[devices.size()];
        for (int i = 0; i < labels.length; i++) {
            NamedEntity entity = (NamedEntity) devices.get(i);
            labels[i] = entity.label != null ? entity.label : entity.name;
        }
        return show(new AlertDialog.Builder(activity).setTitle(R.string.alarm)
                .setItems(labels, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onConfirmed(((NamedEntity) devices.get(which)).name);
                })
                .setOnCancelListener(new DialogCancelListener(callback)));
    }

    // ---- device types ----

    /** A device type and the name its devices are stored and discovered under. */
    public static final class TypeInfo {
        public final DeviceType type;
        public final String typeName;

        public TypeInfo(DeviceType type, String typeName) {
            this.type = type;
            this.typeName = typeName;
        }
    }

    public static final TypeInfo[] TYPES = {
            new TypeInfo(DeviceType.HVAC, "X3D HVAC"),
            new TypeInfo(DeviceType.LIGHTING, "X3D Lighting"),
            new TypeInfo(DeviceType.SECURITY, "X3D Security"),
            new TypeInfo(DeviceType.SHUTTER, "X3D Shutter"),
            new TypeInfo(DeviceType.IP_GATEWAY, "IP Gateway"),
    };

    /** Groups map to the type of their members. */
    public static TypeInfo typeInfo(DeviceType type) {
        DeviceType member = type == DeviceType.HVAC_GROUP ? DeviceType.HVAC
                : type == DeviceType.LIGHT_GROUP ? DeviceType.LIGHTING
                : type == DeviceType.SHUTTER_GROUP ? DeviceType.SHUTTER : type;
        for (TypeInfo info : TYPES) {
            if (info.type == member) {
                return info;
            }
        }
        return new TypeInfo(type, type.name());
    }

    /** The type of a stored or discovered type name ("X3D HVAC"...), or of a constant name. */
    public static DeviceType toDeviceType(String typeName) {
        for (TypeInfo info : TYPES) {
            if (info.typeName.equals(typeName)) {
                return info.type;
            }
        }
        return DeviceType.valueOf(typeName);
    }

    /** The protocol (device type) a data provider speaks, from the provider's name. */
    public static DeviceType getProtocol(String providerName) {
        return toDeviceType(providerName);
    }

    public static AttributeDevice createAttributeDevice(String id, DeviceType type) {
        switch (type) {
            case HVAC:
                return new Hvac(id);
            case LIGHTING:
                return new Light(id);
            case SHUTTER:
                return new Shutter(id);
            case SECURITY:
                return new SecuritySystem(id);
            case IP_GATEWAY:
                return new IpGateway(id);
            default:
                throw new IllegalArgumentException("no attribute device of type " + type);
        }
    }

    /** A device of the type with each attribute (name, value) of the list set on it. */
    public static AttributeDevice createDevice(String address, DeviceType type, List attributes) {
        AttributeDevice device = createAttributeDevice(address, type);
        if (attributes != null) {
            for (Object item : attributes) {
                Attribute attribute = (Attribute) item;
                device.setAttribute(attribute.getName(), attribute.getValue());
            }
        }
        return device;
    }

    /** The data points whose parent is the device. */
    public static List<Attribute> getAttributes(DeviceEntry device) {
        ArrayList<Attribute> result = new ArrayList<>();
        if (device instanceof DataSegment) {
            for (Attribute attribute : ((DataSegment) device).context.attributes()) {
                if (attribute.getParent() == device) {
                    result.add(attribute);
                }
            }
        }
        return result;
    }

    /**
     * The numbers of a device information string: parts split on any other character, read as
     * decimal ("1.0.16"), or a single run of hex digit pairs read byte by byte ("0100000010").
     * Parts that are missing up to the fifth read as 0.
     */
    public static int[] toIntArray(String info) {
        if (info == null || info.trim().isEmpty()) {
            return new int[5];
        }
        String[] parts = info.trim().replaceFirst("^[^0-9A-Fa-f]+", "").split("[^0-9A-Fa-f]+");
        if (parts.length == 1 && parts[0].length() > 3 && parts[0].length() % 2 == 0) {
            String hex = parts[0];
            int[] bytes = new int[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes.length >= 5 ? bytes : java.util.Arrays.copyOf(bytes, 5);
        }
        int[] values = new int[Math.max(5, parts.length)];
        for (int i = 0; i < parts.length; i++) {
            values[i] = parts[i].isEmpty() ? 0 : parts[i].matches("[0-9]+") ? Integer.parseInt(parts[i]) : Integer.parseInt(parts[i], 16);
        }
        return values;
    }
}

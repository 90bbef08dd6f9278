/*
 * Builds a maintenance report as HTML and shows it in a transparent WebView. The constructor takes
 * a presenter from the hosting activity and registers the layout on that presenter's value field.
 * loadMaintenanceHtml gathers the heating, light and shutter groups from the activity's device
 * cache, plus a built alarm group, and looks up each member device through the controller that
 * matches the group's type ordinal. For each device found it writes a block with receiver,
 * function, network, slot and check status. A RemoteException from any lookup replaces the whole
 * report with an error page.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.model2.DeviceType;
import app.model2.Device;
import app.model2.NamedEntity;
import app.main.MainActivity2;
import app.alarm.ConfigCallback;

import com.meltevio.mchauf.R;

import app.support.ColorResolver;

import java.util.HashMap;

public class ConfigurationMaintenanceLayout extends RelativeLayout {
    public ConfigCallback maintenancePresenter;

    /**
     * The context must be a MainActivity2 or the cast throws. The edit-mode guard skips the cast
     * and the registration in layout preview tools, where no such activity exists.
     */
    public ConfigurationMaintenanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.maintenancePresenter = ((MainActivity2) context).discoveryController.lightingTask;
            this.maintenancePresenter.value = this;
        }
    }

    public final void loadMaintenanceHtml() {
        WebView web = (WebView) this.findViewById(R.id.maintenance);
        // A fully transparent background lets the layout behind show through the report.
        web.setBackgroundColor(0x00000000);

        MainActivity2 activity = (MainActivity2) this.maintenancePresenter.first;
        String html;
        try {
            String receiverLabel = activity.getString(R.string.receiver);
            String functionLabel = activity.getString(R.string.fonction);
            String networkLabel = activity.getString(R.string.short_network);
            String slotLabel = activity.getString(R.string.short_slot);
            String verifLabel = activity.getString(R.string.short_verif);
            String okLabel = activity.getString(R.string.ok);
            String errorLabel = activity.getString(R.string.error);
            String repeaterLabel = activity.getString(R.string.repeater);
            // The color int is ARGB, so dropping the first two hex digits keeps only RGB for an
            // opaque color: 0xFF336699 gives "ff336699" and then "336699".
            String fontOpen = "<font color='#" + Integer.toHexString(ColorResolver.getColor(activity, R.color.item)).substring(2) + "'>";

            // Groups of all three types share one map, so a key found under more than one type
            // keeps only the last value put. HashMap iteration order is unspecified, so the report
            // order can change between calls.
            HashMap groups = new HashMap<>();
            groups.putAll(activity.cacheStore.getDevices(DeviceType.HVAC_GROUP));
            groups.putAll(activity.cacheStore.getDevices(DeviceType.LIGHT_GROUP));
            groups.putAll(activity.cacheStore.getDevices(DeviceType.SHUTTER_GROUP));
            if (activity.securityController.getAlarm() != null) {
                // The alarm has no stored group, so a one-member group is built here: children
                // holds the alarm id and parents holds its display name at the same index, the
                // same pairing real groups use.
                Device alarmGroup = new Device("alarm", DeviceType.SECURITY, -1);
                alarmGroup.children.add(activity.securityController.getAlarm().id);
                alarmGroup.parents.add(activity.getString(R.string.alarm));
                groups.put("alarm", alarmGroup);
            }

            html = "";
            for (Object value : groups.values()) {
                Device group = (Device) value;
                // Ordinals not handled below keep this undefined label, but they also get a null
                // device, so no rows are written for them.
                String function = activity.getString(R.string.undefined);
                switch (group.type.ordinal()) {
                    case 0:
                        function = activity.getString(R.string.menu_chauffage);
                        break;
                    case 1:
                        function = activity.getString(R.string.light);
                        break;
                    case 2:
                        function = activity.getString(R.string.shutter);
                        break;
                    case 5:
                        function = activity.getString(R.string.alarm);
                        break;
                    default:
                        break;
                }
                for (int i = 0; i < group.children.size(); i++) {
                    // children and parents are parallel lists: the id at index i is named by the
                    // string at the same index.
                    String deviceId = (String) group.children.get(i);
                    String deviceName = (String) group.parents.get(i);
                    // Mesh ids have the form mesh.<network>.<slot>
                    String network = "0";
                    // Example: "mesh.3.12" gives network "3" and slot "12". Any id that does not
                    // start with "mesh" shows 0 for both.
                    if (deviceId.startsWith("mesh")) {
                        network = deviceId.split("\\.")[1];
                    }
                    String slot = "0";
                    if (deviceId.startsWith("mesh")) {
                        slot = deviceId.split("\\.")[2];
                    }
                    NamedEntity device;
                    switch (group.type.ordinal()) {
                        case 0:
                            device = activity.hvacController.getItem(deviceId);
                            break;
                        case 1:
                            device = activity.primaryListener.getItem(deviceId);
                            break;
                        case 2:
                            device = activity.secondaryListener.getItem(deviceId);
                            break;
                        case 5:
                            device = activity.securityController.getAlarm();
                            break;
                        default:
                            device = null;
                            break;
                    }
                    if (device != null) {
                        // An empty label counts as OK, and any label text counts as an error.
                        String status = TextUtils.isEmpty(device.label) ? okLabel : errorLabel;
                        String deviceFunction = function;
                        // A device whose state reads REPEATER is listed as a repeater instead of
                        // with the group's function.
                        if (device.state.toString().equals("REPEATER")) {
                            deviceFunction = repeaterLabel;
                        }
                        // Every label and value is escaped before it is inserted, so only the font
                        // tags, line breaks and rules are raw markup.
                        html += MainActivity2.escapeText(receiverLabel) + " " + fontOpen + MainActivity2.escapeText(deviceName) + "</font><br>";
                        html += MainActivity2.escapeText(functionLabel) + " " + fontOpen + MainActivity2.escapeText(deviceFunction) + "</font><br>";
                        html += MainActivity2.escapeText(networkLabel) + " " + fontOpen + MainActivity2.escapeText(network) + "</font> ";
                        html += MainActivity2.escapeText(slotLabel) + " " + fontOpen + MainActivity2.escapeText(slot) + "</font> ";
                        html += MainActivity2.escapeText(verifLabel) + " " + fontOpen + MainActivity2.escapeText(status) + "</font><br>";
                        html += "<HR>";
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // Any part of the report built before the failure is discarded.
            html = "<HTML>Error</HTML>";
        }

        // The HTML is base64-encoded so loadData gets no characters it would have to
        // percent-escape. The "base64" encoding argument below must match this step.
        String data = Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
        web.loadData(data, "text/html", "base64");
        web.reload();
    }
}

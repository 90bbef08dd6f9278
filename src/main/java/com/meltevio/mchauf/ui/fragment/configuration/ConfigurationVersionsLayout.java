/*
 * Shows version information for the app, the connected controller and its libraries as an HTML
 * page inside a WebView. The constructor hands this view to a ConfigCallback taken from the
 * hosting MainActivity2 by setting its value field. loadVersions reads the current controller from
 * the activity's session state. It then renders either every section or a placeholder page. When
 * the controller is missing and the caller says it is waiting, a delayed task wrapping the
 * presenter is posted as well.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.activity.f_2;

import com.meltevio.mchauf.R;

import app.device.DeviceType;
import app.alarm.ConfigCallback;
import app.main.MainActivity2;
import app.model2.ControllerInfo;
import app.support.ColorResolver;

public class ConfigurationVersionsLayout extends RelativeLayout {

    /**
     * Set in the constructor only outside edit mode, so it stays null in the layout preview and
     * loadVersions must not run there.
     */
    public ConfigCallback presenter;

    public ConfigurationVersionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Edit mode is the layout editor preview, where the context cannot be relied on to be a
        // MainActivity2 and the cast would fail.
        if (!isInEditMode()) {
            MainActivity2 mainActivity = (MainActivity2) context;
            presenter = mainActivity.discoveryController.hvacTask;
            presenter.value = this;
        }
    }

    /**
     * Always replaces the WebView content with one of three pages: wait, error, or the full
     * version list built from the controller, the package info and the session state.
     */
    public final void loadVersions(boolean waitingControllerUid) {
        WebView web = (WebView) findViewById(R.id.versions);
        // Zero is fully transparent, so the layout background shows through the page.
        web.setBackgroundColor(0);
        String stringHtml = "";
        ConfigCallback presenter = this.presenter;
        ControllerInfo controller = (ControllerInfo) ((MainActivity2) presenter.first).sessionState.panel;
        // Example: with no controller and waitingControllerUid true, f_2(12, presenter) is posted
        // to run after 2000 ms on this thread's looper, and the page shows wait meanwhile.
        if (controller == null && waitingControllerUid) {
            new Handler().postDelayed(
                    new f_2(12, presenter),
                    2000);
            stringHtml = "wait";
        } else if (controller == null) {
            stringHtml = "error";
        } else {
            MainActivity2 mainActivity = (MainActivity2) presenter.first;
            Object obj = ColorResolver.lock;
            // Example: a resolved color 0xFF336699 gives ff336699, and substring(2) drops the
            // alpha pair to leave the HTML color 336699.
            String hexColor = Integer.toHexString(ColorResolver.getColor(mainActivity, R.color.item));
            String htmlColor = "<font color='#" + hexColor.substring(2) + "'>";

            String app = "";
            // If the package lookup throws, app stays empty and the app version section is left
            // out of the page.
            try {
                PackageInfo pInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                app += pInfo.versionName;
                app = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.version_app)) + "</font><br>" + MainActivity2.escapeText(app) + "<br>" + "<HR>";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String box = "";
            box = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.box)) + "</font><br>" + MainActivity2.escapeText(controller.name + " " + controller.version) + "<br>" + "<HR>";

            String boxMac = "";
            String mac = controller.macAddress;
            // A null MAC leaves boxMac empty. Otherwise the characters are split into pairs, so
            // A1B2C3 becomes A1:B2:C3, which expects an even length.
            if (mac != null) {
                boxMac = mac.substring(0, 2);
                for (int i = 2; i < mac.length(); i += 2) {
                    boxMac += ":" + mac.substring(i, i + 2);
                }
            }

            String macStr = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.mac_address)) + "</font><br>" + MainActivity2.escapeText(boxMac) + "<br>" + "<HR>";

            // Each library line shows the string sessionState.sendCommand returns for one
            // DeviceType, escaped like every other dynamic value before it enters the HTML.
            String libBox = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.library) + " " + mainActivity.getString(R.string.box)) + "</font><br>" + MainActivity2.escapeText(mainActivity.sessionState.sendCommand(DeviceType.IP_GATEWAY)) + "<br>" + "<HR>";
            String libAuto = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.library) + " " + mainActivity.getString(R.string.menu_chauffage)) + "</font><br>" + MainActivity2.escapeText(mainActivity.sessionState.sendCommand(DeviceType.HVAC)) + "<br>" + "<HR>";
            String libAlm = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.library) + " " + mainActivity.getString(R.string.menu_alarme)) + "</font><br>" + MainActivity2.escapeText(mainActivity.sessionState.sendCommand(DeviceType.SECURITY)) + "<br>" + "<HR>";
            String libLight = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.library) + " " + mainActivity.getString(R.string.light)) + "</font><br>" + MainActivity2.escapeText(mainActivity.sessionState.sendCommand(DeviceType.LIGHTING)) + "<br>" + "<HR>";
            String libShut = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.library) + " " + mainActivity.getString(R.string.shutter)) + "</font><br>" + MainActivity2.escapeText(mainActivity.sessionState.sendCommand(DeviceType.SHUTTER)) + "<br>" + "<HR>";

            String appStr = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.key_version)) + "</font><br>" + MainActivity2.escapeText(controller.keyVersion + " (" + controller.keyStackVersion + ")") + "<br>" + "<HR>";
            String keysStr = htmlColor + MainActivity2.escapeText(mainActivity.getString(R.string.key_ref)) + "</font><br>" + MainActivity2.escapeText(controller.keyRef) + "<br>" + "<HR>";

            // The order of concatenation here is the order the sections appear on screen.
            stringHtml = app + box + macStr + libBox + libAuto + libAlm + libLight + libShut + appStr + keysStr;
        }
        String html = stringHtml;
        // The HTML is base64-encoded so characters such as # and % in the markup reach the WebView
        // unchanged.
        web.loadData(Base64.encodeToString(html.getBytes(), Base64.NO_PADDING), "text/html", "base64");
        web.reload();
    }

}

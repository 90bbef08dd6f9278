/*
 * Shows and edits the connection settings: the gateway IP address, the site identification and the
 * stored password. The constructor stores the layout as value of the activity's heatingTask
 * callback, and every method reaches the activity through that callback's first field. refresh
 * fills the three fields from the session's panel info, the site id, and the password kept
 * encrypted in the CONNECTION preferences. The password is decrypted in a CryptoProvider session
 * that is closed right afterwards. onClick shows gateway details or help texts, or it checks the
 * input before passing it to a confirmation or input dialog.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meltevio.mchauf.R;
import com.google.android.gms.internal.measurement.k4_2;

import app.alarm.ConfigCallback;
import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.ui.DialogButtonListener;
import app.support.ColorResolver;
import app.support.ColorResolver;
import app.main.MainActivity2;
import app.model2.ControllerInfo;
import app.async.AsyncTasks;

import java.io.Serializable;

public class ConfigurationConnexionLayout extends RelativeLayout implements View.OnClickListener {

    public ConfigCallback presenter;

    public ConfigurationConnexionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.presenter = ((MainActivity2) context).discoveryController.heatingTask;
            this.presenter.value = this;
        }
    }

    public final void refresh() {
        // When panel is null, the IP field gets an empty string.
        Object panel = ((MainActivity2) presenter.first).sessionState.panel;
        ((EditText) this.findViewById(R.id.ip_address)).setText(panel == null ? "" : ((ControllerInfo) panel).ipAddress);
        ((EditText) this.findViewById(R.id.identification)).setText(((MainActivity2) presenter.first).sessionState.getSiteId());

        CryptoSession crypto = CryptoProvider.getSession();
        String password = crypto.decrypt(((MainActivity2) ((MainActivity2) presenter.first).sessionState.app).statusReporter.getPreferences("CONNECTION", true).getString("PASSWORD", ""));
        // The crypto session is closed as soon as the value is decrypted. The modify branch of
        // onClick opens its own session for the same read.
        crypto.close();
        ((EditText) this.findViewById(R.id.password)).setText(password);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_info_gateway) {
            // Builds an HTML message from localized labels and the panel's MAC address, IP and
            // public port. The server port and protocol are fixed text. Nothing happens when panel
            // is null.
            ControllerInfo pi = (ControllerInfo) ((MainActivity2) presenter.first).sessionState.panel;
            if (pi != null) {
                MainActivity2 activity = (MainActivity2) presenter.first;
                String sb = "<b><big>" +
                        activity.getString(R.string.gateway_config) +
                        "</big></b><br><br>" +
                        "<b>" +
                        activity.getString(R.string.mac_address) +
                        " : </b>" +
                        pi.macAddress +
                        "<br>" +
                        "<b>" +
                        activity.getString(R.string.ip_address) +
                        " : </b>" +
                        pi.ipAddress +
                        "<br>" +
                        "<b>" +
                        activity.getString(R.string.server_port) +
                        " : </b>54321<br>" +
                        "<b>" +
                        activity.getString(R.string.public_port) +
                        " : </b>" +
                        pi.publicPort +
                        "<br>" +
                        "<b>" +
                        activity.getString(R.string.protocol) +
                        " : </b>TCP<br>";
                // Html.fromHtml turns the b, big and br tags into styled text for the dialog
                // message.
                Spanned content = Html.fromHtml(sb);
                AlertDialog alert =
                        new AlertDialog.Builder(activity)
                                .setMessage(content)
                                .setPositiveButton(R.string.close, new DialogButtonListener(2))
                                .create();
                // show throws BadTokenException when the activity window is no longer valid. The
                // method then returns before the button lookup, which needs a shown dialog.
                try {
                    alert.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    return;
                }
                TextView ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                Object colors = ColorResolver.lock;
                // The color is set after show because AlertDialog creates its buttons only when
                // shown.
                ok.setTextColor(ColorResolver.resolve(activity, R.color.item));
            }
        } else if (v.getId() == R.id.btn_info_ip_address) {
            AsyncTasks.showHelp((MainActivity2) presenter.first, R.string.help_ip_address);
        } else if (v.getId() == R.id.btn_force_ip) {
            String ip = ((EditText) this.findViewById(R.id.ip_address)).getText().toString();
            Object panel = ((MainActivity2) presenter.first).sessionState.panel;
            // With a null panel the comparison is against an empty string, so any non-empty valid
            // address passes.
            if (!ip.equals(panel == null ? "" : ((ControllerInfo) panel).ipAddress)) {
                if (Patterns.IP_ADDRESS.matcher(ip).matches()) {
                    AsyncTasks.showConfirmDialog(
                            (MainActivity2) presenter.first,
                            R.string.force_ip,
                            R.string.help_ip_address,
                            R.string.validate,
                            new k4_2(presenter, ip, 9));
                } else {
                    MainActivity2 activity = (MainActivity2) presenter.first;
                    AsyncTasks.showError(activity, activity.getString(R.string.err_ip_address));
                }
            } else {
                MainActivity2 activity = (MainActivity2) presenter.first;
                AsyncTasks.showError(activity, activity.getString(R.string.err_ip_address));
            }
        } else if (v.getId() == R.id.btn_help_identification) {
            AsyncTasks.showHelp((MainActivity2) presenter.first, R.string.help_identification);
        } else if (v.getId() == R.id.btn_help_password) {
            AsyncTasks.showHelp((MainActivity2) presenter.first, R.string.help_password);
        } else if (v.getId() == R.id.btn_modif_connexion) {
            // All three inputs are read first. The stored password is decrypted in a separate
            // crypto session to compare with the typed one.
            String id = ((EditText) findViewById(R.id.identification)).getText().toString();
            String pass = ((EditText) findViewById(R.id.password)).getText().toString();
            boolean crypt = ((Switch) findViewById(R.id.memoriser_password)).isChecked();

            String siteId = ((MainActivity2) presenter.first).sessionState.getSiteId();
            CryptoSession crypto = CryptoProvider.getSession();
            String oldPassword = crypto.decrypt(((MainActivity2) ((MainActivity2) presenter.first).sessionState.app)
                    .statusReporter.getPreferences("CONNECTION", true)
                    .getString("PASSWORD", ""));
            crypto.close();

            // If both identification and password are unchanged, only the no-change error is
            // shown.
            if (id.equals(siteId) && pass.equals(oldPassword)) {
                MainActivity2 activity = (MainActivity2) presenter.first;
                AsyncTasks.showError(activity, activity.getString(R.string.no_change));
            } else {
                // A changed identification comes first. Its ConfigCallback carries the new id, the
                // memorize-switch state and the typed password, even if the password changed too.
                if (!id.equals(siteId)) {
                    AsyncTasks.showConfirmDialog(
                            (MainActivity2) presenter.first,
                            R.string.gateway_config,
                            R.string.confirm_change_box,
                            R.string.validate,
                            new ConfigCallback(presenter, id, crypt, pass));
                } else if (crypt) {
                    // With the same identification and a changed password, the input dialog
                    // receives the presenter, the new password and the old one.
                    AsyncTasks.showInputDialog((MainActivity2) presenter.first,
                            new androidx.activity.result.c_2((Object) presenter, (Serializable) pass, (Object) oldPassword, 7));
                }
            }
        }
    }
}

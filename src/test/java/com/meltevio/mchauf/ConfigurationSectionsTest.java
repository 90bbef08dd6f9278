/*
 * Tests that drive the Configuration page's sections other than rooms under Robolectric: each
 * starts the app through DemoApp, switches to the Configuration tab and clicks one section's menu
 * button. The shared fields main and page are set only by open, so every test calls it before any
 * other helper. Dialog checks read Robolectric's latest AlertDialog, and DemoApp.idle advances the
 * main looper so posted work and timed searches finish. Gateway details reach the session through
 * DemoApp.grantToken as name/value attribute pairs with token "1234".
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.main.MainActivity2;
import app.model2.Device;
import app.model2.DeviceType;
import app.state.HeatingMode;

/** The Configuration page's sections other than the rooms, opened as a person does in demo mode. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationSectionsTest {
    /**
     * The activity that open starts; it stays null until open runs, and every helper that reads it
     * depends on that.
     */
    private MainActivity main;
    /**
     * Root view of the ConfigurationFragment; section views are looked up here after each menu
     * click.
     */
    private View page;

    /** Demo start, Configuration tab, then the section's menu button; with a gateway, its info arrives first. */
    private void open(int menu, boolean gateway) {
        main = DemoApp.start();
        main.findViewById(R.id.tab_configuration).performClick();
        DemoApp.idle(1000);
        // The cast assumes contextHolder holds the configuration fragment once the tab has been
        // clicked and the looper has idled for 1000 ms.
        page = ((ConfigurationFragment) main.discoveryController.contextHolder).rootView;
        if (gateway) {
            gateway();
        }
        page.findViewById(menu).performClick();
        // 1500 ms lets the section's content load before the test reads its views.
        DemoApp.idle(1500);
    }

    /** What the gateway box reports about itself, with a token; the demo hub has none. */
    private void gateway(String... more) {
        // Entries alternate attribute name and value, because grantToken reads them two at a time;
        // the array must have an even length, and so must more.
        String[] kv = {"IP settings", "dhcp,192.0.2.10,255.255.255.0,192.0.2.1,192.0.2.1,192.0.2.2", "mac address", "0011223344AA",
                "public port", "40000", "local available", "true", "version", "02.00.00", "name", "Box", "key ref", "K1",
                "key version", "3", "key stack version", "7"};
        // copyOf pads the new slots with nulls, and arraycopy then fills them with the extra
        // pairs, so those pairs follow the defaults and a repeated name is set a second time.
        String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        // Token "1234" is the value the alarm tests treat as accepted: after it, the access-code
        // button becomes enabled.
        DemoApp.grantToken(main, "1234", all);
    }

    /**
     * Returns the clicked view so callers can check its state, such as a CheckBox's checked flag.
     */
    private View click(int id) {
        View v = page.findViewById(id);
        v.performClick();
        DemoApp.idle(500);
        return v;
    }

    /**
     * May return a dialog that was already dismissed, so callers that need a visible one check
     * isShowing.
     */
    private static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    private String message() {
        AlertDialog d = dialog();
        // Yields null when no dialog exists or the latest one is closed. For example, assertNull
        // in passwordChangeRules works only because the earlier dialog was dismissed first.
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }

    /**
     * Clicks a button of the latest dialog, then idles for wait ms so its listener's work, such as
     * a 12000 ms search, can run.
     */
    private static void answer(int button, long wait) {
        dialog().getButton(button).performClick();
        DemoApp.idle(wait);
    }

    /**
     * Depth-first search that returns the view itself when it is an EditText, otherwise the first
     * EditText among its descendants, or null when there is none.
     */
    private static EditText field(View v) {
        EditText e = v instanceof EditText ? (EditText) v : null;
        for (int i = 0; e == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            e = field(((ViewGroup) v).getChildAt(i));
        }
        return e;
    }

    private void typeInDialog(String text) {
        // Types into the first text field in the dialog's window and confirms, which matches a
        // dialog that holds one field.
        field(dialog().getWindow().getDecorView()).setText(text);
        answer(AlertDialog.BUTTON_POSITIVE, 1000);
    }

    private TextView title() {
        // The title inside the details zone; other views with the same id elsewhere on the page
        // are not matched.
        return page.findViewById(R.id.configuration_details_zone).findViewById(R.id.title);
    }

    private String html(int id) {
        // The WebView content was loaded as base64 data, so the last load is decoded back to HTML
        // text with the default flags (0).
        return new String(Base64.decode(shadowOf((WebView) page.findViewById(id)).getLastLoadData().data, 0));
    }

    private String storedPassword() {
        CryptoSession crypto = CryptoProvider.getSession();
        // The password is stored encrypted in the CONNECTION preferences; it is decrypted with a
        // session that is then closed, and "" is used when no password is stored.
        String pass = crypto.decrypt(main.statusReporter.getPreferences("CONNECTION", true).getString("PASSWORD", ""));
        crypto.close();
        return pass;
    }

    private void storeAccessCode(String code) {
        // Clicking the access-code box opens a dialog whose access_code field receives the code
        // before the positive button confirms it.
        click(R.id.btn_access_code);
        ((EditText) dialog().findViewById(R.id.access_code)).setText(code);
        answer(AlertDialog.BUTTON_POSITIVE, 1000);
    }

    // ---- alarm (35-37) ----

    @Test
    public void alarmSectionFollowsTheGatewayToken() {
        open(R.id.menu_alarme, false);
        assertEquals(main.getString(R.string.menu_alarme), title().getText().toString());
        assertFalse("no gateway token (demo): disabled", page.findViewById(R.id.btn_delete_alarm).isEnabled());
        // A token other than "1234" brings the token_refused message and leaves the section
        // disabled.
        DemoApp.grantToken(main, "abc");
        assertEquals(main.getString(R.string.token_refused), message());
        assertFalse(page.findViewById(R.id.btn_access_code).isEnabled());
        DemoApp.grantToken(main, "1234");
        assertTrue(page.findViewById(R.id.btn_access_code).isEnabled());
    }

    @Test
    public void storesAndClearsTheAccessCode() {
        open(R.id.menu_alarme, true);
        CheckBox box = page.findViewById(R.id.btn_access_code);
        storeAccessCode("123456");
        assertTrue(box.isChecked());
        assertEquals("123456", main.securityController.getCode());
        // A second click on a checked box clears the code without a dialog.
        click(R.id.btn_access_code);
        assertFalse(box.isChecked());
        assertEquals("", main.securityController.getCode());
        // A third click opens the dialog again; cancelling it leaves the box unchecked.
        click(R.id.btn_access_code);
        answer(AlertDialog.BUTTON_NEGATIVE, 500);
        assertFalse(box.isChecked());
    }

    @Test
    public void removesTheAlarmWithTheStoredCode() {
        open(R.id.menu_alarme, true);
        // The zone for a new alarm stays hidden while an alarm is associated.
        assertEquals(View.GONE, page.findViewById(R.id.zone_new_alarm).getVisibility());
        storeAccessCode("123456");
        click(R.id.btn_delete_alarm);
        assertEquals(main.getString(R.string.confirmer_supprimer_alarme), message());
        answer(AlertDialog.BUTTON_POSITIVE, 1000);
        // Confirming the removal with a stored code clears both the alarm code and the stored
        // access code, and the new-alarm zone appears.
        assertNull(main.securityController.getAlarmCode());
        assertEquals("", main.securityController.getCode());
        assertEquals(View.VISIBLE, page.findViewById(R.id.zone_new_alarm).getVisibility());
    }

    @Test
    public void removalWithoutCodeSearchesTheAlarm() {
        open(R.id.menu_alarme, true);
        click(R.id.btn_delete_alarm);
        // Without a stored code, the confirmation starts a search; 12000 ms lets it end with none
        // found, and the alarm code stays "direct.0.test".
        answer(AlertDialog.BUTTON_POSITIVE, 12000);
        assertEquals(main.getString(R.string.no_device_found), message());
        assertEquals("direct.0.test", main.securityController.getAlarmCode());
    }

    @Test
    public void associatesANewAlarmPanel() {
        open(R.id.menu_alarme, true);
        storeAccessCode("123456");
        click(R.id.btn_delete_alarm);
        answer(AlertDialog.BUTTON_POSITIVE, 1000);
        click(R.id.btn_new_alarm);
        assertEquals(main.getString(R.string.confirmer_association_alarme), message());
        answer(AlertDialog.BUTTON_POSITIVE, 500);
        // The progress dialog is held in alarmState, so the test can check that it closes when the
        // search ends.
        android.app.Dialog progress = main.discoveryController.alarmState.dialog;
        assertTrue(progress.isShowing());
        DemoApp.idle(12000);
        // The demo hub simulates no alarm panel: the search ends with none found.
        assertFalse(progress.isShowing());
        assertEquals(main.getString(R.string.no_device_found), message());
        assertNull(main.securityController.getAlarmCode());
    }

    // ---- networks (38-39) ----

    @Test
    public void addsANetworkUpToTwo() throws Exception {
        open(R.id.menu_automatismes, true);
        // Removing shutter.1 from the cache leaves one network, and clicking the menu again
        // rebuilds the list from the cache.
        main.cacheStore.removeDevice(DeviceType.SHUTTER_GROUP, "shutter.1");
        click(R.id.menu_automatismes);
        ListView list = page.findViewById(R.id.liste_networks);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_new_shutter).getVisibility());
        click(R.id.btn_new_shutter);
        // With two networks listed, both add buttons are hidden, which is the limit this test
        // checks.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, main.cacheStore.getDevices(DeviceType.SHUTTER_GROUP).size());
        assertEquals(View.GONE, page.findViewById(R.id.btn_new_light).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_new_shutter).getVisibility());
    }

    @Test
    public void opensANetworkAndRemovesItsDevicesThenIt() throws Exception {
        open(R.id.menu_automatismes, true);
        ListView list = page.findViewById(R.id.liste_networks);
        // The item at position 1 opens that network's device list, which holds two devices.
        list.performItemClick(null, 1, 0);
        DemoApp.idle(1000);
        ListView devices = page.findViewById(R.id.device_list);
        assertEquals(2, devices.getAdapter().getCount());
        click(R.id.btn_delete_network);
        // A network that still has devices cannot be deleted; the section shows
        // impossible_supprimer_network instead.
        assertEquals(main.getString(R.string.impossible_supprimer_network), message());
        // left is the count expected after each deletion, 1 and then 0; position 0 is always
        // deleted, because the list shrinks.
        for (int left = 1; left >= 0; left--) {
            devices.performItemClick(null, 0, 0);
            DemoApp.idle(600);
            click(R.id.delete_device);
            assertEquals(main.getString(R.string.confirmer_supprimer_device), message());
            answer(AlertDialog.BUTTON_POSITIVE, 500);
            assertEquals(left, devices.getAdapter().getCount());
        }
        // Afterwards the device store holds no SHUTTER devices.
        assertEquals(0, main.getDeviceStore().getDevices(new app.device.DeviceType[]{app.device.DeviceType.SHUTTER}, null).length);
        click(R.id.btn_delete_network);
        assertEquals(main.getString(R.string.confirmer_supprimer_network), message());
        answer(AlertDialog.BUTTON_POSITIVE, 1000);
        assertTrue(main.cacheStore.getDevices(DeviceType.SHUTTER_GROUP).isEmpty());
        // Deleting the now-empty network removes its group from the cache, and one network remains
        // listed.
        assertEquals(1, ((ListView) page.findViewById(R.id.liste_networks)).getAdapter().getCount());
    }

    @Test
    public void networkDeviceSearchReportsNoneFound() {
        open(R.id.menu_automatismes, true);
        ((ListView) page.findViewById(R.id.liste_networks)).performItemClick(null, 0, 0);
        DemoApp.idle(1000);
        click(R.id.btn_new_device);
        // 12000 ms lets the device search time out; the list at position 0 still shows its 3
        // devices.
        DemoApp.idle(12000);
        assertEquals(main.getString(R.string.no_device_found), message());
        assertEquals(3, ((ListView) page.findViewById(R.id.device_list)).getAdapter().getCount());
    }

    // ---- weather (40) ----

    @Test
    public void weatherSectionShowsTheStoredPlace() {
        open(R.id.menu_meteo, false);
        TextView city = page.findViewById(R.id.meteo_city);
        assertEquals(main.getString(R.string.meteo_not_associated), city.getText().toString());
        // ADDRESS holds newline-separated lines; the text shown is built from the third to fifth
        // lines joined by spaces, "69001 Lyon France".
        main.statusReporter.openEditor("METEO", true).putString("ADDRESS", "45.76\n4.83\n69001\nLyon\nFrance").apply();
        // The section is reopened so it reads the stored place again.
        click(R.id.menu_meteo);
        DemoApp.idle(1000);
        city = page.findViewById(R.id.meteo_city);
        assertEquals(main.getString(R.string.meteo_associated) + "69001 Lyon France", city.getText().toString());
    }

    // ---- connection (41-44) ----

    @Test
    public void showsTheGatewayNetworkInfo() {
        open(R.id.menu_connexion, true);
        click(R.id.btn_info_gateway);
        String info = message();
        // Each part must appear in the info message: the MAC and IP from the gateway attributes,
        // 54321, the public port 40000, and TCP.
        for (String part : new String[]{"0011223344AA", "192.0.2.10", "54321", "40000", "TCP"}) {
            assertTrue(info, info.contains(part));
        }
    }

    @Test
    public void forcesTheGatewayIp() {
        open(R.id.menu_connexion, true);
        EditText ip = page.findViewById(R.id.ip_address);
        assertEquals("192.0.2.10", ip.getText().toString());
        ip.setText("192.0.2.20");
        click(R.id.btn_force_ip);
        assertEquals(main.getString(R.string.help_ip_address), message());
        // The help_ip_address dialog must be confirmed before the new address reaches
        // sessionState.panel.
        answer(AlertDialog.BUTTON_POSITIVE, 500);
        assertEquals("192.0.2.20", main.sessionState.panel.ipAddress);
    }

    @Test
    public void forcedIpMustBeNewAndWellFormed() {
        open(R.id.menu_connexion, true);
        EditText ip = page.findViewById(R.id.ip_address);
        // Each input is rejected with err_ip_address: the current address, an address with three
        // parts, and a name. The dialog is dismissed so the next check sees a fresh one.
        for (String wrong : new String[]{"192.0.2.10", "192.0.2", "box"}) {
            ip.setText(wrong);
            click(R.id.btn_force_ip);
            assertEquals(wrong, main.getString(R.string.err_ip_address), message());
            dialog().dismiss();
        }
        assertEquals("192.0.2.10", main.sessionState.panel.ipAddress);
    }

    @Test
    public void forcingIpWithoutGatewayChangesNothing() {
        open(R.id.menu_connexion, false);
        ((EditText) page.findViewById(R.id.ip_address)).setText("192.0.2.20");
        click(R.id.btn_force_ip);
        answer(AlertDialog.BUTTON_POSITIVE, 500);
        // Without gateway info, the panel stays null after confirming, and the activity does not
        // finish.
        assertNull(main.sessionState.panel);
        assertFalse(main.isFinishing());
    }

    @Test
    public void changesIdentificationAndPassword() {
        open(R.id.menu_connexion, false);
        ((EditText) page.findViewById(R.id.identification)).setText("site42");
        ((EditText) page.findViewById(R.id.password)).setText("pw1");
        ((Switch) page.findViewById(R.id.memoriser_password)).setChecked(true);
        click(R.id.btn_modif_connexion);
        assertEquals(main.getString(R.string.confirm_change_box), message());
        answer(AlertDialog.BUTTON_POSITIVE, 500);
        // The identification is stored as SITE_ID in the CONNECTION preferences, and the password
        // is stored encrypted.
        assertEquals("site42", main.statusReporter.readPrefs("CONNECTION", false).getString("SITE_ID", ""));
        assertEquals("pw1", storedPassword());
    }

    @Test
    public void passwordChangeRules() {
        open(R.id.menu_connexion, false);
        // With nothing edited, the change button only shows no_change.
        click(R.id.btn_modif_connexion);
        assertEquals(main.getString(R.string.no_change), message());
        dialog().dismiss();
        EditText pass = page.findViewById(R.id.password);
        pass.setText("pw2");
        click(R.id.btn_modif_connexion);
        // Without the remember switch, a changed password asks for no confirmation.
        assertNull("without remember nothing is asked", message());
        ((Switch) page.findViewById(R.id.memoriser_password)).setChecked(true);
        click(R.id.btn_modif_connexion);
        assertEquals(main.getString(R.string.enter_password), message());
        // With the switch on, the password must be retyped; a mismatch shows err_password and
        // stores nothing, and the matching entry stores it.
        typeInDialog("other");
        assertEquals(main.getString(R.string.err_password), message());
        dialog().dismiss();
        click(R.id.btn_modif_connexion);
        typeInDialog("pw2");
        assertEquals("pw2", storedPassword());
    }

    @Test
    public void showsTheHelpTexts() {
        open(R.id.menu_connexion, false);
        // Each row pairs a help button's id with the string its dialog must show.
        int[][] helps = {{R.id.btn_info_ip_address, R.string.help_ip_address},
                {R.id.btn_help_identification, R.string.help_identification}, {R.id.btn_help_password, R.string.help_password}};
        for (int[] help : helps) {
            click(help[0]);
            assertEquals(main.getString(help[1]), message());
            dialog().dismiss();
        }
    }

    // ---- maintenance, initialisation, versions (45-47) ----

    @Test
    public void showsTheMaintenanceReport() {
        open(R.id.menu_maintenance, false);
        String report = html(R.id.maintenance);
        for (int label : new int[]{R.string.menu_chauffage, R.string.shutter, R.string.alarm}) {
            assertTrue(report.contains(main.getString(label)));
        }
        // split gives one piece more than there are separators, so 15 pieces means 14 "<HR>"
        // markers in the report.
        assertEquals(9 + 3 + 2 + 1, report.split("<HR>").length);
    }

    // A repeater is reported as one; the receivers after it in its room keep the room's function.
    @Test
    public void maintenanceReportNamesOnlyTheRepeater() throws Exception {
        open(R.id.menu_maintenance, false);
        // Marks the first child of the first HVAC group that has more than one child as a
        // repeater, so that at least one receiver follows it in the same room.
        for (Object group : main.cacheStore.getDevices(DeviceType.HVAC_GROUP).values()) {
            if (((Device) group).children.size() > 1) {
                main.hvacController.getItem((String) ((Device) group).children.get(0)).state = HeatingMode.REPEATER;
                break;
            }
        }
        click(R.id.menu_maintenance);
        String repeater = MainActivity2.escapeText(main.getString(R.string.repeater));
        // escapeText gives the label as written in the HTML; the -1 limit keeps a trailing empty
        // piece, so exactly 2 pieces means exactly one occurrence.
        assertEquals(2, html(R.id.maintenance).split(repeater, -1).length);
    }

    @Test
    public void generalInitialisationNeedsLocalAccess() {
        open(R.id.menu_initialisation, false);
        click(R.id.btn_init_general);
        assertEquals(main.getString(R.string.local_access), message());
        dialog().dismiss();
        // With "local available" set to "false", the general initialisation still shows only the
        // local_access message.
        gateway("local available", "false");
        click(R.id.btn_init_general);
        assertEquals(main.getString(R.string.local_access), message());
    }

    @Test
    public void initialisesTheInstallation() throws Exception {
        open(R.id.menu_initialisation, true);
        // A weather place is stored before the initialisation, so the reset runs with one present.
        main.statusReporter.openEditor("METEO", true).putString("ADDRESS", "45.76\n4.83\n69001\nLyon\nFrance").apply();
        click(R.id.btn_init_general);
        assertEquals(main.getString(R.string.init_general_confirm), message());
        answer(AlertDialog.BUTTON_POSITIVE, 1000);
        // Confirming clears the HVAC and light groups, the alarm code and the message queue's
        // current address.
        assertTrue(main.cacheStore.getDevices(DeviceType.HVAC_GROUP).isEmpty());
        assertTrue(main.cacheStore.getDevices(DeviceType.LIGHT_GROUP).isEmpty());
        assertNull(main.securityController.getAlarmCode());
        assertNull(main.messageQueue.getCurrentAddress());
    }

    @Test
    public void showsTheVersionsOnceTheGatewayIsKnown() {
        open(R.id.menu_version, false);
        // Until gateway info arrives, the versions page holds only "wait".
        assertEquals("wait", html(R.id.versions));
        gateway();
        DemoApp.idle(2500);
        String versions = html(R.id.versions);
        // Among the expected parts: the MAC written with colons, and the key version followed by
        // the stack version in parentheses, "3 (7)".
        for (String part : new String[]{"<br>1.0<br>", "Box 02.00.00", "00:11:22:33:44:AA", "demo", "3 (7)", "K1"}) {
            assertTrue(part, versions.contains(part));
        }
    }

    // ---- documents and access (48-50) ----

    private void showsDocument(int menu, int titleRes, int web, String asset) throws Exception {
        open(menu, false);
        assertEquals(main.getString(titleRes), title().getText().toString());
        // The document is loaded from the app's assets by URL; opening the asset also checks that
        // the file exists.
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(web)).getLastLoadedUrl());
        main.getAssets().open(asset).close();
    }

    @Test
    public void showsTheTermsOfUse() throws Exception {
        showsDocument(R.id.menu_cgu, R.string.menu_cgu, R.id.cgu, "cgu.html");
    }

    @Test
    public void showsThePrivacyPolicy() throws Exception {
        showsDocument(R.id.menu_privacy_policy, R.string.menu_privacy_policy, R.id.privacy_policy, "privacy_policy.html");
    }

    @Test
    public void accessSectionIsNotYetImplemented() {
        open(R.id.menu_acces, false);
        assertEquals(main.getString(R.string.menu_acces), title().getText().toString());
        // The section's text is the second child of the title's grandparent view.
        TextView text = (TextView) ((ViewGroup) title().getParent().getParent()).getChildAt(1);
        assertEquals(main.getString(R.string.not_yet_implemented), text.getText().toString());
    }
}

package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import app.model2.Gateway;
import app.state.AlarmState;
import hosts.GatewayAlarm;
import hosts.GatewayStandIn;

/**
 * The alarm panel behind the stand-in gateway: its state on the main screen, arming with the access
 * code, and its configuration (access code, removal, association).
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayAlarmTest {
    private GatewayStandIn box;
    private MainActivity main;

    @Before
    public void startBox() throws Exception {
        box = GatewayStandIn.start(GatewayApp.SITE, GatewayApp.PASSWORD);
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /** Logs in and waits until the general page shows the alarm in this mode. */
    private void loginSeeing(AlarmState mode) throws InterruptedException {
        main = GatewayApp.login();
        GatewayApp.run(() -> shown() == mode, 300);
        assertEquals(mode, shown());
    }

    private AlarmState shown() {
        Gateway alarm = main.securityController.getState();
        return alarm == null ? null : (AlarmState) alarm.state;
    }

    private boolean armed() {
        return ((RadioButton) main.findViewById(R.id.button_alarme_on)).isChecked();
    }

    private boolean enabled(int id) {
        return main.findViewById(id).isEnabled();
    }

    private void pin(int button, String code) {
        main.findViewById(button).performClick();
        typeCode(code);
    }

    private static void typeCode(String code) {
        DemoApp.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.access_code)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoApp.idle(500);
    }

    /** The configuration's alarm section, open with the box's token. */
    private View alarmSection() throws InterruptedException {
        View page = GatewayApp.configuration(main, String.valueOf(box.site.token), R.id.menu_alarme);
        GatewayApp.run(() -> false, 5);
        assertTrue(page.findViewById(R.id.btn_new_alarm).isEnabled());
        return page;
    }

    private static void confirm() {
        DemoApp.idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoApp.idle(500);
    }

    // The site file says "full arming"; the box's panel is stopped, and the page shows what the box
    // reports, then follows the panel when it is armed at its keypad.
    @Test
    public void alarmShowsTheBoxStateAndFollowsIt() throws Exception {
        box.site.alarm.keypad(GatewayAlarm.STOP);
        loginSeeing(AlarmState.STOP);
        assertFalse(armed());
        assertTrue(enabled(R.id.button_alarme_on));
        assertEquals(R.drawable.alarme_off, toolbarAlarmIcon());
        box.site.alarm.keypad(GatewayAlarm.FULL_ARMING);
        GatewayApp.run(this::armed, 100);
        assertTrue(armed());
        assertEquals(R.drawable.alarme_on, toolbarAlarmIcon());
    }

    /** The alarm button of the heating page's toolbar: its icon. */
    private int toolbarAlarmIcon() {
        TextView button = main.findViewById(R.id.toolbar_chauffage).findViewById(R.id.menu_alarme);
        return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    // The code typed in the PIN dialog reaches the box, which arms the panel; the page shows it armed.
    @Test
    public void armsWithTheTypedCode() throws Exception {
        box.site.alarm.keypad(GatewayAlarm.STOP);
        loginSeeing(AlarmState.STOP);
        pin(R.id.button_alarme_on, "2580");
        assertFalse(enabled(R.id.button_alarme_off));
        GatewayApp.run(() -> box.site.alarm.mode == GatewayAlarm.FULL_ARMING && enabled(R.id.button_alarme_off), 200);
        assertEquals(GatewayAlarm.FULL_ARMING, box.site.alarm.mode);
        assertTrue(armed());
        assertEquals("master", main.securityController.getState().serialNumber);
    }

    // A wrong code: the box gives it no access, the panel stays armed and the page shows it armed again.
    @Test
    public void wrongCodeIsRefusedByTheBox() throws Exception {
        loginSeeing(AlarmState.FULL_ARMING);
        pin(R.id.button_alarme_off, "1111");
        assertFalse(armed());
        GatewayApp.run(() -> armed() && enabled(R.id.button_alarme_off), 200);
        assertTrue(armed());
        assertEquals(GatewayAlarm.FULL_ARMING, box.site.alarm.mode);
        assertEquals("denied", main.securityController.getState().serialNumber);
    }

    // The code stored in the configuration: the page's button then disarms with it, without asking.
    @Test
    public void storedAccessCodeDisarmsWithoutAsking() throws Exception {
        loginSeeing(AlarmState.FULL_ARMING);
        View page = alarmSection();
        page.findViewById(R.id.btn_access_code).performClick();
        typeCode("2580");
        assertTrue(((CheckBox) page.findViewById(R.id.btn_access_code)).isChecked());
        main.findViewById(R.id.tab_general).performClick();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.button_alarme_off).performClick();
        GatewayApp.run(() -> box.site.alarm.mode == GatewayAlarm.STOP && enabled(R.id.button_alarme_on), 200);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GatewayAlarm.STOP, box.site.alarm.mode);
        assertFalse(armed());
    }

    // Removal with the stored code: the box forgets the panel, the section offers a new alarm.
    @Test
    public void removesTheAlarmFromTheBox() throws Exception {
        loginSeeing(AlarmState.FULL_ARMING);
        View page = alarmSection();
        page.findViewById(R.id.btn_access_code).performClick();
        typeCode("2580");
        page.findViewById(R.id.btn_delete_alarm).performClick();
        confirm();
        GatewayApp.run(() -> !box.site.alarm.associated(), 100);
        assertFalse(box.site.alarm.associated());
        assertEquals(View.VISIBLE, page.findViewById(R.id.zone_new_alarm).getVisibility());
        assertEquals(null, main.securityController.getAlarmCode());
    }

    // A panel the box does not know yet: the search associates it, and the section and the page show it.
    @Test
    public void associatesANewAlarm() throws Exception {
        box.site.devices.remove(box.site.alarm.deviceId());
        main = GatewayApp.login();
        GatewayApp.run(() -> false, 20);
        View page = alarmSection();
        assertEquals(View.VISIBLE, page.findViewById(R.id.zone_new_alarm).getVisibility());
        page.findViewById(R.id.btn_new_alarm).performClick();
        confirm();
        GatewayApp.run(() -> main.securityController.getAlarmCode() != null && shown() == AlarmState.FULL_ARMING, 200);
        assertTrue(box.site.alarm.associated());
        assertEquals("direct.1.1", main.securityController.getAlarmCode());
        assertEquals(AlarmState.FULL_ARMING, shown());
        assertEquals(View.VISIBLE, page.findViewById(R.id.zone_alarm).getVisibility());
    }
}

/*
 * Tests the configuration's rooms and devices against a GatewayStandIn box started before each
 * test and stopped after it. Each test calls rooms() to log in, waits for the box's token, and
 * opens the heating rooms list. It then acts on the UI with open, selectDevice and pick, and waits
 * with until for the result. Results are read from three places: the group text in the box's
 * stored IXLENEX.dat, the box's device map, and the site file the app keeps on the phone. Reads of
 * box.site are made under its lock.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model2.Device;
import hosts.GatewayStandIn;

/**
 * The configuration's rooms and their devices against the stand-in gateway: the sections open with the box's token, the
 * rooms saved go up to the box, and the device commands reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayDevicesTest {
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

    /** Logs in, opens the Configuration page, waits for the box's token, then shows the rooms. */
    private void rooms() throws Exception {
        main = GatewayApp.login();
        main.findViewById(R.id.tab_configuration).performClick();
        // The configuration sections stay locked until the app's discovery controller holds the
        // same token as the box; the next assertion checks that the new-room button is enabled.
        until(() -> String.valueOf(box.site.token).equals(main.discoveryController.token));
        assertTrue(main.findViewById(R.id.btn_new_room).isEnabled());
        main.findViewById(R.id.menu_chauffage).performClick();
        // The box's site has two rooms, so two rows mark the list as loaded.
        until(() -> rooms0().size() == 2);
    }

    /**
     * run may return without the condition holding, so the condition is asserted again, turning a
     * timeout into a test failure.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        GatewayApp.run(condition, 300);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads each row through the adapter's getView rather than the visible children, so rows off
     * screen count too; it returns an empty list while the rooms list is not in the layout yet.
     */
    private List<String> rooms0() {
        ListView lv = main.findViewById(R.id.liste_rooms);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
            names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.name_item)).getText().toString());
        }
        return names;
    }

    private void open(int room) throws InterruptedException {
        shadowOf((ListView) main.findViewById(R.id.liste_rooms)).performItemClick(room);
        // The condition never holds, so this call only lets a short time pass for the click to
        // take effect.
        GatewayApp.run(() -> false, 3);
    }

    private Device current() {
        return main.discoveryController.roomsController.getCurrentRoom();
    }

    private View selectDevice(int pos) throws InterruptedException {
        ListView lv = main.findViewById(R.id.device_list);
        shadowOf(lv).performItemClick(pos);
        GatewayApp.run(() -> false, 3);
        // getChildAt counts visible children, so it returns row pos only while the list's first
        // row is on screen.
        return lv.getChildAt(pos);
    }

    /**
     * Clicks the icon button of the given entry in liste_icones; it is also used after
     * move_device, where the same list offers the target room.
     */
    private void pick(int item) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.liste_icones)).getChildAt(item).findViewById(R.id.btn_icone).performClick();
        GatewayApp.run(() -> false, 3);
    }

    /** The site file the app last stored on the box, or "". */
    private String boxFile() {
        // Locks box.site, as the other reads of the box's fields here do, so a read does not
        // overlap the box's own changes made under that lock.
        synchronized (box.site) {
            byte[] file = box.site.files.get("IXLENEX.dat");
            return file == null ? "" : new String(file, StandardCharsets.UTF_8);
        }
    }

    /** One group of the stored site file, or "". */
    private String boxGroup(String id) {
        String file = boxFile();
        // Takes the group from its opening tag up to its own "</group>"; for example,
        // boxGroup("room.2") stops before the first closing tag after room.2 starts.
        int at = file.indexOf("<group id=\"" + id + "\"");
        return at < 0 ? "" : file.substring(at, file.indexOf("</group>", at));
    }

    /** The site file the app keeps, or "". */
    private String appFile() {
        try {
            // A missing file raises IOException, which becomes "", so waits simply keep polling
            // until the app writes it.
            return new String(Files.readAllBytes(main.getFileStreamPath(GatewayApp.SITE + "_site.xml").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private boolean boxHas(String device) {
        synchronized (box.site) {
            return box.site.devices.containsKey(device);
        }
    }

    @Test
    public void roomsAreAddedRenamedGivenAnIconAndDeletedOnTheBox() throws Exception {
        rooms();
        main.findViewById(R.id.btn_new_room).performClick();
        // A new room must show as a third row and arrive on the box as a group room.2 of type
        // room.
        until(() -> rooms0().size() == 3 && boxGroup("room.2").contains("type=\"room\""));
        open(2);
        main.findViewById(R.id.btn_rename_room).performClick();
        EditText edit = main.findViewById(R.id.edit_room);
        edit.setText("Atelier");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        until(() -> boxGroup("room.2").contains("name=\"Atelier\""));
        assertEquals("Atelier", rooms0().get(2));
        main.findViewById(R.id.btn_icon_room1).performClick();
        GatewayApp.run(() -> false, 3);
        pick(2);
        // Picking entry 2 stores icon value "2" in the room's group on the box.
        until(() -> boxGroup("room.2").contains("id=\"icon\" type=\"\" value=\"2\""));
        main.findViewById(R.id.btn_delete_room).performClick();
        GatewayApp.run(() -> false, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting needs both the row and the group to go; room.0 is then checked to be left
        // untouched.
        until(() -> rooms0().size() == 2 && boxGroup("room.2").isEmpty());
        assertTrue(boxGroup("room.0").contains("mesh.4.0"));
    }

    @Test
    public void aNewerSiteFileWithUnknownOrLaterContextsIsListedAndSaved() throws Exception {
        // The box's newer site file: room.0 holds a device the file does not list, and a context of room.1, defined later
        synchronized (box.site) {
            box.site.files.put("IXLENEX.dat", box.site.siteXml()
                    .replaceFirst("<devicectxs>\n", "<devicectxs>\n        <devicectx ref=\"mesh.9.9\">\n        </devicectx>\n")
                    .replaceFirst("<groupctxs>\n", "<groupctxs>\n        <groupctx ref=\"room.1\">\n        </groupctx>\n")
                    .getBytes(StandardCharsets.UTF_8));
            // The version entry is written with the file under the same lock, so the box never
            // holds the new file with the old version.
            box.site.fileVersions.put("IXLENEX.dat", 1);
        }
        rooms();
        // The app must store the later groupctx in its own site file and not drop it.
        until(() -> appFile().contains("<groupctx ref=\"room.1\">"));
        open(1);
        main.findViewById(R.id.btn_rename_room).performClick();
        EditText edit = main.findViewById(R.id.edit_room);
        edit.setText("Atelier");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Saving after the rename must keep the room.1 context that the replaceFirst above
        // inserted into room.0's part of the file.
        until(() -> boxGroup("room.1").contains("name=\"Atelier\"") && boxGroup("room.0").contains("<groupctx ref=\"room.1\">"));
        open(0);
        // The unlisted device mesh.9.9 is not taken into room.0's children.
        assertEquals(List.of("mesh.4.0", "mesh.4.1"), current().children);
    }

    @Test
    public void aScanPairsTheBoxWaitingThermostatIntoTheRoom() throws Exception {
        rooms();
        open(1);
        // Before the scan, room.1 holds only mesh.4.2 and the box does not know mesh.4.3.
        assertEquals(List.of("mesh.4.2"), current().children);
        assertFalse(boxHas("mesh.4.3"));
        main.findViewById(R.id.btn_new_device).performClick();
        // The scan is complete once the device shows both in the current room and in room.1's
        // group on the box; the device list then has two rows.
        until(() -> current().children.contains("mesh.4.3") && boxGroup("room.1").contains("ref=\"mesh.4.3\""));
        assertTrue(boxHas("mesh.4.3"));
        assertEquals(2, ((ListView) main.findViewById(R.id.device_list)).getAdapter().getCount());
    }

    @Test
    public void devicesAreRenamedAndMovedOnTheBox() throws Exception {
        rooms();
        open(0);
        View row = selectDevice(1);
        row.findViewById(R.id.rename_device).performClick();
        EditText edit = row.findViewById(R.id.edit_device);
        edit.setText("Radiateur");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Row 1 of room.0 is mesh.4.1, so the new name must appear on that device in the box file.
        until(() -> boxFile().contains("<device id=\"mesh.4.1\" name=\"Radiateur\""));
        selectDevice(0).findViewById(R.id.move_device).performClick();
        GatewayApp.run(() -> false, 3);
        pick(2);
        // The move must add mesh.4.0 to room.1 and take it out of room.0, leaving room.0 with
        // mesh.4.1 only.
        until(() -> boxGroup("room.1").contains("ref=\"mesh.4.0\"") && !boxGroup("room.0").contains("ref=\"mesh.4.0\""));
        assertEquals(List.of("mesh.4.1"), current().children);
    }

    @Test
    public void locateAndReassociateReachTheDevice() throws Exception {
        rooms();
        open(0);
        selectDevice(1).findViewById(R.id.localisation).performClick();
        // Locating is done as soon as the box records mesh.4.1 in its located set.
        until(() -> box.site.located.contains("mesh.4.1"));
        selectDevice(1).findViewById(R.id.association).performClick();
        GatewayApp.run(() -> false, 3);
        assertEquals(main.getString(R.string.confirmer_association_device),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The box receives the pairing request for mesh.4.1 while the confirmation dialog is still
        // open, before its button is pressed.
        until(() -> box.site.pairing.contains("mesh.4.1"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the selected device is paired, so mesh.4.0 never enters the pairing set.
        assertFalse(box.site.pairing.contains("mesh.4.0"));
    }

    @Test
    public void aRemovedDeviceLeavesTheBoxAndItsRoom() throws Exception {
        rooms();
        open(0);
        selectDevice(1).findViewById(R.id.delete_device).performClick();
        GatewayApp.run(() -> false, 3);
        // The removal here follows the dialog's negative button, as the checks below confirm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> !boxHas("mesh.4.1") && !current().children.contains("mesh.4.1"));
        // The removal also reaches the box's stored file: room.0's group keeps mesh.4.0 and loses
        // every trace of mesh.4.1.
        until(() -> boxGroup("room.0").contains("ref=\"mesh.4.0\"") && !boxGroup("room.0").contains("mesh.4.1"));
        assertEquals(List.of("mesh.4.0"), current().children);
        assertTrue(boxHas("mesh.4.0"));
    }
}

/*
 * Drives the demo app's heating room configuration under Robolectric through rooms, their icons
 * and the devices inside a room, checking both the views and the rooms controller's model after
 * each step. Nearly every test starts with rooms(), which opens the Configuration tab, grants the
 * gateway token and selects the heating menu. The helpers all read the shared main field, so
 * rooms() (or DemoApp.start()) must run first. Each click is followed by DemoApp.idle so the
 * demo's pending work has run before anything is asserted. spyHub swaps the registered hub stores
 * for recording proxies, either to log one-id calls or to answer a chosen call in place of the
 * hub.
 */
package com.meltevio.mchauf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.gateway.Callback;
import app.gateway.DeviceAdapter;
import app.gateway.DeviceStoreRegistry;
import app.model2.Device;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationRoomsTest {

    /**
     * Set by rooms() or by a test that starts the demo itself; every helper below reads it.
     */
    private MainActivity main;

    /** Demo, Configuration tab, a gateway token, heating menu: the room list. */
    private void rooms() {
        main = DemoApp.start();
        main.findViewById(R.id.tab_configuration).performClick();
        DemoApp.idle(1000);
        // The token is granted after the tab opens and before the heating menu is chosen; "1234"
        // is the token the demo accepts, and "abc" is refused in aRefusedTokenLocksTheRoomList.
        DemoApp.grantToken(main, "1234");
        main.findViewById(R.id.menu_chauffage).performClick();
        DemoApp.idle(1000);
    }

    private void open(int room) {
        // Clicks a room by its position in the room list, which opens its pane in the item zone.
        shadowOf((ListView) main.findViewById(R.id.liste_rooms)).performItemClick(room);
        DemoApp.idle(1000);
    }

    /** A text of the room pane (item zone), else of the section pane. */
    private String text(int id) {
        // Looks in the room pane first; when it holds no view with this id, falls back to the
        // section pane, so title reads the room title while a room is open.
        View item = main.findViewById(R.id.configuration_item_zone).findViewById(id);
        return ((TextView) (item != null ? item : main.findViewById(R.id.configuration_details_zone).findViewById(id))).getText().toString();
    }

    /** What a list shows, row by row. */
    private List<String> shown(int list, int field) {
        ListView lv = main.findViewById(list);
        List<String> out = new ArrayList<>();
        // Rows are built through the adapter with no recycled view, so every row is read,
        // including rows not laid out on screen.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(field)).getText().toString());
        }
        return out;
    }

    private List<String> rooms0() {
        return shown(R.id.liste_rooms, R.id.name_item);
    }

    private Device current() {
        // The room open in the pane; the tests read its parents as the device names shown,
        // children as the device ids, description as its name and priority as its icon resource.
        return main.discoveryController.roomsController.getCurrentRoom();
    }

    private View selectDevice(int pos) {
        ListView lv = main.findViewById(R.id.device_list);
        shadowOf(lv).performItemClick(pos);
        DemoApp.idle(1000);
        // getChildAt counts laid-out rows from the first visible one, so pos matches the clicked
        // row only while the list starts at its top.
        return lv.getChildAt(pos);
    }

    /**
     * The same picker list serves both the room icon choice and the target room of a device move.
     */
    private void pick(int item) {
        ((ViewGroup) main.findViewById(R.id.liste_icones)).getChildAt(item).findViewById(R.id.btn_icone).performClick();
        DemoApp.idle(1000);
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoApp.idle(1000);
    }

    /** Puts a recorder in front of the demo hub: it logs one-id calls and may answer a call itself. */
    private List<String> spyHub(String answered, java.util.function.Consumer<Object[]> answer) {
        List<String> calls = new ArrayList<>();
        // Every store value is replaced, so each hub in the registry reports to the same calls
        // list.
        for (Map.Entry<Object, Object> e : ((Map<Object, Object>) DeviceStoreRegistry.stores).entrySet()) {
            Object hub = e.getValue();
            e.setValue(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{DeviceAdapter.class}, (p, m, a) -> {
                // Only calls with exactly one String argument are logged, as "name id", for
                // example startLocate on id d1 gives "startLocate d1".
                if (a != null && a.length == 1 && a[0] instanceof String) {
                    calls.add(m.getName() + " " + a[0]);
                }
                // With answered null no name matches, so every call reaches the real hub; with a
                // name, the consumer gets the arguments and the hub is never called.
                if (m.getName().equals(answered)) {
                    answer.accept(a);
                    return null;
                }
                return m.invoke(hub, a);
            }));
        }
        return calls;
    }

    private int drawable(ImageView v) {
        // Compares drawables by the resource id they were created from, since Drawable instances
        // are not equal to each other.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheDemoRooms() {
        main = DemoApp.start();
        main.findViewById(R.id.tab_configuration).performClick();
        DemoApp.idle(1000);
        // on a tablet layout the room list opens with the page
        assertTrue(((RadioButton) main.findViewById(R.id.menu_chauffage)).isChecked());
        main.findViewById(R.id.menu_chauffage).performClick();
        DemoApp.idle(1000);
        // Without a token the list still shows the first six names of the lst_room array.
        assertEquals(List.of(main.getResources().getStringArray(R.array.lst_room)).subList(0, 6), rooms0());
        assertEquals(main.getString(R.string.menu_chauffage), text(R.id.title));
        assertFalse("no gateway token (demo): locked", main.findViewById(R.id.btn_new_room).isEnabled());
    }

    @Test
    public void aRefusedTokenLocksTheRoomList() {
        rooms();
        DemoApp.grantToken(main, "abc");
        // The refused token is reported in a dialog and locks adding, and granting the right token
        // again unlocks the list.
        assertEquals(main.getString(R.string.token_refused), dialogMessage());
        assertFalse(main.findViewById(R.id.btn_new_room).isEnabled());
        DemoApp.grantToken(main, "1234");
        assertTrue(main.findViewById(R.id.liste_rooms).isEnabled());
    }

    @Test
    public void addsARoom() {
        rooms();
        main.findViewById(R.id.btn_new_room).performClick();
        DemoApp.idle(500);
        List<String> names = rooms0();
        assertEquals(7, names.size());
        // The new room is named after its count: the room string plus " 7" after the six demo
        // rooms.
        assertEquals(main.getString(R.string.room) + " 7", names.get(6));
    }

    @Test
    public void opensARoomWithItsThermostats() {
        rooms();
        open(1);
        assertEquals(main.getString(R.string.room_title), text(R.id.title));
        assertEquals("Cuisine", text(R.id.name_item));
        // Room 1 is the kitchen; the device list shows the room's names in model order, and it has
        // at least one.
        assertEquals(current().parents, shown(R.id.device_list, R.id.device_name));
        assertFalse(current().parents.isEmpty());
    }

    @Test
    public void renamesARoom() {
        rooms();
        open(0);
        main.findViewById(R.id.btn_rename_room).performClick();
        EditText edit = main.findViewById(R.id.edit_room);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("Atelier");
        // The keyboard's Done action commits the name, which then appears in the pane, the list
        // row and the model.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        DemoApp.idle(500);
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("Atelier", text(R.id.name_item));
        assertEquals("Atelier", rooms0().get(0));
        assertEquals("Atelier", current().description);
    }

    @Test
    public void renameClearedOrEmptyKeepsTheName() {
        rooms();
        open(2);
        main.findViewById(R.id.btn_rename_room).performClick();
        // The erase button empties the field; the click on another control that follows commits
        // the empty text, which leaves the old name unchanged.
        main.findViewById(R.id.btn_edit_delete).performClick();
        assertEquals("", ((EditText) main.findViewById(R.id.edit_room)).getText().toString());
        // any other click commits the (empty) entry: the old name stays
        main.findViewById(R.id.btn_new_device).performClick();
        DemoApp.idle(500);
        assertEquals("Chambre", text(R.id.name_item));
        assertEquals("Chambre", rooms0().get(2));
    }

    @Test
    public void changesARoomIcon() {
        rooms();
        open(0);
        TypedArray icons = main.getResources().obtainTypedArray(R.array.lst_room_drawable);
        // The third icon's resource id, read before the typed array is recycled.
        int third = icons.getResourceId(2, 0);
        icons.recycle();
        main.findViewById(R.id.btn_icon_room1).performClick();
        DemoApp.idle(1000);
        ViewGroup items = main.findViewById(R.id.liste_icones);
        // The picker offers eight icons with the room's current one, the first, marked selected.
        assertEquals(8, items.getChildCount());
        assertTrue(items.getChildAt(0).findViewById(R.id.selected).isSelected());
        pick(2);
        assertNull("the picker closes", main.findViewById(R.id.liste_icones));
        // Choosing the icon closes the picker and stores its resource id in the room's priority,
        // shown in both the pane and the list.
        assertEquals(third, current().priority);
        assertEquals(third, drawable(main.findViewById(R.id.configuration_item_zone).findViewById(R.id.icon_item)));
        ListView lv = main.findViewById(R.id.liste_rooms);
        assertEquals(third, drawable(lv.getAdapter().getView(0, null, lv).findViewById(R.id.icon_item)));
    }

    @Test
    public void aRoomWithDevicesCannotBeDeleted() {
        rooms();
        open(0);
        main.findViewById(R.id.btn_delete_room).performClick();
        DemoApp.idle(500);
        // Room 0 has devices, so deleting it only shows the refusal message and the count stays at
        // six.
        assertEquals(main.getString(R.string.impossible_supprimer_piece), dialogMessage());
        assertEquals(6, rooms0().size());
    }

    @Test
    public void deletesAnEmptyRoomAfterConfirmation() {
        rooms();
        main.findViewById(R.id.btn_new_room).performClick();
        DemoApp.idle(500);
        open(6);
        // The seventh room, just added at position 6, is empty and so may be deleted.
        assertTrue(current().children.isEmpty());
        main.findViewById(R.id.btn_delete_room).performClick();
        DemoApp.idle(500);
        assertEquals(main.getString(R.string.confirmer_supprimer), dialogMessage());
        // The negative button cancels: the room count stays at seven until the positive button
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        DemoApp.idle(500);
        assertEquals(7, rooms0().size());
        main.findViewById(R.id.btn_delete_room).performClick();
        DemoApp.idle(500);
        confirm();
        assertEquals(6, rooms0().size());
        assertNull("the room pane closes", main.findViewById(R.id.device_list));
    }

    @Test
    public void pairsANewThermostatAfterTheHubSearch() {
        rooms();
        open(1);
        int before = current().children.size();
        main.findViewById(R.id.btn_new_device).performClick();
        // The pairing takes more than four seconds of idle time and less than six: after 4000 ms
        // the count is unchanged, after 2000 more it has grown by one.
        DemoApp.idle(4000);
        assertEquals(before, current().children.size());
        DemoApp.idle(2000);
        assertEquals(before + 1, current().children.size());
        // The new device is named from the new count, for example the device string plus " 3" when
        // the room held two.
        assertEquals(main.getString(R.string.device) + " " + (before + 1),
                shown(R.id.device_list, R.id.device_name).get(before));
    }

    @Test
    public void aSearchWithNoNewDeviceOrNoRoomLeftSaysSo() {
        rooms();
        // An array so the answering lambda reads the code set later in the test.
        int[] code = {0};
        // The search is answered at once by calling onSearchFinished on the Callback passed as the
        // third argument, with no device paired.
        spyHub("search", a -> ((Callback) a[2]).onSearchFinished(code[0]));
        open(1);
        int before = current().children.size();
        main.findViewById(R.id.btn_new_device).performClick();
        DemoApp.idle(3000);
        assertEquals(main.getString(R.string.no_device_found), ShadowToast.getTextOfLatestToast());
        // Code 0 gives the no-device toast and code 13 the no-room-left toast; neither adds a
        // device.
        code[0] = 13;
        main.findViewById(R.id.btn_new_device).performClick();
        DemoApp.idle(3000);
        assertEquals(main.getString(R.string.no_free_space), ShadowToast.getTextOfLatestToast());
        assertEquals(before, current().children.size());
    }

    @Test
    public void renamesADevice() {
        rooms();
        open(0);
        View row = selectDevice(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.actions).getVisibility());
        row.findViewById(R.id.rename_device).performClick();
        EditText edit = row.findViewById(R.id.edit_device);
        edit.setText("Radiateur");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        DemoApp.idle(500);
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("Radiateur", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        assertEquals("Radiateur", current().parents.get(1));
        DemoApp.idle(6000);
        assertEquals("Radiateur", shown(R.id.device_list, R.id.device_name).get(1));
    }

    @Test
    public void movesADeviceToAnotherRoomOrANewOne() {
        rooms();
        open(0);
        String id = current().children.get(0);
        selectDevice(0).findViewById(R.id.move_device).performClick();
        DemoApp.idle(1000);
        // The move picker holds seven entries, the six rooms plus a first entry that makes a new
        // room.
        assertEquals(7, ((ViewGroup) main.findViewById(R.id.liste_icones)).getChildCount());
        pick(2);
        assertFalse(current().children.contains(id));
        Map rooms = main.discoveryController.roomsController.getRooms();
        // Entry 2 moves the device to the room keyed room.1.
        assertTrue(((Device) rooms.get("room.1")).children.contains(id));
        // to a new room (first entry of the picker)
        String other = current().children.get(0);
        selectDevice(0).findViewById(R.id.move_device).performClick();
        DemoApp.idle(1000);
        pick(0);
        assertEquals(7, rooms0().size());
        // Entry 0 makes a seventh room, keyed room.6, that holds only the moved device.
        assertEquals(List.of(other), ((Device) main.discoveryController.roomsController.getRooms().get("room.6")).children);
    }

    @Test
    public void locatesAndReassociatesADevice() {
        rooms();
        // Recording only: every hub call still reaches the real hub.
        List<String> calls = spyHub(null, null);
        open(0);
        String id = current().children.get(1);
        selectDevice(1).findViewById(R.id.localisation).performClick();
        DemoApp.idle(500);
        assertTrue(calls.toString(), calls.contains("startLocate " + id));
        // Locating does not stop within the first 500 ms, and it has stopped by itself after 30 s
        // of idle time.
        assertFalse(calls.contains("stopLocate " + id));
        DemoApp.idle(30000);
        assertTrue(calls.contains("stopLocate " + id));
        selectDevice(1).findViewById(R.id.association).performClick();
        DemoApp.idle(500);
        // Pairing mode is set as soon as association is chosen; the device is refreshed only once
        // the dialog is confirmed.
        assertTrue(calls.toString(), calls.contains("setPairingMode " + id));
        assertEquals(main.getString(R.string.confirmer_association_device), dialogMessage());
        confirm();
        assertTrue(calls.toString(), calls.contains("refreshDevice " + id));
    }

    @Test
    public void removesADeviceAfterConfirmation() throws Exception {
        rooms();
        open(0);
        String id = current().children.get(0);
        selectDevice(0).findViewById(R.id.delete_device).performClick();
        DemoApp.idle(500);
        assertEquals(main.getString(R.string.confirmer_supprimer_device), dialogMessage());
        // the delete choice is the negative button; the other one keeps the device
        confirm();
        assertTrue(current().children.contains(id));
        selectDevice(0).findViewById(R.id.delete_device).performClick();
        DemoApp.idle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.supprimer), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        DemoApp.idle(1000);
        assertFalse(current().children.contains(id));
        assertEquals(current().parents, shown(R.id.device_list, R.id.device_name));
        // Removal also drops the device from the heating controller's map, besides the room and
        // its list.
        assertNull(main.hvacController.getAll().get(id));
    }

    @Test
    public void closesTheRoomPane() {
        rooms();
        View zone = main.findViewById(R.id.configuration_item_zone);
        // Both the close button and the parent title close the pane; the same zone view is reused
        // on each pass.
        int[] closers = {R.id.close, R.id.parent_title};
        for (int closer : closers) {
            open(0);
            zone.findViewById(closer).performClick();
            DemoApp.idle(1000);
            assertNull(main.findViewById(R.id.device_list));
        }
        open(1);
        // Back closes the room pane and leaves the room list shown.
        main.onBackPressed();
        DemoApp.idle(1000);
        assertNull(main.findViewById(R.id.device_list));
        assertNotNull(main.findViewById(R.id.liste_rooms));
        // choosing a section again closes the pane first, then shows the section
        open(2);
        main.findViewById(R.id.menu_chauffage).performClick();
        DemoApp.idle(1000);
        assertNull(main.findViewById(R.id.device_list));
        assertEquals(6, rooms0().size());
        // Choosing the section again closes the open pane, shows the six rooms and clears the item
        // fragment.
        assertNull(main.discoveryController.itemFragment);
    }
}

/*
 * Edits one room in the configuration screen: its name, its icon and the devices listed in it. The
 * constructor registers the layout as the room presenter's item view, and refreshRoom fills the
 * name, icon and device list from the presenter's current room. onClick handles clicks and first
 * commits any open rename before acting on other buttons; a rename is written back as one group
 * record through the device store. Two nested fragments, one for picking a room icon and one for a
 * destination room, are put into the listes container with the same config animations.
 * selectedDevice links the list selection to the device edit, move, localisation, association and
 * delete actions.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.f_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.q_2;

import app.alarm.AutomatismesPresenter;
import app.alarm.ConfigurationFragment2;
import app.alarm.DeviceScanCallback;
import app.configuration.ConfigurationEditorListener;
import app.configuration.DeviceListAdapter;
import app.device.DeviceGroup;
import app.devices.DeviceManager;
import app.main.MainActivity2;
import app.model2.Device;

import com.meltevio.mchauf.R;

import app.async.AsyncTasks;

import java.util.Collection;

public class ConfigurationRoomLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    public AutomatismesPresenter roomPresenter;
    /**
     * Position of the chosen device in both the list and the room's parents list; -1 means no
     * device is selected.
     */
    public int selectedDevice = -1;

    public ConfigurationRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.roomPresenter = ((MainActivity2) context).discoveryController.roomsController;
            this.roomPresenter.itemView = this;
        }
    }

    /**
     * The room is read from the presenter on each call, so it follows the presenter when another
     * room is chosen.
     */
    private Device getRoom() {
        return this.roomPresenter.getCurrentRoom();
    }

    /**
     * Commits an open device rename. Returns false when no device is selected, its row is off
     * screen, or the edit field is hidden. Returns true after saving, so callers treat the click
     * as consumed.
     */
    public final boolean saveDeviceName() {
        ViewGroup currentDevice = this.getCurrentDeviceLayout();
        if (currentDevice == null) {
            return false;
        } else {
            final EditText editText = (EditText) currentDevice.findViewById(R.id.edit_device);
            if (editText.getVisibility() == View.VISIBLE) {
                String deviceName = editText.getText().toString();
                if (deviceName.length() == 0) {
                    // An empty entry keeps the stored name, so saving a blank field never clears
                    // the name.
                    deviceName = (String) this.getRoom().parents.get(this.selectedDevice);
                }
                int position = this.selectedDevice;
                try {
                    DeviceManager deviceManager = ((MainActivity2) this.roomPresenter.activity).cacheStore;
                    Device room = this.roomPresenter.getCurrentRoom();
                    // The name is changed in memory before saving, so after a RemoteException the
                    // room still holds the new name while the error is shown.
                    room.parents.set(position, deviceName);
                    // The whole room is rewritten as a single group record, not only the renamed
                    // entry.
                    deviceManager.app.getDeviceStore().saveGroups(new DeviceGroup[]{deviceManager.toRecord(room)});
                } catch (RemoteException e) {
                    this.roomPresenter.showError(true);
                }
                // The editor closes and the row shows the new name even when saving failed.
                editText.setVisibility(View.GONE);
                currentDevice.findViewById(R.id.btn_edit_delete_device).setVisibility(View.GONE);
                ((TextView) currentDevice.findViewById(R.id.device_name)).setText(deviceName);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Uses the same commit pattern as saveDeviceName, but for the room name. After a save the room
     * list is rebuilt so it shows the new description.
     */
    public final boolean saveRoomName() {
        if (this.findViewById(R.id.edit_room).getVisibility() == View.VISIBLE) {
            String roomName = ((EditText) this.findViewById(R.id.edit_room)).getText().toString();
            if (roomName.length() == 0) {
                // A blank entry falls back to the stored description.
                roomName = this.getRoom().description;
            }
            try {
                DeviceManager deviceManager = ((MainActivity2) this.roomPresenter.activity).cacheStore;
                Device room = this.roomPresenter.getCurrentRoom();
                room.description = roomName;
                deviceManager.app.getDeviceStore().saveGroups(new DeviceGroup[]{deviceManager.toRecord(room)});
                ((ConfigurationRoomListLayout) this.roomPresenter.view).refreshRoomList();
            } catch (RemoteException e) {
                this.roomPresenter.showError(true);
            }
            this.findViewById(R.id.edit_room).setVisibility(View.GONE);
            this.findViewById(R.id.btn_edit_delete).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.name_item)).setText(roomName);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.findViewById(R.id.edit_room).getWindowToken(), 0);
            return true;
        } else {
            return false;
        }
    }

    public final void refreshRoom() {
        // priority holds the drawable resource id used as the room icon.
        this.setRoomIcon(this.getRoom().priority);
        ((TextView) this.findViewById(R.id.name_item)).setText(this.getRoom().description);
        ((EditText) this.findViewById(R.id.edit_room)).setText(this.getRoom().description);
        this.refreshDeviceList(true);
    }

    public final void refreshDeviceList(boolean refresh) {
        // Passing true clears the selection. Passing false keeps the highlighted row across the
        // rebuild.
        if (refresh) {
            this.selectedDevice = -1;
        }
        ListView liste_device = (ListView) this.findViewById(R.id.device_list);
        // Each call builds a new adapter from the current names, selection, repeater flags and
        // room type.
        liste_device.setAdapter(new DeviceListAdapter(liste_device, this, this.getRoom().parents, selectedDevice, roomPresenter.getRepeaterFlags(), getRoom().type));
        liste_device.setOnItemClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The two clear buttons only empty their field and never commit it.
        if (v.getId() == R.id.btn_edit_delete) {
            ((EditText) this.findViewById(R.id.edit_room)).setText("");
        } else if (v.getId() == R.id.btn_edit_delete_device) {
            ((EditText) this.getCurrentDeviceLayout().findViewById(R.id.edit_device)).setText("");
        } else if (this.saveRoomName()) {
            return;
        } else if (this.saveDeviceName()) {
            return;
        } else if (v.getId() == R.id.btn_rename_room) {
            //afficher le texte pour editer le nom de la pièce
            final EditText editText = (EditText) this.findViewById(R.id.edit_room);
            editText.setVisibility(View.VISIBLE);
            this.findViewById(R.id.btn_edit_delete).setVisibility(View.VISIBLE);
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
            // The same listener class is used with 0 here and with 1 for the device editor below.
            editText.setOnEditorActionListener(new ConfigurationEditorListener(this, 0));
        } else if (v.getId() == R.id.btn_icon_room1) {
            int current = this.getRoom().priority;
            // The picker receives the presenter and the current icon id so it can mark that icon
            // as selected.
            IconPickerFragment dialogFragment = new IconPickerFragment();
            dialogFragment.roomPresenter = this.roomPresenter;
            dialogFragment.selectedIcon = current;
            k0_2 fragmentManager = ((ConfigurationFragment2) this.roomPresenter.fragment).fragmentManager;
            a_2 transaction = new a_2(fragmentManager);
            transaction.j(R.anim.enter_config, R.anim.leave_config, R.anim.enter_config, R.anim.leave_config);
            transaction.c();
            transaction.i(R.id.listes, dialogFragment);
            transaction.e();
        } else if (v.getId() == R.id.btn_delete_room) {
            //supprimer la pièce courante
            if (this.roomPresenter.getCurrentRoom().children.size() > 0) {
                AsyncTasks.showMessage((MainActivity2) this.roomPresenter.activity, R.string.impossible_supprimer_piece);
            } else {
                // The room is deleted only through the callback, after the user confirms.
                AsyncTasks.showConfirmation((MainActivity2) this.roomPresenter.activity, R.string.supprimer, R.string.confirmer_supprimer, R.string.validate, new DeviceScanCallback(this.roomPresenter));
            }
        } else if (v.getId() == R.id.btn_new_device) {
            this.roomPresenter.addDevice();
        } else if (v.getId() == R.id.device_name) {
            // Tapping the device name clears the selection in both the list and the adapter, then
            // redraws the list.
            this.selectedDevice = -1;
            ((ListView) this.findViewById(R.id.device_list)).clearChoices();
            DeviceListAdapter adapter = (DeviceListAdapter) ((ListView) this.findViewById(R.id.device_list)).getAdapter();
            adapter.selectedPosition = selectedDevice;
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rename_device) {
            ViewGroup currentDevice = this.getCurrentDeviceLayout();
            // This is null when nothing is selected or when the selected row is scrolled off
            // screen; in that case no editor opens.
            if (currentDevice != null) {
                //afficher le texte pour editer le nom de l'appareil
                final EditText editTextDevice = (EditText) currentDevice.findViewById(R.id.edit_device);
                editTextDevice.setVisibility(View.VISIBLE);
                currentDevice.findViewById(R.id.btn_edit_delete_device).setVisibility(View.VISIBLE);
                // The click listener is attached here so the clear button works on this row.
                currentDevice.findViewById(R.id.btn_edit_delete_device).setOnClickListener(this);
                editTextDevice.requestFocus();
                editTextDevice.setSelection(editTextDevice.getText().length());
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextDevice, 0);
                editTextDevice.setOnEditorActionListener(new ConfigurationEditorListener(this, 1));
            }
        } else if (v.getId() == R.id.move_device) {
            DestinationPickerFragment dialogFragment = new DestinationPickerFragment();
            dialogFragment.roomPresenter = this.roomPresenter;
            // The picker receives the selected device position in its selectedRoom field.
            dialogFragment.selectedRoom = this.selectedDevice;
            k0_2 fragmentManager = ((ConfigurationFragment2) this.roomPresenter.fragment).fragmentManager;
            a_2 transaction = new a_2(fragmentManager);
            transaction.j(R.anim.enter_config, R.anim.leave_config, R.anim.enter_config, R.anim.leave_config);
            transaction.c();
            transaction.i(R.id.listes, dialogFragment);
            transaction.e();
        } else if (v.getId() == R.id.localisation) {
            // These three actions pass the selected position unchanged, including -1 when nothing
            // is selected.
            this.roomPresenter.showLocalisation(this.selectedDevice);
        } else if (v.getId() == R.id.association) {
            this.roomPresenter.showAssociation(this.selectedDevice);
        } else if (v.getId() == R.id.delete_device) {
            this.roomPresenter.deleteDevice(this.selectedDevice);
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // An open room rename consumes the tap and leaves the selection unchanged.
        if (this.saveRoomName()) {
            return;
        }
        this.selectedDevice = pos;
        DeviceListAdapter adapter = (DeviceListAdapter) ((ListView) this.findViewById(R.id.device_list)).getAdapter();
        adapter.selectedPosition = selectedDevice;
        adapter.notifyDataSetChanged();
        // The follow-up task runs on this thread's looper half a second after the highlight is
        // redrawn.
        new Handler().postDelayed(new f_2(21, this), 500L);
    }

    private ViewGroup getCurrentDeviceLayout() {
        if (this.selectedDevice == -1) {
            return null;
        } else {
            ListView liste_tech = (ListView) this.findViewById(R.id.device_list);
            // getChildAt counts only attached rows, so the list position is made relative to the
            // first visible row: with 7 selected and 5 first visible, this gives child 2.
            // Positions outside the visible range give null.
            return (ViewGroup) liste_tech.getChildAt(this.selectedDevice - liste_tech.getFirstVisiblePosition());
        }
    }

    public int getCurrentDevice() {
        return selectedDevice;
    }

    /**
     * room is a drawable resource id, not a room. It sets the header image and the button's left
     * drawable.
     */
    public void setRoomIcon(int room) {
        ((ImageView) this.findViewById(R.id.icon_item)).setImageResource(room);
        this.findViewById(R.id.btn_icon_room).setSelected(true);
        Drawable drawable = getContext().getResources().getDrawable(room);
        // setCompoundDrawables draws using the bounds already set on the drawable, so a fixed 40
        // by 30 dp box is given here: at density 2.0 that is 80 by 60 pixels.
        drawable.setBounds(0, 0, (int) (getResources().getDisplayMetrics().density * 40.0F), (int) (getResources().getDisplayMetrics().density * 30.0F));
        ((Button) this.findViewById(R.id.btn_icon_room)).setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Lists every icon in lst_room_drawable and marks the room's current one.
     */
    public static class IconPickerFragment extends q_2 {
        public AutomatismesPresenter roomPresenter;
        public int selectedIcon;

        @Override
        public final View r(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.configuration_list_icones_fragment, container, false);
            ((TextView) view.findViewById(R.id.description)).setText(R.string.select_icon);
            TypedArray icons = ((MainActivity2) roomPresenter.activity).getResources().obtainTypedArray(R.array.lst_room_drawable);
            int length = icons.length();
            Integer[] iconIds = new Integer[length];
            // The resource ids are copied out because the TypedArray is recycled right after this
            // loop. An entry that is not a resource reads as 0.
            for (int i = 0; i < icons.length(); i++) {
                iconIds[i] = icons.getResourceId(i, 0);
            }
            icons.recycle();
            ViewGroup iconList = (ViewGroup) view.findViewById(R.id.liste_icones);
            iconList.removeAllViews();
            for (int i = 0; i < length; i++) {
                int iconId = iconIds[i];
                // Each item gets its position in the array, and each listener gets this fragment
                // and the full id array.
                IconeItem item = new IconeItem(g(), i);
                item.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                item.bind("", iconId, iconId == selectedIcon);
                iconList.addView(item);
                item.setOnClickListener(new RoomIconClickListener(this, iconIds));
                // The selected icon is scrolled into view half a second after the view is built.
                if (iconId == selectedIcon) {
                    new Handler().postDelayed(new ScrollToItemRunnable(view, item), 500L);
                }
            }
            return view;
        }
    }

    /**
     * Lists a new-room entry followed by every room as move targets, and highlights the current
     * room.
     */
    public static class DestinationPickerFragment extends q_2 {
        public AutomatismesPresenter roomPresenter;
        public int selectedRoom;

        @Override
        public final View r(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.configuration_list_icones_fragment, container, false);
            ((TextView) view.findViewById(R.id.description)).setText(R.string.select_destination);
            ViewGroup iconList = (ViewGroup) view.findViewById(R.id.liste_icones);
            iconList.removeAllViews();
            // The new-room entry uses a different click listener from the room entries.
            IconeItem newRoomItem = new IconeItem(g(), 0);
            newRoomItem.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            newRoomItem.bind(g().getString(R.string.new_piece), R.drawable.add_button, false);
            iconList.addView(newRoomItem);
            newRoomItem.setOnClickListener(new ApplyClickListener(this));
            // Room items are numbered from 0 in map iteration order, separately from the new-room
            // entry, which also has 0.
            int index = 0;
            for (Device room : (Collection<Device>) roomPresenter.getRooms().values()) {
                IconeItem item = new IconeItem(g(), index);
                index++;
                item.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                // The current room is matched by reference, so it must be the same object the map
                // holds.
                item.bind(room.description, room.priority, room == roomPresenter.getCurrentRoom());
                iconList.addView(item);
                item.setOnClickListener(new SelectKeyClickListener(this));
            }
            return view;
        }
    }

}

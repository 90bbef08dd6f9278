/*
 * Binds the screen for a single room or automation network. r inflates the item frame and loads
 * layoutRes into its content stub. t then binds whichever screen the controller's itemFragment
 * names. For a room, t titles the frame, wires the room buttons to the room layout, refreshes it
 * and registers a listener on the hvac controller. For a network, t does the same with its buttons
 * and adds three listeners across the activity and its DeviceManager. Close and the parent title
 * both call N() on the controller's fragmentManager.
 */
package app.configuration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.q_2;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAutomatismesLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomLayout;

import app.alarm.AutomatismesListener;
import app.alarm.AutomatismesPresenter;
import app.alarm.ConfigurationFragment2;
import app.alarm.ConfigurationListener;
import app.compat.ClickActionListener;
import app.devices.DeviceManager;
import app.main.MainActivity2;

public class ConfigurationItemFragment extends q_2 implements View.OnClickListener {
    public ConfigurationFragment2 controller;
    /**
     * Defaults to the room layout; it must be set before r runs, because the stub reads it once.
     */
    public int layoutRes = R.layout.configuration_room_layout;

    @Override
    public final void onClick(View view) {
        controller.fragmentManager.N();
    }

    @Override
    public final View r(LayoutInflater layoutinflater, ViewGroup viewgroup) {
        View view;
        ViewStub viewstub;
        view = layoutinflater.inflate(R.layout.configuration_item_fragment, viewgroup, false);
        viewstub = (ViewStub)view.findViewById(R.id.content);
        viewstub.setLayoutResource(layoutRes);
        viewstub.inflate();
        return view;
    }

    @Override
    public final void t(View view) {
        ConfigurationFragment2 configurationfragment;
        Object obj;
        configurationfragment = ((MainActivity2)
                d()).discoveryController;
        controller = configurationfragment;
        // The branch follows the controller's itemFragment. Any other layout falls through to the
        // close, title and root-click wiring only.
        obj = configurationfragment.itemFragment;
        if (obj != null) {
        int i = ((ConfigurationItemFragment) obj).layoutRes;
        if (i == R.layout.configuration_room_layout) {
        AutomatismesPresenter rooms = configurationfragment.roomsController;

        ConfigurationRoomLayout configurationroomlayout;
        TextView textview;
        // Room screens use the presenter's itemView, not the view field used for the room list.
        configurationroomlayout = (ConfigurationRoomLayout) rooms.itemView;
        textview = (TextView)((View)configurationroomlayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.room_title);
        // parent_title shows the section name; it is also made a click target below, so tapping it
        // calls N().
        textview = (TextView)((View)configurationroomlayout.getParent()).findViewById(R.id.parent_title);
        textview.setText(R.string.menu_chauffage);
        View view1;
        view1 = configurationroomlayout.findViewById(R.id.btn_rename_room);
        view1.setOnClickListener(configurationroomlayout);
        view1 = configurationroomlayout.findViewById(R.id.btn_delete_room);
        view1.setOnClickListener(configurationroomlayout);
        view1 = configurationroomlayout.findViewById(R.id.btn_icon_room);
        view1.setOnClickListener(configurationroomlayout);
        view1 = configurationroomlayout.findViewById(R.id.btn_icon_room1);
        view1.setOnClickListener(configurationroomlayout);
        view1 = configurationroomlayout.findViewById(R.id.btn_edit_delete);
        view1.setOnClickListener(configurationroomlayout);
        view1 = configurationroomlayout.findViewById(R.id.btn_new_device);
        view1.setOnClickListener(configurationroomlayout);
        // The icon_item view in the layout is marked selected.
        configurationroomlayout.findViewById(R.id.icon_item).setSelected(
                true);
        ((ConfigurationRoomLayout)rooms.itemView).refreshRoom();
        ((MainActivity2)rooms.activity).hvacController.addListener("ConfigurationChauffageHelper",
                new ConfigurationListener(
                1,
                rooms));
        }else {
        if (i == R.layout.configuration_automatismes_layout) {
        AutomatismesPresenter devices = configurationfragment.devicesController;

        ConfigurationAutomatismesLayout configurationautomatismeslayout;
        TextView textview;
        configurationautomatismeslayout = (ConfigurationAutomatismesLayout) devices.itemView;
        textview = (TextView)((View)configurationautomatismeslayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.network_title);
        textview = (TextView)((View)configurationautomatismeslayout.getParent()).findViewById(R.id.parent_title);
        textview.setText(R.string.menu_automatismes);
        View view1;
        view1 = configurationautomatismeslayout.findViewById(R.id.btn_delete_network);
        view1.setOnClickListener(configurationautomatismeslayout);
        view1 = configurationautomatismeslayout.findViewById(R.id.btn_new_device);
        view1.setOnClickListener(configurationautomatismeslayout);
        configurationautomatismeslayout.findViewById(R.id.icon_item).setSelected(
                true);
        ((ConfigurationAutomatismesLayout)devices.itemView).refresh();
        ((MainActivity2)devices.activity).primaryListener.addListener("ConfigHelper-lighting",
                new AutomatismesListener(
                devices, 0));
        ((MainActivity2)devices.activity).secondaryListener.addListener("ConfigHelper-shutter",
                new AutomatismesListener(devices,
                1));
        DeviceManager devicemanager;
        AutomatismesListener listener;
        devicemanager = ((MainActivity2)devices.activity).cacheStore;
        listener = new AutomatismesListener(
        devices,
        2);
        devicemanager.listeners.add(listener);
        }
        }
        }
        obj = view.findViewById(R.id.close);
        ((View)obj).setOnClickListener(this);
        // Both close and parent_title use this fragment's onClick.
        obj = view.findViewById(R.id.parent_title);
        ((View)obj).setOnClickListener(this);
        // The whole root view also gets a ClickActionListener built with 4 and this fragment.
        ClickActionListener clicklistener = new ClickActionListener(
        4,
        this);
        view.setOnClickListener(clicklistener);
    }
}

/*
 * Handles a device scan and a room deletion for an AutomatismesPresenter. onDevicesFound adds each
 * found device to the selected room, refreshing the device list after each one, then posts a
 * follow-up to run after two seconds. onError and onConfirmed report failures through the
 * presenter's control state and toasts.
 */
package app.alarm;

import android.os.Handler;
import android.os.RemoteException;

import androidx.activity.f_2;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomListLayout;

import app.main.MainActivity2;
import app.model2.DeviceType;
import app.model2.NamedEntity;
import app.async.AsyncTasks;
import app.ui.InputCallback;
import app.listener.ResultCallback;

import java.util.ArrayList;

public final class DeviceScanCallback implements InputCallback, ResultCallback {

   public final AutomatismesPresenter owner;

   public DeviceScanCallback(AutomatismesPresenter owner) {
      this.owner = owner;
   }

   @Override
   public final void onDevicesFound(ArrayList input) {
      // An empty result shows a toast but still reaches the delayed post below.
      if (input.isEmpty()) {
         MainActivity2 mainActivity = (MainActivity2) owner.activity;
         AsyncTasks.showToast(mainActivity, mainActivity.getString(R.string.no_device_found));
      }

      // Labels are numbered from the room's current child count plus one, so a room with 2
      // children gets the device label followed by " 3". A RemoteException re-enables controls and
      // returns, skipping the remaining devices and the delayed post.
      for (NamedEntity device : (ArrayList<NamedEntity>) input) {
         try {
            ((MainActivity2) owner.activity).cacheStore.addAddress(owner.getSelectedRoom(), device.name,
                  ((MainActivity2) owner.activity).getString(R.string.device) + " " + (owner.getSelectedRoom().children.size() + 1));
         }
         catch (RemoteException exception) {
            owner.setControlsEnabled(true);
            return;
         }
         ((ConfigurationRoomLayout) owner.itemView).refreshDeviceList(true);
      }
      try {
         Handler timerHandler = new Handler();
         timerHandler.postDelayed(new f_2(11, this), 2000L);
      }
      catch (IllegalArgumentException argException) {
         argException.printStackTrace();
      }
   }

   @Override
   public final void onError(int errorCode) {
      // Code 13 adds a no-free-space toast, and every code, 13 included, ends by disabling
      // controls.
      if (errorCode == 13) {
         MainActivity2 mainActivity = (MainActivity2) owner.activity;
         AsyncTasks.showToast(mainActivity, mainActivity.getString(R.string.no_free_space));
      }

      owner.setControlsEnabled(false);
   }

   @Override
   public final void onCancelled() {
   }

   @Override
   public final void onConfirmed(String input) {
      // Removes the HVAC group named after the selected room. A failure re-enables controls, but
      // N() and the room-list refresh after the try run in both cases.
      try {
         ((MainActivity2) owner.activity).cacheStore.removeDevice(DeviceType.HVAC_GROUP, owner.getSelectedRoom().name);
         ((ConfigurationRoomListLayout) owner.view).refreshRoomList();
      }
      catch (RemoteException exception) {
         owner.setControlsEnabled(true);
      }

      ((ConfigurationFragment2) owner.fragment).fragmentManager.N();
      ((ConfigurationRoomListLayout) owner.view).refreshRoomList();
   }
}

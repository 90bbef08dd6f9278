/*
 * Answers a confirm or cancel dialog for one item index of an AutomatismesPresenter, with kind
 * choosing the action. Kind 0 acts only on cancel, deleting the thermostat at index. Kind 1 acts
 * on confirm, asking the device store to refresh that thermostat. Any other kind acts on confirm
 * by writing the selected room back at index and refreshing the room layout.
 */
package app.alarm;

import android.os.RemoteException;

import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomLayout;

import app.devices.DeviceRegistry;
import app.main.MainActivity2;
import app.model2.NamedEntity;
import app.ui.InputCallback;

public final class RoomActionTask implements InputCallback {

   public final int kind;
   public final AutomatismesPresenter owner;
   public final int index;

   public RoomActionTask(AutomatismesPresenter automatismespresenter, int idx, int kind) {
      this.kind = kind;
      this.owner = automatismespresenter;
      this.index = idx;
   }

   @Override
   public final void onCancelled() {
      // Only kind 0 acts on cancel, and when no item exists at index nothing is deleted.
      switch (this.kind) {
         case 0:
            AutomatismesPresenter automatismespresenter = this.owner;

            try {
               DeviceRegistry hvaccontroller = ((MainActivity2) automatismespresenter.activity).hvacController;
               NamedEntity themostat = automatismespresenter.getItemAt(this.index);
               if (themostat != null) {
                  hvaccontroller.delete(themostat.name);
               } else {
                  hvaccontroller.getClass();
               }
            } catch (RemoteException exception) {
               ((MainActivity2) automatismespresenter.activity).showConnectionError();
            }
      }
   }

   @Override
   public final void onConfirmed(String input) {
      AutomatismesPresenter automatismespresenter;
      switch (this.kind) {
         case 0:
            break;
         // Here a RemoteException shows the activity's connection error, whereas in the default
         // branch it re-enables the presenter's controls instead.
         case 1:
            automatismespresenter = this.owner;

            try {
               DeviceRegistry hvaccontroller = ((MainActivity2) automatismespresenter.activity).hvacController;
               NamedEntity themostat = automatismespresenter.getItemAt(this.index);
               if (themostat != null) {
                  hvaccontroller.connection.getDeviceStore().refreshDevice(themostat.name);
               } else {
                  hvaccontroller.getClass();
               }
            } catch (RemoteException exception) {
               ((MainActivity2) automatismespresenter.activity).showConnectionError();
            }
            break;
         // The room update and the layout refresh run in order, so a failed update skips the
         // refresh.
         default:
         try {
            ((MainActivity2) this.owner.activity).cacheStore.updateRoom(this.index, this.owner.getSelectedRoom());
            ((ConfigurationRoomLayout) this.owner.itemView).refreshRoom();
         } catch (RemoteException exception) {
            this.owner.setControlsEnabled(true);
         }
         break;
      }
   }
}

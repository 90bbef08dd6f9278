/*
 * Tracks one login attempt for an activity. connect shows a progress dialog, registers this
 * listener with the activity's session and starts the login with the stored password. onError,
 * onSuccess and onDisconnected each unregister the listener and dismiss any open dialog. They then
 * show an error message or, on success, start MainActivity, and token events are ignored.
 */
package app.alarm;

import android.app.Dialog;
import android.content.Intent;
import android.os.RemoteException;

import com.meltevio.mchauf.MainActivity;
import com.meltevio.mchauf.R;

import java.util.List;

import app.datastore.IntUtil;
import app.main.MainActivity2;
import app.util.AppHelpers;
import app.listener.ConnectionListener;
import app.async.AsyncTasks;

public final class ConnectionCallback implements ConnectionListener {

   public MainActivity2 activity;
   public Dialog dialog;

   @Override
   public final void onError(int errorCode) {
      MainActivity2 mainActivity2 = this.activity;
      mainActivity2.sessionState.removeListener(this);
      if (this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }
      // The message is chosen from the value after reverseErrorCode and decrement, not from
      // errorCode itself. Values 4, 6 and 7 keep err_unauthorized, and any unlisted value falls to
      // the generic error string.
      int errorCount = IntUtil.decrement(AppHelpers.reverseErrorCode(errorCode));

      int bestMsgNum = R.string.err_unauthorized;
      switch (errorCount) {
      case 1:
      case 3:
      case 8:
         bestMsgNum = R.string.err_connexion;
         break;
      case 5:
         bestMsgNum = R.string.err_io;
         break;
      case 10:
         bestMsgNum = R.string.err_server_not_found;
         break;
      case 0:
         bestMsgNum = R.string.err_password;
         break;
      case 2:
         bestMsgNum = R.string.err_not_found;
         break;
      case 11:
         bestMsgNum = R.string.err_unavailable;
         break;
      case 9:
         bestMsgNum = R.string.err_product_unknown;
         break;
      case 4:
      case 6:
      case 7:
         break;
      default:
         bestMsgNum = R.string.error;
         break;
      }

      AsyncTasks.showMessage(mainActivity2, mainActivity2.getString(bestMsgNum));
   }

   @Override
   public final void onSuccess() {
      final MainActivity2 activity = this.activity;
      activity.sessionState.removeListener(this);
      if (this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }
      final Intent receiver = new Intent(activity, MainActivity.class);
      activity.startActivity(receiver);
   }

   @Override
   public final void onDisconnected() {
      MainActivity2 activity = this.activity;
      this.activity.sessionState.removeListener(this);
      // Clearing dialog after dismissing lets a later callback skip the dismiss.
      if (this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }

      AsyncTasks.showMessage(activity, activity.getString(R.string.disconnected));
   }

   @Override
   public final void onTokenReceived(String token) {
   }

   public final void connect(String s, String s1, boolean flag) {
      dialog = AsyncTasks.showProgressDialog(activity, activity.getString(R.string.waiting_connexion));
      dialog.show();
      ((List) activity.sessionState.listeners).add(this);
      try {
         // The password comes from the CONNECTION preferences under PASSWORD, defaulting to an
         // empty string.
         String password = ((MainActivity2) activity.sessionState.app).statusReporter.getPreferences("CONNECTION", true).getString("PASSWORD", "");

         activity.sessionState.login(s, s1, password, flag);

      } catch (RemoteException exception) {
         activity.getString(R.string.error_connexion);
         // A RemoteException is reported as onError(300), which also unregisters the listener and
         // closes the dialog.
         onError(300);
      }
   }

}

/*
 * Drives a configuration screen. It holds the per-section presenters and layout callbacks, and
 * refreshState turns the current session token into a single enabled flag that it pushes to every
 * section. showDetails and showItems place fragments into the details and item zones through
 * fragmentManager. a() drops the item fragment reference once C() on that manager returns 0, and
 * TokenCallback stores new tokens here and calls refreshState(true).
 */
package app.alarm;

import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import androidx.fragment.app.a_2;
import androidx.fragment.app.h0_2;
import androidx.fragment.app.k0_2;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAlarmLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationMeteoLayout;

import app.chauffage.MenuBackgroundRunnable;
import app.configuration.ConfigurationDetailsFragment;
import app.configuration.ConfigurationItemFragment;
import app.main.MainActivity2;
import app.fragment.BaseFragment;
import app.async.AsyncTasks;
import app.support.AlarmConfigPresenter;

public final class ConfigurationFragment2 implements h0_2 {

   //region FIELDS
   public String token;
   /**
    * tokenValid decides whether refreshState sends the token or locks the session.
    */
   public boolean tokenValid;
   public MainActivity2 activity;
   public BaseFragment contextHolder;
   public AlarmConfigPresenter alarmState;
   /**
    * meteoState is an ObjectSummary in mode 0: refreshState uses its hideEmpty field as the meteo
    * enabled flag and its last field as the meteo layout.
    */
   public ObjectSummary meteoState;
   public AutomatismesPresenter devicesController;
   /**
    * heatingTask and the three ConfigCallbacks after it must be non-null before refreshState runs,
    * because it calls setLayoutEnabled on each.
    */
   public ConfigCallback heatingTask;
   public ConfigCallback lightingTask;
   public ConfigCallback shutterTask;
   public ConfigCallback hvacTask;
   public AutomatismesPresenter roomsController;
   public k0_2 fragmentManager;
   public ConfigCallback meteoTask;
   public ConfigurationDetailsFragment detailsFragment;
   //endregion
   public ConfigurationItemFragment itemFragment;
   public ConfigCallback alarmTask;

   @Override
   public final void b() {
   }

   @Override
   public final void a() {
      // The reference is cleared only when C() returns 0 and an item fragment is held.
      if (this.fragmentManager.C() != 0) return;
      if (this.itemFragment == null) {
         return;
      }
      this.itemFragment = null;
   }

   @Override
   public final void c() {
   }

   public final void refreshState(final boolean showError) {
      final MainActivity2 mainActivity2 = this.activity;
      try {
         // Without a valid token the session is disconnected and the sections keep their current
         // state, also when sendLock throws. A RemoteException from sendToken is ignored.
         if (!this.tokenValid) {
            mainActivity2.sessionState.sendLock();
            return;
         }
         mainActivity2.sessionState.sendToken();
      } catch (RemoteException ignored) {
         if (!this.tokenValid) return;
      }

      // Only a token that parses as an int enables the sections. For example, "4821" enables;
      // "abc" disables and, when showError is set, shows token_refused; null or "ok" disable
      // silently because they skip parsing.
      boolean enabled;
      if (this.token != null && !this.token.equals("ok")) {
         try {
            Integer.parseInt(this.token);
            enabled = true;
         } catch (NumberFormatException ignored) {
            if (showError) {
               AsyncTasks.showMessage(mainActivity2, mainActivity2.getString(R.string.token_refused));
            }
            enabled = false;
         }
      } else {
         enabled = false;
      }
      // The same flag goes to every section. The alarm and meteo state fields are always updated,
      // but their layouts are touched only when attached.
      this.roomsController.setAlarmEnabled(enabled);
      final AlarmConfigPresenter alarmState = this.alarmState;
      alarmState.enabled = enabled;
      final ConfigurationAlarmLayout alarmLayout = (ConfigurationAlarmLayout) alarmState.view;
      if (alarmLayout != null) {
         alarmLayout.setEnabled(enabled);
      }
      this.devicesController.setAlarmEnabled(enabled);
      final ObjectSummary meteoState = this.meteoState;
      meteoState.hideEmpty = enabled;
      final View meteoLayout = (ConfigurationMeteoLayout) meteoState.last;
      if (meteoLayout != null) {
         meteoLayout.setEnabled(enabled);
      }
      this.heatingTask.setLayoutEnabled(enabled);
      this.lightingTask.setLayoutEnabled(enabled);
      this.shutterTask.setLayoutEnabled(enabled);
      this.hvacTask.setLayoutEnabled(enabled);
   }

   public final void showDetails(int i) {
      k0_2 fragmentManager = this.fragmentManager;
      // When C() is nonzero, N() is called and a MenuBackgroundRunnable for the same layout id is
      // posted 100 ms later, instead of adding a fragment now.
      if (fragmentManager.C() > 0) {
         fragmentManager.N();
         new Handler().postDelayed(new MenuBackgroundRunnable(this, i, 2), 100L);
      } else {
         this.detailsFragment = new ConfigurationDetailsFragment();
         this.detailsFragment.layoutRes = i;
         final a_2 beginTransaction = new a_2(this.fragmentManager);
         // Transition animations are set only when the smarthone_design bool resource is true,
         // whereas showItems always sets them.
         if (this.contextHolder.getHostContext().getResources().getBoolean(R.bool.smarthone_design)) {
            beginTransaction.j(R.anim.enter_config, R.anim.leave_config, R.anim.enter_config, R.anim.leave_config);
            beginTransaction.c();
         }
         beginTransaction.i(R.id.configuration_details_zone, this.detailsFragment);
         beginTransaction.e();
      }
   }

   public final void showItems(int i) {

      // The new fragment stays in itemFragment until a() clears it.
      this.itemFragment = new ConfigurationItemFragment();
      this.itemFragment.layoutRes = i;
      final a_2 beginTransaction = new a_2(this.fragmentManager);
      beginTransaction.j(R.anim.enter_config, R.anim.leave_config, R.anim.enter_config, R.anim.leave_config);
      beginTransaction.c();
      beginTransaction.i(R.id.configuration_item_zone, this.itemFragment);
      beginTransaction.e();
   }
}

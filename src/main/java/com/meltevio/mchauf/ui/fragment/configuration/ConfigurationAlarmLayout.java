/*
 * Shows and edits the alarm configuration panel. The constructor registers the layout as the view
 * of the activity's alarm presenter, so the presenter can call back into it. refreshState chooses
 * between the new-alarm zone and the existing-alarm zone, depending on whether the security
 * controller holds an alarm code, and shows in the checkbox whether an access code is set. Clicks
 * open confirmation or PIN dialogs that receive an AlarmConfigAction built from the presenter and
 * an integer code, or they clear the access code and refresh at once. setEnabled passes the
 * enabled flag on to the three buttons.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.meltevio.mchauf.R;

import app.alarm.AlarmConfigAction;
import app.support.AlarmConfigPresenter;
import app.main.MainActivity2;
import app.async.AsyncTasks;

public class ConfigurationAlarmLayout extends RelativeLayout implements View.OnClickListener {

    public AlarmConfigPresenter presenter;

    /**
     * The context must be a MainActivity2, or the cast throws. In edit mode the wiring is skipped
     * and presenter stays null.
     */
    public ConfigurationAlarmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            MainActivity2 activity = (MainActivity2) context;
            this.presenter = activity.discoveryController.alarmState;
            // This back-reference is what the access-code branch of onClick uses to reach
            // refreshState through presenter.view.
            this.presenter.view = this;
            // The starting enabled state comes from the presenter. setEnabled checks each button
            // for null, so it can run before the children exist.
            this.setEnabled(this.presenter.enabled);
        }
    }

    public final void refreshState() {
        // Re-applies the current flag so the buttons match the container.
        this.setEnabled(this.isEnabled());
        // A null alarm code shows only the new-alarm zone. Any non-null code shows the alarm zone
        // and syncs the checkbox.
        if (((MainActivity2) presenter.activity).securityController.getAlarmCode() == null) {
            this.findViewById(R.id.zone_new_alarm).setVisibility(View.VISIBLE);
            this.findViewById(R.id.zone_alarm).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.zone_new_alarm).setVisibility(View.GONE);
            this.findViewById(R.id.zone_alarm).setVisibility(View.VISIBLE);
            ((CheckBox) this.findViewById(R.id.btn_access_code)).setChecked(!((MainActivity2) presenter.activity).securityController.getCode().isEmpty());
        }
    }

    @Override
    public final void onClick(View v) {
        // The three buttons pass AlarmConfigAction codes 1 (new alarm), 2 (after PIN entry) and 0
        // (delete) to their dialogs.
        if (v.getId() == R.id.btn_new_alarm) {
            AsyncTasks.showConfirmDialog(
                    (MainActivity2) presenter.activity,
                    R.string.new_alarm,
                    R.string.confirmer_association_alarme,
                    R.string.commencer,
                    new AlarmConfigAction(presenter, 1));
        } else if (v.getId() == R.id.btn_access_code) {
            // The click has already toggled the checkbox. Both branches end with a state taken
            // from getCode, either through the PIN dialog's action or through refreshState
            // below.
            if (((MainActivity2) presenter.activity).securityController.getCode().isEmpty()) {
                // An empty code asks for a PIN. A non-empty one is cleared, and the checkbox is
                // refreshed from the now empty code.
                AsyncTasks.showPinDialog(
                        (MainActivity2) presenter.activity,
                        new AlarmConfigAction(presenter, 2));
            } else {
                ((MainActivity2) presenter.activity).securityController.saveCode("");
                ((ConfigurationAlarmLayout) presenter.view).refreshState();
            }
        } else if (v.getId() == R.id.btn_delete_alarm) {
            AsyncTasks.showConfirmDialog(
                    (MainActivity2) presenter.activity,
                    R.string.supprimer,
                    R.string.confirmer_supprimer_alarme,
                    R.string.validate,
                    new AlarmConfigAction(presenter, 0));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each lookup is null-checked because setEnabled also runs from the constructor, and the
        // layout may lack a button.
        if (this.findViewById(R.id.btn_new_alarm) != null) {
            this.findViewById(R.id.btn_new_alarm).setEnabled(enabled);
        }
        if (this.findViewById(R.id.btn_access_code) != null) {
            this.findViewById(R.id.btn_access_code).setEnabled(enabled);
        }
        if (this.findViewById(R.id.btn_delete_alarm) != null) {
            this.findViewById(R.id.btn_delete_alarm).setEnabled(enabled);
        }
    }
}

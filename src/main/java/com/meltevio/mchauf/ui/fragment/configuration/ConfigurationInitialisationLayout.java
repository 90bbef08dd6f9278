/*
 * Offers the general initialisation command and registers itself as value of the activity's
 * shutterTask callback on construction. A click on the init button opens a confirmation only when
 * the session's panel info exists and reports local availability. Otherwise the local access help
 * is shown.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltevio.mchauf.R;

import app.alarm.ConfigCallback;
import app.library.TypedHolder;
import app.main.MainActivity2;
import app.model2.ControllerInfo;
import app.async.AsyncTasks;

public class ConfigurationInitialisationLayout extends RelativeLayout implements View.OnClickListener {

    public ConfigCallback presenter;

    public ConfigurationInitialisationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.presenter = ((MainActivity2) context).discoveryController.shutterTask;
            this.presenter.value = this;
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_init_general) {
            MainActivity2 activity = (MainActivity2) presenter.first;
            ControllerInfo pi = (ControllerInfo) activity.sessionState.panel;
            // A null panel and a panel without local access both lead to the help text. The
            // confirmation's TypedHolder is built from code 17 and the presenter.
            if (pi != null && pi.localAvailable) {
                AsyncTasks.showConfirmDialog(
                        activity,
                        R.string.init_general,
                        R.string.init_general_confirm,
                        R.string.validate,
                        new TypedHolder(17, presenter));
            } else {
                AsyncTasks.showHelp(activity, R.string.local_access);
            }
        }
    }
}

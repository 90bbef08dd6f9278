/*
 * Stores itself as the value of the activity's alarmTask holder when inflated outside edit mode,
 * so that holder can reach this view. It has no behaviour of its own.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.main.MainActivity2;

public class ConfigurationCguLayout extends RelativeLayout {

    public ConfigurationCguLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            MainActivity2 activity = (MainActivity2) context;
            activity.discoveryController.alarmTask.value = this;
        }
    }
}

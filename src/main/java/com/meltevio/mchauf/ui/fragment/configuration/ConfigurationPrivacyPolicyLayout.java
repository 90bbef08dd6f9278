/*
 * When running in the app, this registers the layout on the activity's meteo task. It skips that
 * step in preview tools, where the context is not MainActivity2.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.main.MainActivity2;

public class ConfigurationPrivacyPolicyLayout extends RelativeLayout {
    public ConfigurationPrivacyPolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            ((MainActivity2) context).discoveryController.meteoTask.value = this;
        }
    }
}

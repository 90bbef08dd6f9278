/*
 * Shows whether a weather location is associated and lets the user start a location search. The
 * constructor registers the layout on the activity's meteo presenter. refreshAddress reads the
 * current address from the activity and writes it into the city text, while the search button
 * marks the presenter and hands it to the shared search controller.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.location.Address;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alarm.ObjectSummary;
import app.main.MainActivity2;

import com.meltevio.mchauf.R;

import app.autosize.AutoSizeController;

public class ConfigurationMeteoLayout extends RelativeLayout implements View.OnClickListener {
    public ObjectSummary meteoPresenter;

    public ConfigurationMeteoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.meteoPresenter = ((MainActivity2) context).discoveryController.meteoState;
            this.meteoPresenter.last = this;
        }
    }

    public final void refreshAddress() {
        MainActivity2 activity = (MainActivity2) meteoPresenter.name;
        Address address = activity.messageQueue.getCurrentAddress();
        // A null address means no location is associated yet.
        if (address == null) {
            this.setAddress(activity.getString(R.string.meteo_not_associated));
        } else {
            // The postal code follows the associated label directly, so any separator must be part
            // of the string resource.
            this.setAddress(activity.getString(R.string.meteo_associated) + address.getPostalCode() + " " + address.getLocality() + " " + address.getCountryName());
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            ObjectSummary presenter = this.meteoPresenter;
            // The flag is set before the presenter is handed to search, so search sees it already
            // set.
            presenter.flag = true;
            // The shared controller is created on first use and reused afterwards.
            if (AutoSizeController.instance == null) {
                AutoSizeController.instance = new AutoSizeController(29);
            }
            AutoSizeController.search((MainActivity2) presenter.name, presenter);
        }
    }

    private void setAddress(String value) {
        TextView textemeteo = (TextView) findViewById(R.id.meteo_city);
        textemeteo.setText(value);
    }
}

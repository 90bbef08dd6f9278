/*
 * Splash screen. It locks portrait on phone layouts, shows the splash layout and posts a delayed
 * task two seconds later. Back hides the keyboard view if it is shown and otherwise finishes the
 * activity.
 */
package com.meltevio.mchauf;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.activity.f_2;

import app.main.MainActivity2;

public class SplashActivity extends MainActivity2 {

    /**
     * Since super is not called, the view hierarchy state is not saved either.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The state is intentionally not saved.
    }

    @Override
    public final void onBackPressed() {
        View picker = findViewById(R.id.keyboardview);
        if (picker.getVisibility() == View.VISIBLE) {
            picker.setVisibility(View.GONE);
        } else {
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean smartphone_design = getResources().getBoolean(R.bool.smarthone_design);
        if (smartphone_design)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.splash_activity);
        new Handler().postDelayed(new f_2(9, this), 2000);
    }
}

package com.meltevio.mchauf;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void demoOpensThePager() {
        MainActivity main = DemoApp.start();
        ViewGroup pager = main.findViewById(R.id.pager);
        assertTrue(pager.getChildCount() > 0);
    }
}

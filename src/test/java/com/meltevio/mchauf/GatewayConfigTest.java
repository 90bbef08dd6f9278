package com.meltevio.mchauf;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gateway.DeviceStoreRegistry;
import hosts.GatewayStandIn;

/** The Configuration page's box sections against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class GatewayConfigTest {
    private GatewayStandIn box;
    private MainActivity main;

    @Before
    public void startBox() throws Exception {
        DeviceStoreRegistry.stores.clear();
        box = GatewayStandIn.start(GatewayApp.SITE, GatewayApp.PASSWORD);
    }

    @After
    public void stopBox() {
        box.stop();
    }

    private View open(int menu) throws Exception {
        main = GatewayApp.login();
        return GatewayApp.configuration(main, String.valueOf(box.site.token), menu);
    }

    @Test
    public void theBoxTokenOpensTheSections() throws Exception {
        View page = open(R.id.menu_alarme);
        assertTrue("the app asked the box for its token", box.site.unlocked);
        assertTrue(page.findViewById(R.id.btn_access_code).isEnabled());
    }
}

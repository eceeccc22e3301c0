/*
 * Tests what MultipleDexApplication takes from resources and saved settings at start. By default
 * ConfigHolder's host, tenant id and sign come from resource strings. `restart` writes
 * `HOST_CONFIG` and `SIZE_SCALE` into the `mmkv.default` preferences and calls `onCreate` again on
 * the same application, so the saved values are read. The last test checks how a configuration
 * change is handled.
 */
package com.fenralia.app.appfactory.dexapplication;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;

import org.robolectric.RuntimeEnvironment;

import com.fenralia.app.model.activity.ConfigHolder;

import me.jessyan.autosize.AutoSizeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultipleDexApplicationTest {

    /**
     * A null `hostConfig` leaves that key unwritten. `commit` is synchronous, so the values are
     * stored before `onCreate` reads them.
     */
    private static MultipleDexApplication restart(String hostConfig, float sizeScale) {
        MultipleDexApplication app = (MultipleDexApplication) RuntimeEnvironment.getApplication();
        android.content.SharedPreferences.Editor saved =
                app.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE).edit();
        if (hostConfig != null) saved.putString("HOST_CONFIG", hostConfig);
        saved.putFloat("SIZE_SCALE", sizeScale).commit();
        app.onCreate();
        return app;
    }

    @Test
    public void startTakesTheResourceConfig() {
        MultipleDexApplication app = (MultipleDexApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getString(com.fenralia.app.appfactory.R.string.apihost), ConfigHolder.INSTANCE.getHost());
        assertEquals(app.getString(com.fenralia.app.appfactory.R.string.tenantid), ConfigHolder.INSTANCE.getTenantId());
        assertEquals(app.getString(com.fenralia.app.appfactory.R.string.httprequest_encrypt_key), ConfigHolder.INSTANCE.getSign());
    }

    @Test
    public void savedHostConfigWinsAndMissingKeysBecomeEmpty() {
        restart("{\"host\":\"http://localhost:9/\",\"tenantId\":\"t2\"}", 1);
        assertEquals("http://localhost:9/", ConfigHolder.INSTANCE.getHost());
        assertEquals("t2", ConfigHolder.INSTANCE.getTenantId());
        // The saved JSON has no `appid`, and that key reads back as an empty string rather than
        // null.
        assertEquals("", ConfigHolder.INSTANCE.getAppid());
    }

    @Test
    public void savedSizeScaleSetsTheDesignSize() {
        restart(null, 1.2f);
        // A size scale of 1.2 is expected to give a design size of 450 by 799 dp.
        assertEquals(450, AutoSizeConfig.getInstance().getDesignWidthInDp());
        assertEquals(799, AutoSizeConfig.getInstance().getDesignHeightInDp());
    }

    @Test
    public void configurationChangePinsFontScaleAndKeepsTheRest() {
        Configuration config = new Configuration();
        config.fontScale = 1.5f;
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ((MultipleDexApplication) RuntimeEnvironment.getApplication()).onConfigurationChanged(config);
        assertEquals(1.0f, config.fontScale, 0f);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, config.orientation);
    }
}

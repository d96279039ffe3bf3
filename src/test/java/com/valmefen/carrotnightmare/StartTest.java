/*
 * Starts the app as its manifest defines it and checks the launcher's first screen.
 */
package com.valmefen.carrotnightmare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.valmefen.bella.app.BellaApplication;
import com.valmefen.bella.app.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from its manifest, as a phone starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsApplicationAndLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's Application, whose getInstance must return it, and
        // DeviceInfo must be filled before any activity starts.
        assertSame(app, BellaApplication.getInstance());
        assertEquals("com.valmefen.carrotnightmare", DeviceInfo.packageName);
        assertTrue(DeviceInfo.screenWidth > 0 && DeviceInfo.screenHeight > 0);

        // The launcher class is looked up from the launch intent instead of being named, so the
        // test follows the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mode_viewpager);
        // The launcher is expected to show the two-page mode pager on its first page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}

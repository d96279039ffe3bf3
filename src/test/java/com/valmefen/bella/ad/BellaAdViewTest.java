/*
 * Checks the banner view on the mode screen: it loads three banners, shows one, logs each stage as
 * an ads event, and drops its banners when the screen stops. BellaAdView.random is a static field
 * that the tests replace to fix which banner is drawn. start() idles the main looper so posted ad
 * work runs before the assertions. The first test ends by stopping the screen between queued
 * tasks, to check that a show already posted does not bring the banners back.
 */
package com.valmefen.bella.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valmefen.carrotnightmare.R;
import com.valmefen.carrotnightmare.activity.ModeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BellaAdViewTest {

    private static List<View> visibleBanners(BellaAdView adView) {
        List<View> banners = new ArrayList<View>();
        for (int i = 0; i < adView.getChildCount(); i++) {
            if (adView.getChildAt(i).getVisibility() == View.VISIBLE) {
                banners.add(adView.getChildAt(i));
            }
        }
        return banners;
    }

    /**
     * Returns the text after the prefix without clearing the log, so events add up across calls
     * within one test.
     */
    private static List<String> adsEvents() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("umeng")) {
            if (item.msg.startsWith("event ads ")) {
                events.add(item.msg.substring("event ads ".length()));
            }
        }
        return events;
    }

    private static ActivityController<ModeActivity> start() {
        ActivityController<ModeActivity> controller = Robolectric.buildActivity(ModeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void oneBannerRotatesThroughTheScreen() {
        // A fixed seed makes the drawn banner the same on every run.
        BellaAdView.random = new Random(7);
        ActivityController<ModeActivity> controller = start();
        BellaAdView adView = (BellaAdView) controller.get().findViewById(R.id.adView);
        // There is one child per provider, AdMob, Domob and Baidu, matching the fill events
        // checked below.
        assertEquals(3, adView.getChildCount());
        assertEquals(1, visibleBanners(adView).size());
        String name = ((TextView) visibleBanners(adView).get(0)).getText().toString();
        visibleBanners(adView).get(0).performClick();
        List<String> events = adsEvents();
        // The clicked banner is expected to have gone through all four stages, each logged as
        // {name=stage}.
        for (String stage : new String[] {"fill", "show", "play", "done"}) {
            assertTrue(stage, events.contains("{" + name + "=" + stage + "}"));
        }
        assertTrue(events.contains("{AdMob=fill}") && events.contains("{Domob=fill}")
                && events.contains("{Baidu=fill}"));

        controller.pause().stop();
        // Stopping removes every banner; restarting and resuming builds all three again.
        assertEquals(0, adView.getChildCount());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adView.getChildCount());
        assertEquals(1, visibleBanners(adView).size());
        controller.pause().stop();

        // The screen stops while the first loaded banner's show is still queued.
        ShadowLog.clear();
        controller.restart().resume();
        // Tasks run one at a time until the first ads event appears, so the rest are still queued
        // when the screen stops.
        while (adsEvents().isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void offlineReportsErrorsAndRatioZeroIsNeverShown() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, each provider is expected to report NETWORK_ERROR and no banner
        // becomes visible.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<ModeActivity> controller = start();
        BellaAdView adView = (BellaAdView) controller.get().findViewById(R.id.adView);
        assertEquals(0, visibleBanners(adView).size());
        List<String> events = adsEvents();
        for (String name : new String[] {"AdMob", "Domob", "Baidu"}) {
            assertTrue(events.contains("{" + name + "=error : NETWORK_ERROR}"));
        }
        controller.pause().stop().destroy();

        shadowOf(manager).setActiveNetworkInfo(network);
        // AdMob and Domob get a ratio of 0 in the online config prefs. Even with every draw pinned
        // to 0, Baidu must be the only banner shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", 0).edit()
                .putString("ads_admob", "0").putString("ads_domob", "0").commit();
        BellaAdView.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        adView = (BellaAdView) start().get().findViewById(R.id.adView);
        assertEquals(1, visibleBanners(adView).size());
        assertEquals("Baidu", ((TextView) visibleBanners(adView).get(0)).getText().toString());
    }
}

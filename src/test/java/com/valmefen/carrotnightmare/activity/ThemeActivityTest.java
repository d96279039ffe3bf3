/*
 * Runs the guide screen against LocalServer. The screen downloads a pack of detail.json plus
 * images into the app's themes folder, shows one pager page per step, reuses the cached pack while
 * checking for a newer one, and shows an error page on failure. AsyncTask work goes through a
 * PausedExecutorService, so a download runs only when a test calls runAll, and its result arrives
 * only after the main looper idles. serve() puts the pack's files on the server, open() builds the
 * screen, and page() and text() read what a page shows.
 */
package com.valmefen.carrotnightmare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmefen.carrotnightmare.LocalServer;
import com.valmefen.carrotnightmare.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private LocalServer server;
    private PausedExecutorService executor;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Serves a pack of the given steps, each with its own image. */
    private void serve(String tag, String title, String lastUpdate, int steps) {
        // For steps = 2 the JSON is
        // {"title":..,"lastUpdate":..,"contents":[{"imageUrl":"1.png","content":"<title>
        // 说明1"},{"imageUrl":"2.png",...}]}, and every image is the same 8x8 PNG under
        // /static/<tag>/.
        StringBuilder contents = new StringBuilder();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (int i = 1; i <= steps; i++) {
            contents.append(i > 1 ? "," : "").append("{\"imageUrl\":\"").append(i)
                    .append(".png\",\"content\":\"").append(title).append(" 说明").append(i).append("\"}");
            server.bodies.put("/static/" + tag + "/" + i + ".png", png.toByteArray());
        }
        server.put("/static/" + tag + "/detail.json", "{\"title\":\"" + title + "\",\"lastUpdate\":\""
                + lastUpdate + "\",\"contents\":[" + contents + "]}");
    }

    /** Opens the guide of tag; the download runs unless only the cached pack is wanted. */
    private ThemeActivity open(String tag, boolean download) {
        Intent intent = new Intent().putExtra("tag", tag);
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        // Without download, the background task stays queued, so a test can inspect the screen
        // first and run the task later.
        if (download) {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static View page(ThemeActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mode_viewpager);
        // Pages are tagged with their position as an Integer, and the position is selected first
        // so the pager has created that page.
        pager.setCurrentItem(position);
        return pager.findViewWithTag(position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsAndShowsAPack() {
        serve("theme1_1", "攻略", "1", 2);
        ThemeActivity activity = open("theme1_1", true);

        // Files land in the app dir themes, inside a folder named after the tag: one file per
        // image plus detail.json.
        File folder = new File(activity.getDir("themes", 0), "theme1_1");
        assertTrue(new File(folder, "detail.json").isFile());
        assertTrue(new File(folder, "2.png").isFile());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nav_left).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_right).getVisibility());
        View first = page(activity, 0);
        // A page title is the pack title, an em dash and the step number; the description is that
        // step's content.
        assertEquals("攻略 \u2014 步骤1", text(first, R.id.textView1));
        assertEquals("攻略 说明1", text(first, R.id.themeDescription));
        assertNotNull(((ImageView) first.findViewById(R.id.themeImageView)).getDrawable());

        // goRight is called with null for its view argument and moves to the last of the two
        // pages.
        activity.goRight(null);
        assertEquals("攻略 \u2014 步骤2", text(page(activity, 1), R.id.textView1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_left).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nav_right).getVisibility());
    }

    @Test
    public void cachedPackShowsAndANewerOneReplacesIt() {
        serve("boss1", "旧", "1", 2);
        ActivityController<ThemeActivity> first = Robolectric.buildActivity(ThemeActivity.class,
                new Intent().putExtra("tag", "boss1")).setup();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The first screen downloads the pack with lastUpdate 1 and is then destroyed.
        first.pause().stop().destroy();

        ThemeActivity cached = open("boss1", false);
        // Before any download runs, the cached pack is already on screen and the loading view is
        // gone.
        assertEquals(View.GONE, cached.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals("旧 \u2014 步骤1", text(page(cached, 0), R.id.textView1));
        ShadowLog.clear();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The server still has lastUpdate 1, so the check must log exactly one not_update event
        // for the tag.
        assertEquals(1, ShadowLog.getLogsForTag("umeng").stream()
                .filter(item -> item.msg.equals("event theme_load {not_update=boss1}")).count());

        // The server now has lastUpdate 2 and three steps; after the download, three new pages
        // must replace the old two.
        serve("boss1", "新", "2", 3);
        ThemeActivity updated = open("boss1", false);
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) updated.findViewById(R.id.mode_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View page = page(updated, i);
            assertEquals("新 \u2014 步骤" + (i + 1), text(page, R.id.textView1));
            assertEquals("新 说明" + (i + 1), text(page, R.id.themeDescription));
        }
    }

    @Test
    public void packErrorsShowTheirPage() {
        // Nothing is served for this tag, so the server answers 404.
        assertError("theme1_2", "无法连接网络，无法取得攻略！");
        server.put("/static/theme1_3/detail.json", "{not json");
        // Text that is not JSON is expected to give the parse-error page.
        assertError("theme1_3", "下载后内容解析错误！");
        server.put("/static/theme1_4/detail.json", "{\"title\":\"T\",\"lastUpdate\":\"1\",\"error\":\"下架了\"}");
        // An error field in the pack is shown word for word.
        assertError("theme1_4", "下架了");
        server.put("/static/theme1_5/detail.json", "{\"title\":\"T\",\"lastUpdate\":\"1\","
                + "\"contents\":[{\"imageUrl\":\"../x.png\",\"content\":\"c\"}]}");
        // An imageUrl that leads out of the tag's folder counts as a parse error, and no x.png
        // appears in the themes folder.
        ThemeActivity activity = assertError("theme1_5", "下载后内容解析错误！");
        assertFalse(new File(activity.getDir("themes", 0), "x.png").exists());
    }

    private ThemeActivity assertError(String tag, String message) {
        ThemeActivity activity = open(tag, true);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(message, text(page(activity, 0), R.id.errorTextview));
        // The right arrow must stay hidden on an error page.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nav_right).getVisibility());
        return activity;
    }
}

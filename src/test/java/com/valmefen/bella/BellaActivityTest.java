/*
 * Checks the base activity's analytics calls and its teardown of view trees. Analytics calls
 * appear as log lines under the umeng tag, which tracked() reads and then clears, so each
 * assertion sees only what happened since the last read. The last test holds AsyncTask work with a
 * PausedExecutorService, destroys the screen, and only then lets the queued work finish.
 */
package com.valmefen.bella;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmefen.carrotnightmare.R;
import com.valmefen.carrotnightmare.activity.ModeActivity;
import com.valmefen.carrotnightmare.activity.ThemeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BellaActivityTest {

    /** What the analytics stand-in received, ads events left out. */
    private static List<String> tracked() {
        // Ads events are skipped so these lists hold only session and screen events.
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("umeng")) {
            if (!item.msg.startsWith("event ads ")) {
                calls.add(item.msg);
            }
        }
        // Clearing here makes the next call return only later entries.
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void sessionAndEventsAreTracked() {
        ActivityController<ModeActivity> controller = Robolectric.buildActivity(ModeActivity.class).setup();
        controller.pause();
        // setup() runs create and resume, and pause() adds the third entry; each entry names the
        // activity class.
        assertEquals(Arrays.asList("create ModeActivity", "resume ModeActivity", "pause ModeActivity"),
                tracked());

        ModeActivity activity = controller.get();
        activity.trackEvent("share", "via", "mail");
        // A key with no value, as here, is expected to log nothing; with a repeated key, as on the
        // next line, the last value (2) is kept.
        activity.trackEvent("share", "via");
        activity.trackEvent("share", "k", "1", "k", "2");
        activity.findViewById(R.id.mode_viewpager).findViewWithTag("adv1").performClick();
        assertEquals(Arrays.asList("event share {via=mail}", "event share {k=2}",
                "event navigation {mode=adv1}"), tracked());
    }

    @Test
    public void releaseViewClearsTheTree() {
        // get() without setup() gives an activity that was never created, which is enough to serve
        // as a Context for plain views.
        ModeActivity activity = Robolectric.buildActivity(ModeActivity.class).get();
        LinearLayout root = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText("x");
        boolean[] touched = {false};
        text.setOnTouchListener((v, event) -> touched[0] = true);
        root.addView(text);

        BellaActivity.releaseView(root);
        assertEquals(0, root.getChildCount());
        assertEquals("", text.getText().toString());
        // The touch listener must be gone, so this event leaves touched false.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(false, touched[0]);
    }

    @Test
    public void destroyReleasesTheScreen() {
        PausedExecutorService executor = new PausedExecutorService();
        // With the executor paused, the screen's background download waits for runAll, so it can
        // finish after the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class,
                new Intent().putExtra("tag", "boss1")).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        TextView back = (TextView) root.findViewById(R.id.back);
        controller.pause().stop().destroy();
        assertEquals(0, root.getChildCount());
        assertEquals("", back.getText().toString());

        // The guide pack arrives after the screen is gone.
        executor.runAll();
        // Idling delivers the finished task's result to the destroyed screen; the test passes if
        // that throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

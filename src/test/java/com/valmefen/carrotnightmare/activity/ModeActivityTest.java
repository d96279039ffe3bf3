/*
 * Drives the mode screen: the arrows move the pager and hide at its ends, back asks for
 * confirmation before finishing, and a boss control starts the guide screen with its tag. Each
 * test gets a freshly set-up activity.
 */
package com.valmefen.carrotnightmare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valmefen.carrotnightmare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModeActivityTest {

    private ModeActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
    }

    @Test
    public void arrowsFollowThePage() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mode_viewpager);
        View left = activity.findViewById(R.id.nav_left);
        View right = activity.findViewById(R.id.nav_right);
        // On page 0 of two, only the right arrow is visible.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // Clicking right moves to the last page and swaps which arrow is visible.
        right.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());

        left.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, left.getVisibility());
    }

    @Test
    public void backAsksBeforeClosing() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog; idling runs anything it posted before
        // isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button is expected to finish the activity once posted work has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bossControlOpensItsGuide() {
        // Controls are found by tag; boss2 must start ThemeActivity with that tag as the extra.
        activity.findViewById(R.id.mode_viewpager).findViewWithTag("boss2").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("boss2", next.getStringExtra("tag"));
    }
}

/*
 * Opens each adventure's stage screen from the mode screen and checks its pages, stage images and
 * navigation. Each page has a grid of 12 slots. A slot is visible only if its stage number is
 * within the adventure's count, and then it carries a tag and a drawable, both named
 * theme<n>_<stage>. The stage screen is built from the intent that the mode screen started.
 */
package com.valmefen.carrotnightmare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmefen.carrotnightmare.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {

    /**
     * These are the stage counts for adventures 1 to 5. Each PAGES entry is the count divided by
     * 12 and rounded up; for example, 45 stages need 4 pages.
     */
    private static final int[] STAGES = {12, 12, 12, 18, 45};
    private static final int[] PAGES = {1, 1, 1, 2, 4};

    private SceneActivity open(ModeActivity mode, String tag) {
        mode.findViewById(R.id.mode_viewpager).findViewWithTag(tag).performClick();
        Intent intent = shadowOf(mode).getNextStartedActivity();
        return Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<View> pages(SceneActivity scene) throws Exception {
        // pageViews is private, so it is read by reflection; renaming that field breaks this test.
        java.lang.reflect.Field field = SceneActivity.class.getDeclaredField("pageViews");
        field.setAccessible(true);
        return (List<View>) field.get(scene);
    }

    @Test
    public void adventuresShowTheirStages() throws Exception {
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        for (int n = 1; n <= 5; n++) {
            SceneActivity scene = open(mode, "adv" + n);
            ViewPager pager = (ViewPager) scene.findViewById(R.id.mode_viewpager);
            List<View> pages = pages(scene);
            assertEquals(PAGES[n - 1], pager.getAdapter().getCount());
            assertEquals(PAGES[n - 1], pages.size());
            assertEquals(PAGES[n - 1] > 1, scene.findViewById(R.id.nav_right).isShown());
            for (int p = 0; p < pages.size(); p++) {
                View page = pages.get(p);
                assertEquals("冒险" + "一二三四五".charAt(n - 1),
                        ((TextView) page.findViewById(R.id.textView1)).getText().toString());
                // The grid is taken as the parent of the first image, and its children are the 12
                // slots in order.
                ViewGroup grid = (ViewGroup) page.findViewById(R.id.themeImageView1).getParent();
                for (int slot = 0; slot < 12; slot++) {
                    // For adventure 5, page 3 slot 8 is stage 3*12+8+1 = 45, the last visible
                    // slot, while slot 9 (stage 46) is hidden.
                    int stage = p * 12 + slot + 1;
                    ImageView view = (ImageView) grid.getChildAt(slot);
                    assertEquals(stage <= STAGES[n - 1], view.getVisibility() == View.VISIBLE);
                    if (stage <= STAGES[n - 1]) {
                        String tag = "theme" + n + "_" + stage;
                        assertEquals(tag, view.getTag());
                        // The drawable must come from the resource with the same name as the tag.
                        assertEquals(scene.getResources().getIdentifier(tag, "drawable",
                                scene.getPackageName()),
                                shadowOf(view.getDrawable()).getCreatedFromResId());
                    }
                }
            }
            scene.findViewById(R.id.nav_right).performClick();
            // Right leaves single-page adventures on page 0 and moves the others to page 1.
            assertEquals(Math.min(1, PAGES[n - 1] - 1), pager.getCurrentItem());
        }
    }

    @Test
    public void stageOpensItsGuideAndBackCloses() {
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        SceneActivity scene = open(mode, "adv4");
        ViewPager pager = (ViewPager) scene.findViewById(R.id.mode_viewpager);
        pager.setCurrentItem(1);
        // On page 1 of adventure 4, the first slot is stage 1*12+0+1 = 13.
        View slot = pager.findViewWithTag("theme4_13");
        assertTrue(slot.isShown());
        slot.performClick();
        Intent next = shadowOf(scene).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("theme4_13", next.getStringExtra("tag"));

        assertFalse(scene.isFinishing());
        // goback is called directly with a view and must finish the screen.
        scene.goback(slot);
        assertTrue(scene.isFinishing());
    }
}

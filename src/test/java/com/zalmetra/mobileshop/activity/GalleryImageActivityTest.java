/*
 * Builds the gallery screen with no extras, checks that the pager has three pages, and finds the
 * one created page whose enter button is visible. A tap on it must start MainActivity and finish
 * the gallery.
 */
package com.zalmetra.mobileshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Ui;

/** The image gallery (no way in but its intent) pages through its pictures; the last one enters the app. */
@RunWith(RobolectricTestRunner.class)
public class GalleryImageActivityTest {
    private ActivityController<GalleryImageActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void lastPageEntersMain() {
        controller = Robolectric.buildActivity(GalleryImageActivity.class).setup();
        GalleryImageActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.image_pager);
        assertEquals(3, pager.getAdapter().getCount());
        View enter = null;
        int shownEntries = 0;
        // Only pages the pager has already created are its children, so the loop looks at those,
        // not at every page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.gallery_enter);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
                shownEntries++;
            }
        }
        // Exactly one visible entry among the created pages; a second visible button would raise
        // the count.
        assertEquals(1, shownEntries);
        assertNotNull(enter);
        Ui.tap(enter);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The same tap that starts main also finishes the gallery.
        assertTrue(activity.isFinishing());
    }
}

package com.zalmetra.mobileshop.biz.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import app.click.SchemeRouter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.ShopRule;
import testsupport.Ui;

/** J52: the community link opens the main screen's community tab; the feed shows the server's topics and posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CommunityMainActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private ActivityController<CommunityMainActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void feedShowsTopicsAndPosts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/community"));
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("tab_index", -1));

        controller = Robolectric.buildActivity(CommunityMainActivity.class, new Intent(app, CommunityMainActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        Ui.until("the feed", () -> Ui.texts(root).containsAll(Arrays.asList(
                "Morning skincare", "Snack break", "Sunscreen trial", "Matcha biscuits with green tea")));
    }
}

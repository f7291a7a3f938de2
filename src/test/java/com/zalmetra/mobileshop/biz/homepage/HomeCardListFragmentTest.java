package com.zalmetra.mobileshop.biz.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.util3.DisplayOptionPrefs;

import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;
import com.zalmetra.mobileshop.biz.live.activity.LiveWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.ShopRule;
import testsupport.Ui;

/** J23: the home tab of MainActivity shows each module of the server's home page, and a tap follows the module's link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class HomeCardListFragmentTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private ActivityController<MainActivity> controller;
    private View root;

    @Before
    public void openHomeTab() {
        // the user has agreed on the consent screen, as the start does before MainActivity
        DisplayOptionPrefs.setProtocolShown(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        root = controller.get().getWindow().getDecorView();
        Ui.until("the home modules", () -> Ui.texts(root).contains("Picked for two"));
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    private static void moduleViews(View v, List<String> out) {
        if (v instanceof ModuleView) {
            out.add(v.getClass().getSimpleName());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                moduleViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void eachModuleShowsItsDataInItsView() {
        List<String> texts = Ui.texts(root);
        // navigation, title, goods_two, goods_five, goods_n
        assertTrue(texts.toString(), texts.contains("Time-limited"));
        assertTrue(texts.contains("Kumoya matcha biscuits"));
        assertTrue(texts.contains("Top five"));
        assertTrue(texts.contains("259.00"));
        List<String> views = new ArrayList<>();
        moduleViews(root, views);
        for (String view : new String[] {"BannerModuleView2", "GoodsNModuleView", "NavigationModuleView", "TitleModuleView",
                "GoodsTwoModuleView4", "SplitModuleView", "GoodsFiveRoundModuleView", "BannerModuleView"}) {
            assertTrue(view + " in " + views, views.contains(view));
        }
    }

    @Test
    public void aTapOpensTheModulesLink() {
        Ui.tap(Ui.withText(root, "Live"));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LiveWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("room_id"));
    }
}

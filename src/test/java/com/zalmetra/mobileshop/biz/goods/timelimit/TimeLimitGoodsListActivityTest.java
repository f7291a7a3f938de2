package com.zalmetra.mobileshop.biz.goods.timelimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J22: the time-limited list (Index.buyLimit) shows the goods with a buy limit, and a goods opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TimeLimitGoodsListActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    /** Goods 1 and 5 have a buy limit; a list shorter than a page loads no more (which showed only its second half). */
    @Test
    public void listShowsTheLimitedGoods() {
        Activity screen = screens.open("zalmetra://mall/time_limit_list");
        View root = screen.getWindow().getDecorView();
        Ui.until("the goods", () -> Ui.texts(root).contains("Hanamori moisture cream 50g") && Ui.texts(root).contains("Tsubame santoku knife"));
        Ui.settle(500);
        assertFalse(Ui.texts(root).contains("Hanamori sunscreen SPF50"));
        Ui.tap(Ui.withText(root, "Tsubame santoku knife"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("goods_id"));
    }
}

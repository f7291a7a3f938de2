package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.ShopRule;
import testsupport.Ui;

/** J48: the coudan pages, opened by their links (the cart's promotion rows carry them); a card adds its goods. */
@RunWith(RobolectricTestRunner.class)
public class CouDanTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void activityCoudanShowsThePromotionGoodsAndWhatIsMissing() {
        String userId = shop.signIn("13800000001");
        shop.state().addToCart(userId, "1", 1);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/coudan_activity?house_id=1&activity_id=1"));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<ActCouDanActivity> screen = Robolectric.buildActivity(ActCouDanActivity.class, intent).setup();
        try {
            Ui.until("the goods", () -> Ui.texts(screen.get().getWindow().getDecorView()).contains("Hanamori moisture cream 50g"));
            assertTrue(Ui.texts(screen.get().getWindow().getDecorView()).contains("Spend 132.00 more to get a gift"));
        } finally {
            screen.pause().stop().destroy();
        }
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/coudan?house_id=2&type=1&total_price=39.90&diff_price=10.10"));
        Intent plain = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<CouDanActivity> coudan = Robolectric.buildActivity(CouDanActivity.class, plain).setup();
        try {
            android.view.View root = coudan.get().getWindow().getDecorView();
            Ui.until("the house's goods", () -> Ui.texts(root).contains("Kumoya matcha biscuits"));
            // a card adds its goods: the SKU popup opens
            Ui.tap(Ui.withText(root, "Kumoya matcha biscuits"));
            Ui.until("the SKU popup", () -> Shadows.shadowOf(coudan.get()).peekNextStartedActivity() != null);
            Intent sku = Shadows.shadowOf(coudan.get()).getNextStartedActivity();
            assertEquals(PopSkuActivity.class.getName(), sku.getComponent().getClassName());
            assertEquals("4", ((Goods) sku.getParcelableExtra("goods")).goodsId);
        } finally {
            coudan.pause().stop().destroy();
        }
    }

    @Test
    public void unknownPromotionShowsTheErrorState() {
        shop.signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/coudan_activity?house_id=1&activity_id=99"));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<ActCouDanActivity> screen = Robolectric.buildActivity(ActCouDanActivity.class, intent).setup();
        try {
            Ui.until("the error state", () -> screen.get().findViewById(com.zalmetra.mobileshop.R.id.network_layout) != null
                    && screen.get().findViewById(com.zalmetra.mobileshop.R.id.network_layout).isShown());
            assertTrue(screen.get().findViewById(com.zalmetra.mobileshop.R.id.content_view).getVisibility() != android.view.View.VISIBLE);
        } finally {
            screen.pause().stop().destroy();
        }
    }
}

package com.zalmetra.mobileshop.biz.goods.goodsdetail.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalmetra.mobileshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The coupon sheet of a goods (as goods detail's coupon row opens it) lists the goods' coupons;
 * a lone coupon has no receive-all footer, and its card's own button receives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class PopCouponActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    /** Goods 4 (brand 2) has the Kumoya coupon, and not the beauty one; received, it is the user's. */
    @Test
    public void sheetReceivesTheGoodsCoupons() {
        String user = shop.signIn("13800000002");
        Activity detail = screens.open("zalmetra://mall/goods_detail?goods_id=4");
        // the call that goods detail's coupon row makes
        PopCouponActivity.startPopCoupon(detail, "4", "2");
        Activity sheet = screens.next(detail);
        assertEquals(PopCouponActivity.class, sheet.getClass());
        View list = sheet.getWindow().getDecorView();
        Ui.until("the goods' coupons", () -> Ui.texts(list).contains("Kumoya coupon"));
        assertFalse(Ui.texts(list).contains("Beauty coupon"));

        Ui.tap(sheet.findViewById(R.id.bonus_item_action));
        Ui.until("the received coupon", () -> !shop.state().account().coupons(user).isEmpty());
        assertEquals("2", shop.state().account().coupons(user).get(0).couponId);
        Ui.until("the received stamp", () -> sheet.findViewById(R.id.bonus_item_invalid_icon).isShown());
        assertTrue(Ui.texts(list).contains("Kumoya coupon"));
        Ui.tap(sheet.findViewById(R.id.pop_coupon_close)); // its close shuts the sheet
        assertTrue(sheet.isFinishing());
    }
}

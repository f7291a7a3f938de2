package com.zalmetra.mobileshop.biz.checkout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/** J49: checkout of cart lines, as the cart's pay button starts it. */
@RunWith(RobolectricTestRunner.class)
public class CheckOutTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    static void dump(android.view.View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void cartLinesBecomeAnUnpaidOrder() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        State.CartRow row = shop.state().addToCart(userId, "1", 2);
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        CartGoods goods = new CartGoods();
        goods.cartId = row.cartId;
        goods.goodsId = "1";
        List<CartGoods> lines = new ArrayList<>();
        lines.add(goods);
        ActivityUtils.startCheckActivity(cart, lines, null, null, null);
        Intent intent = Shadows.shadowOf(cart).getNextStartedActivity();
        ActivityController<CheckOutActivity> screen = Robolectric.buildActivity(CheckOutActivity.class, intent).setup();
        try {
            Ui.settle(3000);
            System.out.println("TEXTS " + Ui.texts(screen.get().getWindow().getDecorView()));
            dump(screen.get().getWindow().getDecorView(), "");
            Ui.until("the checkout", () -> Ui.texts(screen.get().getWindow().getDecorView()).contains("Hanamori moisture cream 50g"));
            screen.get().findViewById(R.id.check_order_submit).performClick();
            Ui.until("the order", () -> !shop.state().orders(userId).isEmpty());
            State.Order order = shop.state().orders(userId).get(0);
            assertEquals(State.ORDER_UNPAID, order.status);
            assertEquals(2, order.items.get(0).count);
            Ui.settle(2000);
            Intent next = Shadows.shadowOf(screen.get()).getNextStartedActivity();
            System.out.println("NEXT " + next);
        } finally {
            screen.pause().stop().destroy();
        }
    }
}

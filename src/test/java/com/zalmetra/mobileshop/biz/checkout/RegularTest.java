package com.zalmetra.mobileshop.biz.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/** J50: a subscription, opened from the SKU popup's choice, then listed. */
@RunWith(RobolectricTestRunner.class)
public class RegularTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void subscriptionIsCreatedAndListed() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        // the intent PopRegularSkuActivity's answer (RegularSkuCallback) builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegularCheckOutActivity.class)
                .putExtra("goods_id", "3").putExtra("buy_count", 2).putExtra("house_id", "1")
                .putExtra("period_num", 3).putExtra("duration", "14").putExtra("cycle_num", "1");
        ActivityController<RegularCheckOutActivity> screen = Robolectric.buildActivity(RegularCheckOutActivity.class, intent).setup();
        try {
            Ui.until("the subscription", () -> Ui.texts(screen.get().getWindow().getDecorView()).toString().contains("Hanamori sunscreen SPF50"));
            screen.get().findViewById(com.zalmetra.mobileshop.R.id.submit_regular_order).performClick();
            Ui.until("the server's subscription", () -> !shop.state().regulars(userId).isEmpty());
            State.Regular regular = shop.state().regulars(userId).get(0);
            assertEquals(3, regular.periods.size());
            assertEquals(2, regular.buyCount);
        } finally {
            screen.pause().stop().destroy();
        }
        ActivityController<RegularBuyOrderListActivity> list = Robolectric.buildActivity(RegularBuyOrderListActivity.class).setup();
        try {
            Ui.until("the list", () -> Ui.texts(list.get().getWindow().getDecorView()).toString().contains("Hanamori sunscreen SPF50"));
        } finally {
            list.pause().stop().destroy();
        }
    }

    @Test
    public void withoutAnAddressNoSubscriptionIsMade() {
        String userId = shop.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegularCheckOutActivity.class)
                .putExtra("goods_id", "3").putExtra("buy_count", 1).putExtra("house_id", "1")
                .putExtra("period_num", 2).putExtra("duration", "30").putExtra("cycle_num", "1");
        ActivityController<RegularCheckOutActivity> screen = Robolectric.buildActivity(RegularCheckOutActivity.class, intent).setup();
        try {
            Ui.until("the subscription", () -> Ui.texts(screen.get().getWindow().getDecorView()).toString().contains("Hanamori sunscreen SPF50"));
            screen.get().findViewById(com.zalmetra.mobileshop.R.id.submit_regular_order).performClick();
            // the address form opens instead
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            assertTrue(shop.state().regulars(userId).isEmpty());
        } finally {
            screen.pause().stop().destroy();
        }
    }
}

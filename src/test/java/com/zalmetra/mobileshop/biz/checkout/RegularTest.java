package com.zalmetra.mobileshop.biz.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopRegularSkuActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J50: a subscription, opened from the SKU popup's choice, then listed. */
@RunWith(RobolectricTestRunner.class)
public class RegularTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * The SKU popup as the goods detail's subscription button opens it (the goods with its
     * regular_rule): its submit asks Regular.userIsNeedPaymentSign, with no sign number yet, and
     * opens the subscription checkout; once a subscription waits for its payment agreement, the
     * same submit shows that instead.
     */
    @Test
    public void subscriptionIsCreatedAndListed() throws Exception {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        Goods goods = new Goods();
        goods.fromJson(new JSONObject("{goods_id: '3', goods_name: 'Hanamori sunscreen SPF50', house_id: '1', final_price: '89.00',"
                + " residue_count: 30, regular_rule: {periods: [{nums: 3, price: '80.10', name: '3 periods', discount_price: 80.1}],"
                + " cycle_times: [{duration: '14', nums: '1', name: 'Every 2 weeks'}]}}"));
        Activity pop = screens.start(new Intent(RuntimeEnvironment.getApplication(), PopRegularSkuActivity.class).putExtra("goods", goods));
        pop.findViewById(com.zalmetra.mobileshop.R.id.pop_sku_num_plus).performClick();
        pop.findViewById(com.zalmetra.mobileshop.R.id.pop_regular_buy_submit).performClick();
        Ui.until("the subscription checkout", () -> shadowOf(pop).peekNextStartedActivity() != null);
        assertEquals("", shop.server().lastCall("Regular.userIsNeedPaymentSign").getOrDefault("payment_sign_no", ""));
        Intent intent = shadowOf(pop).getNextStartedActivity();
        assertEquals(RegularCheckOutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("period_num", 0));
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
        // a second subscription from the popup: the first one's agreement is still unsigned
        pop.findViewById(com.zalmetra.mobileshop.R.id.pop_regular_buy_submit).performClick();
        Ui.until("the unsigned agreement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The payment agreement is not signed yet"));
        assertNull(shadowOf(pop).getNextStartedActivity());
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

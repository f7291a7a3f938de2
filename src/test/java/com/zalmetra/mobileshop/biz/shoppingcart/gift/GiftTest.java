package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import app.cart.model.CartData;
import app.cart.model.CartHouseData;
import app.cart2.CartApi;

import com.zalmetra.mobileshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** J48: the gift of a house promotion, picked in the dialog the cart's gift row opens. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void giftPickedInTheDialogIsKept() {
        String userId = shop.signIn("13800000001");
        shop.state().addToCart(userId, "4", 2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Reply<CartData> cart = new Reply<>();
        new CartApi(host).getCartListV7(false, cart);
        CartHouseData house = cart.await().data.houses.get(0);
        // as the house's gift row (CartAdapter.HouseGiftHeaderViewHolder) opens it
        Intent intent = new Intent(host, CartNonReplacementGiftDialogActivity.class)
                .putExtra("fromShopCart", false).putExtra("general_extra_data", house.activityInfo);
        ActivityController<CartNonReplacementGiftDialogActivity> dialog =
                Robolectric.buildActivity(CartNonReplacementGiftDialogActivity.class, intent).setup();
        try {
            Ui.until("the gifts", () -> dialog.get().gifts != null);
            CartNonReplacementGiftDialogActivity.selectGift(dialog.get(), dialog.get().gifts.get(1));
            dialog.get().findViewById(R.id.dialog_gift_ok).performClick();
            Ui.until("the choice", () -> "4".equals(shop.state().giftChoice(userId, "2")));
        } finally {
            dialog.pause().stop().destroy();
        }
    }
}

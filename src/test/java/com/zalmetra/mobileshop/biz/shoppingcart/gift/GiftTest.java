/*
 * Two ways of picking a promotion's gift are driven against a cart kept in the ShopRule's state
 * for a signed-in user. The first fetches the cart through CartApi, takes the first house's
 * activity info and opens CartNonReplacementGiftDialogActivity with it directly. The second opens
 * the cart by its link and taps the package row, which shows GiftGoodsDialog. Each outcome is read
 * back from the state's giftChoice, keyed by the user and a promotion id, so the assertions check
 * what the dialog's OK actually stored, not what the screen shows.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.cart.model.CartData;
import app.cart.model.CartHouseData;
import app.cart2.CartApi;
import app.click.SchemeRouter;
import app.gift.ui.GiftGoodsDialog;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** The gifts of a house and of a package promotion, picked in the dialogs the cart's rows open. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void giftPickedInTheDialogIsKept() {
        // The returned id is the key that cart rows and gift choices are stored under in the
        // state.
        String userId = shop.signIn("13800000001");
        shop.state().addToCart(userId, "4", 2);
        // A bare activity is enough here: it only serves as CartApi's context and as the source of
        // the dialog's intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Reply<CartData> cart = new Reply<>();
        // The cart list is fetched the same way the cart screen does, so the dialog gets the house
        // data the screen would pass.
        new CartApi(host).getCartListV7(false, cart);
        // await blocks until the callback arrives, and get(0) expects at least one house, which
        // the line added above provides.
        CartHouseData house = cart.await().data.houses.get(0);
        // as the house's gift row (CartAdapter.HouseGiftHeaderViewHolder) opens it
        Intent intent = new Intent(host, CartNonReplacementGiftDialogActivity.class)
                .putExtra("fromShopCart", false).putExtra("general_extra_data", house.activityInfo);
        ActivityController<CartNonReplacementGiftDialogActivity> dialog =
                Robolectric.buildActivity(CartNonReplacementGiftDialogActivity.class, intent).setup();
        try {
            // gifts stays null until the dialog's own load completes, so it is polled before any
            // index into it.
            Ui.until("the gifts", () -> dialog.get().gifts != null);
            // the tip over the gifts names the promotion
            String tip = ((android.widget.TextView) dialog.get().findViewById(R.id.dialog_gift_goods_list_title)).getText().toString();
            assertTrue(tip, tip.contains("Spend 50.00 in the Osaka warehouse, pick a gift"));
            // The second gift (index 1) is chosen; the wait below expects it to be stored as gift
            // "4" under promotion "2".
            CartNonReplacementGiftDialogActivity.selectGift(dialog.get(), dialog.get().gifts.get(1));
            Ui.tap(dialog.get().findViewById(R.id.dialog_gift_ok));
            Ui.until("the choice", () -> "4".equals(shop.state().giftChoice(userId, "2")));
        } finally {
            // Tearing down in lifecycle order keeps this activity from outliving the test.
            dialog.pause().stop().destroy();
        }
    }

    /**
     * The cart (its link) with both creams of the package promotion (466.00 of 300.00): the
     * promotion's row opens GiftGoodsDialog with its gift checked, and OK keeps it
     * (Cart.optCartAttGoods); once with the gift unchecked, OK sends "0", no choice stays and the
     * cart shows no gift under the package, while its row still offers the gifts.
     */
    @Test
    public void packageGiftFromTheCartsRowIsKept() {
        // One of each cream, 168.00 + 298.00, puts the package over its threshold before the
        // screen opens.
        String userId = shop.signIn("13800000001");
        shop.state().addToCart(userId, "1", 1);
        shop.state().addToCart(userId, "2", 1);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/cart"));
        // The router starts the cart on the application, where Robolectric only records the
        // intent, so the test builds the activity from that intent itself.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<ShoppingCartActivity> screen = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
        try {
            // The gift row is already there before any pick, because the promotion comes with its
            // gift chosen.
            Ui.until("the package row and its gift", () -> screen.get().findViewById(R.id.cart_cell_goods_title_tag) != null
                    && screen.get().findViewById(R.id.cart_item_gift_goods_gift_price) != null);
            Ui.tap(screen.get().findViewById(R.id.cart_cell_goods_title_tag));
            // dialog and sheet are captured once and used for the rest of the test, so the later
            // waits hold only if tapping the row again shows this same dialog instance.
            GiftGoodsDialog dialog = (GiftGoodsDialog) ShadowDialog.getLatestDialog();
            View sheet = dialog.getWindow().getDecorView();
            Ui.until("the gift", () -> Ui.withText(sheet, "Hanamori sunscreen SPF50") != null);
            assertTrue(((CheckImage) sheet.findViewById(R.id.dialog_gift_list_check)).isChecked());
            Ui.tap(sheet.findViewById(R.id.dialog_gift_ok));
            // Gift "3" is stored under promotion "1", and the dialog has closed itself.
            Ui.until("the choice", () -> "3".equals(shop.state().giftChoice(userId, "1")) && !dialog.isShowing());
            // the mistake: the gift unchecked before OK
            Ui.tap(screen.get().findViewById(R.id.cart_cell_goods_title_tag));
            Ui.until("the dialog again", () -> dialog.isShowing() && Ui.withText(sheet, "Hanamori sunscreen SPF50") != null);
            Ui.tap(sheet.findViewById(R.id.dialog_gift_list_check));
            Ui.until("the gift unchecked", () -> !((CheckImage) sheet.findViewById(R.id.dialog_gift_list_check)).isChecked());
            Ui.tap(sheet.findViewById(R.id.dialog_gift_ok));
            // Clearing the only checked gift removes the stored choice entirely instead of keeping
            // the previous one.
            Ui.until("no choice", () -> shop.state().giftChoice(userId, "1") == null && !dialog.isShowing());
            // lastCall reads the request the server last received for that method, and "0" is the
            // id sent when nothing is checked.
            assertEquals("0", shop.server().lastCall("Cart.optCartAttGoods").get("att_goods_id"));
            Ui.until("no gift row", () -> screen.get().findViewById(R.id.cart_item_gift_goods_gift_price) == null);
            Ui.tap(screen.get().findViewById(R.id.cart_cell_goods_title_tag));
            // After the gift is dropped, the row still opens the same sheet and lists the gift
            // again.
            Ui.until("the gifts offered again", () -> dialog.isShowing() && Ui.withText(sheet, "Hanamori sunscreen SPF50") != null);
        } finally {
            screen.pause().stop().destroy();
        }
    }
}

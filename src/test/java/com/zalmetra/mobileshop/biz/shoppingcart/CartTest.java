package com.zalmetra.mobileshop.biz.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.SchemeRouter;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/** The cart, opened by its link, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    private ActivityController<ShoppingCartActivity> openCart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/cart"));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
    }

    private static List<String> texts(ActivityController<ShoppingCartActivity> screen) {
        return Ui.texts(screen.get().getWindow().getDecorView());
    }

    /** The lines, and their warehouse's sum under them (a screen tall enough to show it). */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void cartShowsTheUsersLinesAndAddsOneMore() {
        String userId = shop.signIn("13800000001");
        State.CartRow cream = shop.state().addToCart(userId, "1", 1);
        shop.state().addToCart(userId, "2", 1);
        ActivityController<ShoppingCartActivity> screen = openCart();
        try {
            Ui.until("both lines", () -> texts(screen).contains("Hanamori moisture cream 50g")
                    && texts(screen).contains("Hanamori moisture cream 100g"));
            // the warehouse's sum: 168.00 + 298.00 less the user's coupon 1 (30.00 off from 199.00)
            Ui.until("the sum", () -> screen.get().findViewById(R.id.cart_item_footer_price) != null);
            TextView sum = screen.get().findViewById(R.id.cart_item_footer_price);
            assertEquals("436.00", sum.getText().toString());
            // the checkout's yellow word on its dark button reads
            TextView pay = screen.get().findViewById(R.id.cart_item_footer_pay);
            assertTrue(pay.getBackground() instanceof GradientDrawable && Color.luminance(pay.getCurrentTextColor()) > 0.4f
                    && Color.luminance(((GradientDrawable) pay.getBackground()).getColor().getDefaultColor()) < 0.1f);
            // the warehouse's header: its shipping note in the summary
            assertTrue(texts(screen).toString(), ((TextView) screen.get().findViewById(R.id.cart_group_summary)).getText().toString().contains("Shipping 0.00"));
            // the first line's "+" (Cart.incrBuyCount), then the reloaded cart
            Ui.tap(screen.get().findViewById(R.id.shopcart_item_edit_sum));
            Ui.until("the new count", () -> shop.state().cart(userId).get(0).count == 2);
            assertEquals(cream.cartId, shop.state().cart(userId).get(0).cartId);
            Ui.until("the new sum", () -> "604.00".equals(sum.getText().toString()));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /**
     * The house's coupon entry (its header's coupon tips, for a signed-in user) opens its coupon
     * sheet: the coupon is received, and the reopened sheet lists it as hers (go buy, no receive);
     * its close closes it each time.
     */
    @Test
    public void aHouseCouponIsReceivedOnce() {
        String userId = shop.signIn("13800000002");
        shop.state().addToCart(userId, "4", 1);
        ActivityController<ShoppingCartActivity> screen = openCart();
        try {
            Ui.until("the line", () -> texts(screen).contains("Kumoya matcha biscuits"));
            assertTrue(texts(screen).toString(), texts(screen).contains("Kumoya coupon: 10.00 off orders from 50.00"));
            Application app = RuntimeEnvironment.getApplication();
            for (String action : List.of(app.getString(R.string.bonus_receive), app.getString(R.string.bonus_go_buy))) {
                screen.get().findViewById(R.id.coupon_desc_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                Dialog sheet = ShadowDialog.getLatestDialog();
                Ui.until("the coupon", () -> sheet.findViewById(R.id.bonus_item_action) != null);
                assertEquals(action, ((TextView) sheet.findViewById(R.id.bonus_item_action)).getText().toString());
                // the sheet takes the screen's width: its card's name, amount and action show apart
                Ui.assertApart(sheet.findViewById(R.id.bonus_item_type), sheet.findViewById(R.id.bonus_item_money), sheet.findViewById(R.id.bonus_item_action));
                if (action.equals(app.getString(R.string.bonus_receive))) {
                    Ui.tap(sheet.findViewById(R.id.bonus_item_action));
                    Ui.until("UserCoupon.recvCoupon", () -> shop.state().account().coupons(userId).size() == 1);
                }
                // the sheet's close shows, big enough for a finger, and a tap on it closes the sheet
                ImageView close = sheet.findViewById(R.id.dialog_coupon_close);
                Ui.assertTappable(close);
                Ui.tap(close);
                assertFalse(sheet.isShowing());
            }
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void deleteWithNothingChosenDeletesNothing() {
        String userId = shop.signIn("13800000001");
        shop.state().addToCart(userId, "4", 1);
        ActivityController<ShoppingCartActivity> screen = openCart();
        try {
            Ui.until("the line", () -> texts(screen).contains("Kumoya matcha biscuits"));
            Ui.tap(screen.get().findViewById(R.id.top_right_text));
            Ui.tap(screen.get().findViewById(R.id.footer_delete));
            Ui.settle(500);
            // in edit mode with no line marked the code asks for one (a toast) and shows no confirmation
            assertEquals(View.VISIBLE, screen.get().findViewById(R.id.footer_edit).getVisibility());
            assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
            assertEquals(1, shop.state().cart(userId).size());
            // the select-all shows at a finger's size and marks every line; a second tap clears them
            CheckImage all = screen.get().findViewById(R.id.footer_check_all);
            Ui.tap(all);
            Ui.until("the line marked", () -> ((CheckImage) screen.get().findViewById(R.id.cart_item_check)).isChecked());
            assertTrue(all.isChecked());
            Ui.tap(all);
            Ui.until("the line cleared", () -> !((CheckImage) screen.get().findViewById(R.id.cart_item_check)).isChecked());
            assertFalse(all.isChecked());
            // with the line marked, the deletion asks for confirmation first
            Ui.tap(screen.get().findViewById(R.id.cart_item_check));
            Ui.tap(screen.get().findViewById(R.id.footer_delete));
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void thirdPartyLineIsRecountedThroughItsOwnCart() {
        String userId = shop.signIn("13800000001");
        State.CartRow row = shop.state().addToCart(userId, "4", 1);
        row.third = true;
        ActivityController<ShoppingCartActivity> screen = openCart();
        try {
            Ui.until("the line", () -> texts(screen).contains("Kumoya matcha biscuits"));
            View plus = screen.get().findViewById(R.id.shopcart_item_edit_sum);
            Ui.tap(plus);
            // app.cart.CartApi.updateCartCount: UserThird.changeBuyCountById with the new count
            Ui.until("the new count", () -> shop.state().cart(userId).get(0).count == 2);
        } finally {
            screen.pause().stop().destroy();
        }
    }
}

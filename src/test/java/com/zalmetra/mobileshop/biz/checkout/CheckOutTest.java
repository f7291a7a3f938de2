/*
 * Robolectric tests drive the checkout screens against the shop server that the ShopRule holds,
 * checking what each screen shows, what each server call carries and what the server's state holds
 * afterwards. Most tests sign a user in, give her an address, put a goods in her cart through
 * openFromCart and build CheckOutActivity from the intent that the cart's start helper fires; the
 * two buy-now tests route a scheme link through SchemeRouter instead. Ui.until polls each
 * asynchronous step, and a submitted order is checked through the orders in the server state. The
 * sheet helpers open a coupon or voucher DialogFragment from a row of the total view and find it
 * again by its class name, which serves as its tag.
 */
package com.zalmetra.mobileshop.biz.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.checkout.CheckoutData;
import app.click.SchemeRouter;
import app.config.AppConfig;
import app.order.api.OrderApi;

import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.international.order.DmnCheckOutActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.addressinfo.AddressInfoActivity;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderOnBonusSecretDialogFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderVoucherDialogFragment;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderBonusView;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMoneyBonusView;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;
import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** Checkout, as the cart's pay button and the buy-now link start it. */
@RunWith(RobolectricTestRunner.class)
public class CheckOutTest {
    /**
     * The rule supplies the server state, the sign-in and the record of server calls that every
     * test reads.
     */
    @Rule
    public final ShopRule shop = new ShopRule();

    /**
     * Plain activity that starts checkout, so that the intent it fires can be taken from its
     * shadow and used to build the real screen.
     */
    private Activity host;

    /**
     * Puts two of the goods in the cart and hands that one cart line to the same start helper the
     * cart uses, with the coupon ids passed through as given. Setup runs create, start and resume,
     * so the returned screen is already live.
     */
    private ActivityController<CheckOutActivity> openFromCart(String goodsId, String recvCouponId, String userCouponId) {
        // The user is looked up by phone, so the test must sign her in first or this lookup has no
        // user to find.
        String userId = shop.state().userByPhone("13800000001").id;
        State.CartRow row = shop.state().addToCart(userId, goodsId, 2);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CartGoods goods = new CartGoods();
        goods.cartId = row.cartId;
        goods.goodsId = goodsId;
        List<CartGoods> lines = new ArrayList<>();
        lines.add(goods);
        ActivityUtils.startCheckActivity(host, lines, null, recvCouponId, userCouponId);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CheckOutActivity.class, intent).setup();
    }

    /**
     * Polls until the text shows anywhere in the screen's window, so it also waits on totals such
     * as "306.00" and not just on goods names.
     */
    private static void awaitGoods(ActivityController<CheckOutActivity> screen, String name) {
        Ui.until(name, () -> Ui.texts(screen.get().getWindow().getDecorView()).contains(name));
    }

    @Test
    public void cartLinesBecomeAnUnpaidOrderAndThePaymentResultOpens() throws Exception {
        String userId = shop.signIn("13800000001");
        State.Address address = shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        // the house's coupon to receive (catalog coupon 1): received first, then both ids go to checkout
        ActivityController<CheckOutActivity> screen = openFromCart("1", "1", null);
        try {
            awaitGoods(screen, "Hanamori moisture cream 50g");
            // the goods' picture has a size to show in (Fresco gives wrap_content none)
            View picture = screen.get().findViewById(R.id.check_order_goods_img);
            // Waits for both sides to exceed one pixel, which proves that the picture was given a
            // real size in layout.
            Ui.until("the goods' picture laid out", () -> picture.getWidth() > 1 && picture.getHeight() > 1);
            // the goods' name, count and price and the ways to pay, each apart, once scrolled to the goods
            ViewGroup payments = screen.get().findViewById(R.id.check_order_payment);
            // Scrolls the goods list to the top of the scroll view and lets layout settle, so the
            // apart check runs on the views as they are positioned there.
            screen.get().findViewById(R.id.scroll_view).scrollTo(0, screen.get().findViewById(R.id.check_order_goods_list).getTop());
            Ui.settle(100);
            Ui.assertApart(screen.get().findViewById(R.id.check_order_goods_name), screen.get().findViewById(R.id.check_order_goods_number),
                    screen.get().findViewById(R.id.check_order_goods_price), Ui.withText(payments, "WeChat Pay"), Ui.withText(payments, "Alipay"));
            // each parameter of Order.checkCustomPay carries the value its name says
            Map<String, String> check = shop.server().lastCall("Order.checkCustomPay");
            // A cart checkout sends "cart" here, while the buy-now link sends "purchase".
            assertEquals("cart", check.get("pay_src"));
            assertEquals("1", check.get("recv_coupon_id"));
            // Only the receive-coupon id was passed in, so a numeric user coupon id shows that the
            // coupon was received before the check was made.
            assertTrue(check.get("user_coupon_id").matches("[0-9]+"));
            assertEquals("0", check.get("score"));
            // attach_info is itself a JSON string, and with one cart row its cart_ids equals that
            // row's id.
            assertEquals(shop.state().cart(userId).get(0).cartId, new JSONObject(check.get("attach_info")).getString("cart_ids"));

            Ui.tap(screen.get().findViewById(R.id.check_order_submit));
            // The submit is asynchronous, so the test polls the server state until an order
            // exists.
            Ui.until("the order", () -> !shop.state().orders(userId).isEmpty());
            State.Order order = shop.state().orders(userId).get(0);
            assertEquals(State.ORDER_UNPAID, order.status);
            assertEquals("1", order.items.get(0).goodsId);
            // The count of 2 comes from openFromCart's addToCart.
            assertEquals(2, order.items.get(0).count);
            Map<String, String> submit = shop.server().lastCall("Order.customPayDone");
            assertEquals("2", submit.get("pay_id"));
            // The submit carries the id of the address added at the start, which is her only
            // address.
            assertEquals(address.id, submit.get("address_id"));
            // the pay SDK (WeChat, not installed here) answers "not paid": the result screen opens
            Ui.until("the result", () -> {
                // Peek rather than get, so a failed poll leaves the started intent in place for
                // the next try.
                Intent next = Shadows.shadowOf(screen.get()).peekNextStartedActivity();
                return next != null && PayResultActivity.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** The window of the coupon or voucher sheet opened from the total view's row. */
    private static View open(ActivityController<CheckOutActivity> screen, Class<? extends View> row, String sheet) {
        // Taps the row of the given view class found under the total view, which opens that row's
        // sheet.
        Ui.tap(Ui.find(screen.get().findViewById(R.id.check_order_total), row));
        // A DialogFragment's getDialog stays null until its dialog is created, so the wait covers
        // both the fragment and its dialog.
        Ui.until("the sheet", () -> screen.get().getSupportFragmentManager().findFragmentByTag(sheet) != null
                && ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(sheet)).getDialog() != null);
        // Returns the dialog's own decor view, so callers search inside the sheet and not on the
        // screen behind it.
        return ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(sheet)).getDialog().getWindow().getDecorView();
    }

    /** The sheet opened by mistake: its close shuts it, nothing chosen. */
    private static void openAndClose(ActivityController<CheckOutActivity> screen, Class<? extends View> row, String sheet) {
        Ui.tap(open(screen, row, sheet).findViewById(R.id.close));
        // The sheet counts as closed once its tag no longer finds a fragment.
        Ui.until("the sheet closed", () -> screen.get().getSupportFragmentManager().findFragmentByTag(sheet) == null);
    }

    /** The coupon or voucher sheet opened from the total view's row, and the row of name tapped in its list. */
    private static void pick(ActivityController<CheckOutActivity> screen, Class<? extends View> row, String sheet, String name) {
        View list = open(screen, row, sheet);
        // The list fills asynchronously, so the test waits for the named row's text first.
        Ui.until(name, () -> Ui.withText(list, name) != null);
        ListView items = Ui.find(list, ListView.class);
        View item = Ui.withText(list, name);
        while (item.getParent() != items) item = (View) item.getParent();
        items.performItemClick(item, items.getPositionForView(item), 0);
    }

    /**
     * Two of the moisture cream (336.00): her beauty coupon (30.00 off from 199.00) applies at
     * once, and tapped in its sheet it is dropped. No screen holds the secret-code form
     * (CheckOrderSecretFragment), so a code is checked and handed on as that form does: NOSUCH1 is
     * refused, SPRING30 takes its 30.00 off. Her coupon taken again in the sheet replaces the
     * code, and her shipping voucher takes 15.00 more off the order.
     */
    @Test
    public void herCouponACodeAndHerVoucherComeOffTheOrder() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        ActivityController<CheckOutActivity> screen = openFromCart("1", null, null);
        try {
            // At 306.00 her coupon already applies: 336.00 for the two, less 30.00.
            awaitGoods(screen, "306.00");
            String coupons = CheckOrderOnBonusSecretDialogFragment.class.getName();
            String vouchers = CheckOrderVoucherDialogFragment.class.getName();
            openAndClose(screen, CheckOrderBonusView.class, coupons);
            openAndClose(screen, CheckOrderMoneyBonusView.class, vouchers);
            // Opening and closing both sheets without a choice leaves the total at 306.00.
            assertTrue(Ui.texts(screen.get().getWindow().getDecorView()).contains("306.00"));
            // Tapping her applied coupon drops it, which brings the total back to 336.00.
            pick(screen, CheckOrderBonusView.class, coupons, "Beauty coupon");
            awaitGoods(screen, "336.00");
            // OrderApi is called directly, doing what the secret-code form would do.
            OrderApi orders = new OrderApi(screen.get());
            Reply<CouponSecret> wrong = new Reply<>();
            // The screen's own paySrc and attachInfo are passed, so each code is checked against
            // this same order.
            orders.checkCouponCode("NOSUCH1", screen.get().paySrc, screen.get().attachInfo, false, wrong);
            assertFalse(wrong.await().data.valid);
            Reply<CouponSecret> right = new Reply<>();
            orders.checkCouponCode("SPRING30", screen.get().paySrc, screen.get().attachInfo, false, right);
            // The valid result is handed to the screen as the form would hand it, so 336.00 less
            // SPRING30's 30.00 gives 306.00.
            screen.get().onCouponSecretSelected(right.await().data);
            awaitGoods(screen, "306.00");
            // The next checkCustomPay carries the code that was taken.
            assertEquals("SPRING30", shop.server().lastCall("Order.checkCustomPay").get("code"));
            pick(screen, CheckOrderBonusView.class, coupons, "Beauty coupon");
            // Taking her coupon again replaces the code, so the later check carries no code.
            Ui.until("her coupon", () -> shop.server().lastCall("Order.checkCustomPay").get("code") == null);
            pick(screen, CheckOrderMoneyBonusView.class, vouchers, "Shipping voucher");
            // 306.00 less the voucher's 15.00 gives 291.00.
            awaitGoods(screen, "291.00");
            Ui.tap(screen.get().findViewById(R.id.check_order_submit));
            Ui.until("the order", () -> !shop.state().orders(userId).isEmpty());
            // Coupon and voucher together take 30.00 plus 15.00 off, and the order records that as
            // 4500, in hundredths.
            assertEquals(4500, shop.state().orders(userId).get(0).bonus);
            // The submit sends the coupon that the screen holds as selected.
            assertEquals(screen.get().selectedBonus.userCouponId, shop.server().lastCall("Order.customPayDone").get("user_coupon_id"));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** The voucher sheet open while the screen turns: the sheet comes back with her voucher, the checkout with it. */
    @Test
    public void theVoucherSheetComesBackWhenTheScreenTurns() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        ActivityController<CheckOutActivity> screen = openFromCart("1", null, null);
        try {
            awaitGoods(screen, "306.00");
            String vouchers = CheckOrderVoucherDialogFragment.class.getName();
            open(screen, CheckOrderMoneyBonusView.class, vouchers);
            // Recreate rebuilds the activity as a screen turn does, and the fragment manager
            // restores the open sheet under its tag.
            screen.recreate();
            // The restored sheet needs a new dialog and a reloaded list, so the test waits until
            // her voucher shows in it.
            Ui.until("her voucher again", () -> {
                DialogFragment sheet = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(vouchers);
                return sheet != null && sheet.getDialog() != null && Ui.withText(sheet.getDialog().getWindow().getDecorView(), "Shipping voucher") != null;
            });
            openAndCloseShown(screen, vouchers);
            // Closing the restored sheet without a choice leaves the total at 306.00.
            awaitGoods(screen, "306.00");
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** The sheet already shown: its close shuts it. */
    private static void openAndCloseShown(ActivityController<CheckOutActivity> screen, String sheet) {
        // Same as openAndClose, but without tapping the row, for a sheet that was restored rather
        // than opened.
        Ui.until("the sheet", () -> screen.get().getSupportFragmentManager().findFragmentByTag(sheet) != null
                && ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(sheet)).getDialog() != null);
        View window = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(sheet)).getDialog().getWindow().getDecorView();
        Ui.tap(window.findViewById(R.id.close));
        Ui.until("the sheet closed", () -> screen.get().getSupportFragmentManager().findFragmentByTag(sheet) == null);
    }

    @Test
    public void theGoodsCheckoutOffersJoinsTheOrderOnceTicked() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        ActivityController<CheckOutActivity> screen = openFromCart("1", null, null);
        try {
            View offer = screen.get().findViewById(R.id.check_order_passingly_buy);
            // The offer shows only after its server answer, so the test waits for the view to turn
            // visible.
            Ui.until("the offer", () -> offer.getVisibility() == View.VISIBLE);
            String offered = screen.get().giftGoods.goodsId;
            // The offered goods must differ from goods 1, which is already in the cart.
            assertTrue(!offered.equals("1")); // not a goods the checkout already holds
            // its change asks the server for another goods to offer
            Map<String, String> asked = shop.server().lastCall("Order.userOrderRecommendGoods");
            Ui.tap(offer.findViewById(R.id.passingly_buy_goods_change));
            // Maps are compared by reference, so this holds once lastCall returns a different map
            // from the one taken before the tap.
            Ui.until("another offer", () -> shop.server().lastCall("Order.userOrderRecommendGoods") != asked);
            Ui.tap(offer.findViewById(R.id.check_btn_layout));
            // Tapping the layout around the check box ticks the box.
            assertTrue(((android.widget.CheckBox) offer.findViewById(R.id.check_btn)).isChecked());
            // After the tick, the next checkout check carries the offered goods' id in
            // attach_info.
            Ui.until("the checkout with it", () -> shop.server().lastCall("Order.checkCustomPay").get("attach_info").contains(offered));
            Ui.tap(screen.get().findViewById(R.id.check_order_submit));
            Ui.until("the order", () -> !shop.state().orders(userId).isEmpty());
            State.Order order = shop.state().orders(userId).get(0);
            // The cart line comes first in the order and the offered goods second, with a count of
            // 1.
            assertEquals(2, order.items.size());
            assertEquals(offered, order.items.get(1).goodsId);
            assertEquals(1, order.items.get(1).count);
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void buyNowLinkOrdersTheLinkedGoods() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link names goods 4 and a count of 3, and the count reappears in the order at the
        // end.
        assertTrue(SchemeRouter.openLink(host, "zalmetra://mall/pay?goods_id=4&goods_count=3"));
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ActivityController<CheckOutActivity> screen = Robolectric.buildActivity(CheckOutActivity.class, intent).setup();
        try {
            awaitGoods(screen, "Kumoya matcha biscuits");
            assertEquals("purchase", shop.server().lastCall("Order.checkCustomPay").get("pay_src"));
            // the address card opens the address picker, whose New address opens the address form
            Ui.tap(screen.get().findViewById(R.id.check_order_address));
            // The address card starts the picker for a result, so the picker is built from that
            // intent.
            ActivityController<SelectAddressActivity> picker = Robolectric.buildActivity(SelectAddressActivity.class,
                    Shadows.shadowOf(screen.get()).getNextStartedActivityForResult().intent).setup();
            try {
                Ui.until("her address", () -> Ui.texts(picker.get().getWindow().getDecorView()).contains("Aiko Tanaka"));
                Ui.tap(picker.get().findViewById(R.id.address_new));
                // Only the intent is checked; the address form itself is never built.
                assertEquals(AddressInfoActivity.class.getName(),
                        Shadows.shadowOf(picker.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
            } finally {
                picker.pause().stop().destroy();
            }
            Ui.tap(screen.get().findViewById(R.id.check_order_submit));
            Ui.until("the order", () -> !shop.state().orders(userId).isEmpty());
            // The count of 3 is the link's goods_count.
            assertEquals(3, shop.state().orders(userId).get(0).items.get(0).count);
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** Abroad, the total's goods line shows the goods' sum in the region's currency: 3 x 39.90 at 21 yen. */
    @Test
    public void overseasCheckoutShowsTheGoodsSum() {
        shop.state().setRegion("JP");
        // dmnMode lives on the AppConfig singleton, which outlives the test, so the finally block
        // sets it back to "CN".
        AppConfig.getInstance().dmnMode = "JP";
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openLink(host, "zalmetra://mall/pay?goods_id=4&goods_count=3"));
        // With these settings the same link starts DmnCheckOutActivity rather than
        // CheckOutActivity.
        ActivityController<DmnCheckOutActivity> screen = Robolectric.buildActivity(DmnCheckOutActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        try {
            Ui.until("her address", () -> Ui.texts(screen.get().getWindow().getDecorView()).contains("Aiko Tanaka"));
            // 3 x 39.90 = 119.70, and 119.70 x 21 = 2513.70, formatted through the same string
            // resource with the currency code and symbol.
            assertEquals(host.getString(R.string.dmn_feetype_symbol_price, "JPY", "\u00a5", "2513.70"),
                    ((TextView) screen.get().findViewById(R.id.order_total_goods_price)).getText().toString());
        } finally {
            screen.pause().stop().destroy();
            AppConfig.getInstance().dmnMode = "CN";
        }
    }

    @Test
    public void withoutAnAddressTheAddressFormOpensAndNothingIsOrdered() {
        String userId = shop.signIn("13800000001");
        // No address is added here, which is the case under test.
        ActivityController<CheckOutActivity> screen = openFromCart("4", null, null);
        try {
            awaitGoods(screen, "Kumoya matcha biscuits");
            // the add-address notice opens when tapped (its arrow turns)
            View notice = screen.get().findViewById(R.id.check_order_input_addr_notice);
            Ui.tap(notice);
            // Tapping the notice expands it, and its arrow then shows the collapse drawable.
            assertEquals(R.drawable.ic_arrow_coll,
                    Shadows.shadowOf(((ImageView) notice.findViewById(R.id.ic_expand_coll)).getDrawable()).getCreatedFromResId());
            Ui.tap(screen.get().findViewById(R.id.check_order_submit));
            // Without an address, the submit shows a dialog holding the address input view instead
            // of sending the order.
            Ui.settle(500);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_address_input_view) != null);
            ShadowDialog.getLatestDialog().dismiss();
            // The dismissed dialog leaves no order behind.
            assertTrue(shop.state().orders(userId).isEmpty());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void crossBorderGoodsWithoutARealNameAreNotOrdered() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        ActivityController<CheckOutActivity> screen = openFromCart("7", null, null);
        try {
            awaitGoods(screen, "Hanamori night serum 30ml");
            // Goods 7 needs a real name, so the ID-check block is shown.
            assertEquals(View.VISIBLE, screen.get().findViewById(R.id.user_id_check_container).getVisibility());
            Ui.tap(screen.get().findViewById(R.id.check_order_submit));
            Ui.settle(500);
            // the empty name is asked for (its field takes the focus) and nothing is sent
            assertTrue(screen.get().findViewById(R.id.user_id_check_name).isFocused());
            // lastCall returns null here because the submit call was never made.
            assertEquals(null, shop.server().lastCall("Order.customPayDone"));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void deliveryWithoutTimeSlotsStillGivesTheOrderTotal() throws Exception {
        // airport pick-up and warehouse delivery offered without a times object
        CheckoutData data = new CheckoutData();
        data.parse(new JSONObject("{\"shipping_methods\":{\"airport_shipping\":{\"is_available\":1},"
                + "\"wd_shipping\":{\"is_available\":1}},\"order_info\":{\"order_price\":\"268.80\"}}"));
        // Each method's is_available of 1 is read as available.
        assertTrue(data.airportShipping.available && data.wdShipping.available);
        assertEquals("268.80", data.orderTotal.orderPrice);
    }
}

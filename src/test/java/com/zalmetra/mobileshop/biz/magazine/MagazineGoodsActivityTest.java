/*
 * Robolectric tests that open the magazine and discount-area screens from links or intents, backed
 * by the shop rule's server and per-user state. Each test first waits with Ui.until for the
 * asynchronously loaded text to appear and only then asserts. Taps are checked through the
 * Robolectric shadow's record of the next started activity, or by reading the cart state after a
 * popup is confirmed.
 */
package com.zalmetra.mobileshop.biz.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.discountarea.DiscountAreaActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** A magazine issue's goods, and the goods a coupon applies to (the discount area). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MagazineGoodsActivityTest {
    /**
     * Supplies the shop the screens load from, plus the sign-in and per-user cart state that the
     * cart test reads back.
     */
    @Rule
    public ShopRule shop = new ShopRule();
    /**
     * Opens links and intents as real activities and can build the activity a screen has just
     * started.
     */
    @Rule
    public Screens screens = new Screens();

    @Test
    public void magazineLinkShowsTheIssuesGoods() {
        Activity spring = screens.open("zalmetra://mall/magazine?magazine_id=1");
        // containsAll only passes once the issue's title, its number and its goods are all on
        // screen, so a partial load keeps the test waiting.
        Ui.until("the issue", () -> Ui.texts(spring.getWindow().getDecorView()).containsAll(List.of("Spring beauty", "No. 12", "Hanamori sunscreen SPF50")));

        // The extra goods_id in the link still leaves the issue's own title and goods on screen.
        Activity kitchen = screens.open("zalmetra://mall/magazine?magazine_id=2&goods_id=4");
        Ui.until("the other issue", () -> Ui.texts(kitchen.getWindow().getDecorView()).containsAll(List.of("Kitchen and table", "Kumoya matcha biscuits")));

        Activity unknown = screens.open("zalmetra://mall/magazine?magazine_id=99");
        // An id the server has no issue for ends on the network error layout, not on an empty
        // list.
        Ui.until("the error view", () -> unknown.findViewById(R.id.network_layout).isShown());
        // a link without its issue opens nothing
        assertFalse(SchemeRouter.openLink(RuntimeEnvironment.getApplication(), "zalmetra://mall/magazine"));
    }

    /** A row opens its goods; its add-cart button opens the goods' SKU popup, whose OK puts it in the cart. */
    @Test
    public void rowOpensItsGoodsAndItsButtonAddsItToTheCart() {
        String user = shop.signIn("13800000001");
        Activity kitchen = screens.open("zalmetra://mall/magazine?magazine_id=2");
        View root = kitchen.getWindow().getDecorView();
        Ui.until("the issue's goods", () -> Ui.texts(root).containsAll(List.of("Tsubame santoku knife", "Kumoya matcha biscuits")));
        Ui.tap(Ui.withText(root, "Kumoya matcha biscuits"));
        // getNextStartedActivity consumes the detail intent, so the peek in the loop below sees
        // only the SKU popup.
        Intent detail = shadowOf(kitchen).getNextStartedActivity();
        assertEquals("4", detail.getStringExtra("goods_id"));

        for (String name : List.of("Tsubame santoku knife", "Kumoya matcha biscuits")) {
            View row = Ui.withText(root, name);
            // Climbs from the name's text up to its enclosing cell, so the add-cart tap hits this
            // row's button rather than the first one in the list.
            while (row.getId() != R.id.magazine_goods_cell) {
                row = (View) row.getParent();
            }
            Ui.tap(Ui.withText(row, kitchen.getString(R.string.magazine_detail_goods_add_cart)));
            Ui.until("the SKU popup", () -> shadowOf(kitchen).peekNextStartedActivity() != null);
            // Builds the started popup so its OK button can be tapped; each pass through the loop
            // does this for one goods.
            Activity sku = screens.next(kitchen);
            assertEquals(PopSkuActivity.class, sku.getClass());
            Ui.until("the popup's options", () -> sku.findViewById(R.id.pop_sku_ok).isShown());
            Ui.tap(sku.findViewById(R.id.pop_sku_ok));
        }
        // Two different goods were confirmed, so the cart should settle at two rows, one for the
        // knife ("5") and one for the biscuits ("4").
        Ui.until("both in the cart", () -> shop.state().cart(user).size() == 2);
        assertEquals(Set.of("5", "4"), shop.state().cart(user).stream().map(row -> row.goodsId).collect(Collectors.toSet()));
    }

    @Test
    public void discountAreaListsTheCouponsGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountAreaActivity.class);
        // Coupon "2" is the Kumoya coupon, whose area should list only the goods still on sale.
        intent.putExtra("coupon_id", "2");
        Activity area = screens.start(intent);
        View root = area.getWindow().getDecorView();
        Ui.until("the coupon's goods", () -> Ui.texts(root).containsAll(List.of("Kumoya coupon: 10.00 off orders from 50.00", "Kumoya matcha biscuits")));
        // the sold-out rice crackers are not on sale
        assertFalse(Ui.texts(root).contains("Kumoya rice crackers"));
        // a goods cell shows its name and price apart, and a tap on it opens the goods
        Ui.assertApart(Ui.withText(root, "Kumoya matcha biscuits"), Ui.withText(root, "39.90"));
        Ui.tap(Ui.withText(root, "Kumoya matcha biscuits"));
        assertEquals("4", shadowOf(area).getNextStartedActivity().getStringExtra("goods_id"));

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), DiscountAreaActivity.class);
        unknown.putExtra("coupon_id", "99");
        Activity none = screens.start(unknown);
        // A coupon id the server does not know shows the error view, like an unknown magazine.
        Ui.until("the error view", () -> none.findViewById(R.id.network_layout).isShown());

        // the bar opens the cart
        Ui.tap(area.findViewById(R.id.go_cart));
        // (the domestic or the overseas cart, as the app's mode says)
        assertTrue(shadowOf(area).getNextStartedActivity().getComponent().getClassName().endsWith(ShoppingCartActivity.class.getSimpleName()));
    }
}

/*
 * Robolectric tests of the buy-again entry. Orders are placed and paid through the server state,
 * then the order list and the cart are opened through their links and searched for a
 * RepurchaseRecallEntryView. While the orders are unpaid the cart has no entry; once they are
 * paid, both screens show it with the bought goods' prices. A user without orders sees the order
 * list's entry gone. Each open helper routes a link, builds the activity from the recorded intent
 * and settles two seconds so its lists are in.
 */
package com.zalmetra.mobileshop.biz.repurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;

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

/** The order list and the cart offer the goods bought before again (the server's frequent goods). */
@RunWith(RobolectricTestRunner.class)
public class RepurchaseRecallTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * The application context is used for routing the links and for reading the intents they
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This asserts that the order list link routes to OrderListActivity and returns the entry view
     * found by its id.
     */
    private RepurchaseRecallEntryView openOrders() {
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_list"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderListActivity> orders = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
        // Two seconds let the order list's requests answer before the entry is read.
        Ui.settle(2000);
        return orders.get().findViewById(R.id.order_repurchase_recall_entry);
    }

    /** The cart, opened by its link, once its list is in. */
    private View openCart() {
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/cart"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The cart is built from the intent its link recorded on the application.
        ActivityController<ShoppingCartActivity> cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
        Ui.settle(2000);
        return cart.get().getWindow().getDecorView();
    }

    @Test
    public void goodsBoughtBeforeAreOfferedAgain() {
        String user = shop.signIn("13800000002");
        State state = shop.state();
        // The address id is passed to both checkouts.
        String address = state.addAddress(user, "Ken", "13800000002", "1-1 Kita").id;
        // The user places two orders, goods "2" once and goods "5" twice.
        state.addToCart(user, "2", 1);
        String first = state.checkout(user, address).id;
        state.addToCart(user, "5", 2);
        String second = state.checkout(user, address).id;
        // not paid yet: the cart has no buy-again row
        assertNull(Ui.find(openCart(), RepurchaseRecallEntryView.class));
        // Both orders are paid only after the cart has been checked without them.
        state.setPaid(first);
        state.setPaid(second);
        RepurchaseRecallEntryView entry = openOrders();
        // The entry turns VISIBLE once the frequent goods have loaded.
        Ui.until("the recall entry", () -> entry.getVisibility() == View.VISIBLE);
        // The texts include the buy-again title and a yen price for each bought goods.
        assertTrue(Ui.texts(entry).containsAll(java.util.Arrays.asList("Buy again", "\u00a5298.00", "\u00a5259.00")));
        // the cart's buy-again row (Cart.getListV7's top_ad)
        View cart = openCart();
        // The cart is a fresh screen, polled until its buy-again row appears.
        Ui.until("the cart's recall row", () -> Ui.find(cart, RepurchaseRecallEntryView.class) != null);
        assertTrue(Ui.texts(Ui.find(cart, RepurchaseRecallEntryView.class)).containsAll(java.util.Arrays.asList("Buy again", "\u00a5298.00", "\u00a5259.00")));
    }

    @Test
    public void noEntryWithoutOrders() {
        shop.signIn("13800000002");
        // Without any orders, the entry is GONE.
        assertEquals(View.GONE, openOrders().getVisibility());
    }
}

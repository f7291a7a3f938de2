/*
 * Robolectric tests of the order search screen, run against the ShopRule's server state. Each test
 * signs a user in, seeds an address and checked-out orders through shop.state(), types a word into
 * the search screen and taps its action. Robolectric records started activities instead of
 * launching them, so the test takes the recorded Intent and builds the result screen from it.
 * Results are read as the visible texts of the view tree and polled with Ui.until, because the
 * server answers asynchronously. Each controller the test sets up is paused, stopped and destroyed
 * at the end.
 */
package com.zalmetra.mobileshop.biz.order.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.ShopRule;
import testsupport.Ui;

/** My orders searched by a word of their goods; an empty search opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void aWordOfTheGoodsFindsTheOrder() {
        // signIn returns the user id that keys every shop.state() call below.
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        // This places two separate orders, goods "4" twice and goods "1" once, and only the first
        // is expected to match "matcha".
        shop.state().addToCart(userId, "4", 2);
        shop.state().checkout(userId, null);
        shop.state().addToCart(userId, "1", 1);
        shop.state().checkout(userId, null);
        // setup() runs the activity through create, start and resume, so its views can be looked
        // up.
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class).setup();
        // This stays null until the search opens the result screen, so the finally block destroys
        // it only if it was built.
        ActivityController<OrderSearchResultActivity> result = null;
        try {
            // Tapping search with the input still empty must start no activity;
            // peekNextStartedActivity looks at the recorded intent without consuming it.
            Ui.tap(search.get().findViewById(R.id.search_action));
            assertFalse(Shadows.shadowOf(search.get()).peekNextStartedActivity() != null);
            ((EditText) search.get().findViewById(R.id.search_input)).setText("matcha");
            Ui.tap(search.get().findViewById(R.id.search_action));
            // getNextStartedActivity consumes the recorded intent, which must name the result
            // screen.
            Intent intent = Shadows.shadowOf(search.get()).getNextStartedActivity();
            assertEquals(OrderSearchResultActivity.class.getName(), intent.getComponent().getClassName());
            // The result screen is built from that intent, so it receives the searched word
            // exactly as the search screen handed it on.
            result = Robolectric.buildActivity(OrderSearchResultActivity.class, intent).setup();
            View root = result.get().getWindow().getDecorView();
            // The first order's total is 2 x 39.90 = 79.80.
            Ui.until("the matcha order (2 x 39.90)", () -> Ui.texts(root).contains("79.80"));
            // The second order's total is 168.00, and its absence shows that the search filtered
            // the orders.
            assertFalse("not the other order", Ui.texts(root).contains("168.00"));
        } finally {
            // Teardown runs even when an assertion fails, so no activity outlives the test.
            search.pause().stop().destroy();
            if (result != null) result.pause().stop().destroy();
        }
    }

    /** Ten orders found, a full first page: the empty next page keeps them on the screen. */
    @Test
    public void anEmptyNextPageKeepsTheTenOrdersShown() {
        // A single user, with an address seeded before the first checkout.
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        // Ten orders of one unit at 39.90 each, so every row shows 39.90 and the first page is
        // full, which is what makes the list ask for more.
        for (int i = 0; i < 10; i++) {
            shop.state().addToCart(userId, "4", 1);
            shop.state().checkout(userId, null);
        }
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class).setup();
        ((EditText) search.get().findViewById(R.id.search_input)).setText("matcha");
        Ui.tap(search.get().findViewById(R.id.search_action));
        Intent intent = Shadows.shadowOf(search.get()).getNextStartedActivity();
        // The search screen is no longer needed once its intent is taken, so only the result
        // screen lives on.
        search.pause().stop().destroy();
        ActivityController<OrderSearchResultActivity> result = Robolectric.buildActivity(OrderSearchResultActivity.class, intent).setup();
        try {
            View list = result.get().findViewById(R.id.wdListView);
            // isShown is true only while the list and its ancestors are visible, so the check
            // fails if the list has been hidden.
            Ui.until("the ten orders", () -> list.isShown() && Ui.texts(list).contains("39.90"));
            // The pull-refresh wrapper holds the real ListView, whose selection can be moved.
            ListView rows = ((WDPullRefreshListView) list).getListView();
            // Selecting the last row scrolls to the end of the list, which prompts the next page.
            rows.setSelection(rows.getCount() - 1);
            // This polls the server's last recorded Search.order call until its page parameter is
            // no longer "1".
            Ui.until("a later page asked", () -> !"1".equals(shop.server().lastCall("Search.order").get("page")));
            // The settle gives the empty reply time to reach the screen before the list is checked
            // again.
            Ui.settle(500);
            assertTrue("the orders still show", list.isShown() && Ui.texts(list).contains("39.90"));
        } finally {
            result.pause().stop().destroy();
        }
    }

    /**
     * The search can also be run again from the result screen's own input, clear button and search
     * action.
     */
    @Test
    public void theResultScreensSearchButtonRunsTheEditedWord() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(userId, "4", 2);
        shop.state().checkout(userId, null);
        shop.state().addToCart(userId, "1", 1);
        shop.state().checkout(userId, null);
        // This is declared before the try so the finally block can destroy it only if it was
        // built.
        ActivityController<OrderSearchResultActivity> result = null;
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class).setup();
        try {
            ((EditText) search.get().findViewById(R.id.search_input)).setText("matcha");
            Ui.tap(search.get().findViewById(R.id.search_action));
            result = Robolectric.buildActivity(OrderSearchResultActivity.class,
                    Shadows.shadowOf(search.get()).getNextStartedActivity()).setup();
            View root = result.get().getWindow().getDecorView();
            // 79.80 shows that the first search landed before the word is changed.
            Ui.until("the matcha order", () -> Ui.texts(root).contains("79.80"));
            // the user clears the word, types another and taps the search button
            Ui.tap(result.get().findViewById(R.id.search_clear));
            ((EditText) result.get().findViewById(R.id.search_input)).setText("cream");
            // This is the result screen's search action, not the search screen's.
            Ui.tap(result.get().findViewById(R.id.search_action));
            // The check needs both 168.00 shown and 79.80 gone, so the list must have been
            // replaced, not appended to.
            Ui.until("the cream order", () -> Ui.texts(root).contains("168.00") && !Ui.texts(root).contains("79.80"));
        } finally {
            // Both screens are torn down, even when the search fails.
            search.pause().stop().destroy();
            if (result != null) result.pause().stop().destroy();
        }
    }
}

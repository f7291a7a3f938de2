/*
 * Drives an order's logistics screens under Robolectric against the fake shop server that ShopRule
 * holds. Each test seeds an order through the server state, opens its detail through the app's
 * link router, and taps through to the courier picker or the track screens. Robolectric only
 * records the activities a screen starts, so the tests take the recorded intent and build the next
 * screen from it themselves. Every controller is destroyed in a finally block, so a failed wait
 * leaves no screen running. ApiRequest.apiServer is a static shared by the whole process, so the
 * retry test saves it and restores it.
 */
package com.zalmetra.mobileshop.biz.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.click.SchemeRouter;
import app.unicorn.support.CustomerService;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.international.order.DmnExpressActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.OrderInfoActivity;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/** An order's courier changed before it ships, and its track once shipped, from its detail. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The router only records its start intent on the application's shadow; assertTrue fails early
     * if the link is not recognised, and setup() then runs the detail through create, start and
     * resume.
     */
    private ActivityController<OrderInfoActivity> detail(String orderId) {
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_detail?order_id=" + orderId));
        return Robolectric.buildActivity(OrderInfoActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Her paid order of goods 5, shipped. */
    private State.Order shippedOrder() {
        // The user must be signed in first because the address, cart and checkout calls all take
        // its id; the order is marked paid before it is shipped.
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(userId, "5", 1);
        State.Order order = shop.state().checkout(userId, null);
        shop.state().setPaid(order.id);
        shop.state().ship(order.id);
        return order;
    }

    @Test
    public void theCourierIsChangedAndTheTrackShown() {
        // Same setup as shippedOrder() but stopping at paid, because the courier edit is tried
        // while the order is not yet shipped; ship() follows once this screen is destroyed.
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(userId, "5", 1);
        State.Order order = shop.state().checkout(userId, null);
        shop.state().setPaid(order.id);
        ActivityController<OrderInfoActivity> paid = detail(order.id);
        try {
            View root = paid.get().getWindow().getDecorView();
            Ui.until("the order", () -> String.valueOf(Ui.texts(root)).contains("Yamato Transport"));
            Ui.tap(root.findViewById(R.id.order_operate_edit_express));
            ListView couriers = null;
            // Polls for up to 20 seconds, settling 100 ms a round, for a showing dialog whose list
            // holds exactly two rows; that count picks out the courier list from any other dialog
            // that is shown.
            for (long end = System.currentTimeMillis() + 20000; couriers == null && System.currentTimeMillis() < end; Ui.settle(100)) {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(R.id.list_view) != null && ((ListView) d.findViewById(R.id.list_view)).getCount() == 2) {
                        couriers = d.findViewById(R.id.list_view);
                    }
                }
            }
            // Position 1 is the second courier, which the next wait expects to be stored as
            // "sagawa".
            couriers.performItemClick(null, 1, 1);
            Ui.until("the new courier", () -> "sagawa".equals(shop.state().order(order.id).courierKey));
        } finally {
            paid.pause().stop().destroy();
        }
        // The order is shipped only after the paid screen is gone, and a fresh detail is opened so
        // it loads the shipped state with the new courier.
        shop.state().ship(order.id);
        ActivityController<OrderInfoActivity> shipped = detail(order.id);
        ActivityController<? extends android.app.Activity> track = null;
        try {
            View root = shipped.get().getWindow().getDecorView();
            Ui.until("the shipped order", () -> String.valueOf(Ui.texts(root)).contains("Sagawa Express"));
            // the header's status line (the latest step) opens the track too
            Ui.tap(Ui.withText(root, "Shipped from the warehouse"));
            // Only the class name's ending is checked, so either track screen satisfies it.
            assertTrue(Shadows.shadowOf(shipped.get()).getNextStartedActivity().getComponent().getClassName().endsWith("ExpressActivity"));
            Ui.tap(root.findViewById(R.id.order_operate_express));
            Intent intent = Shadows.shadowOf(shipped.get()).getNextStartedActivity();
            // The express button may start NewExpressActivity or ExpressActivity; the test builds
            // whichever one the intent names, and the next line checks both live in the same
            // package.
            Class<? extends android.app.Activity> screen = intent.getComponent().getClassName().equals(NewExpressActivity.class.getName())
                    ? NewExpressActivity.class : ExpressActivity.class;
            assertEquals(ExpressActivity.class.getPackage(), screen.getPackage());
            track = Robolectric.buildActivity(screen, intent).setup();
            View trackRoot = track.get().getWindow().getDecorView();
            Ui.until("the track", () -> Ui.texts(trackRoot).contains("Shipped from the warehouse"));
            assertTrue(Ui.texts(trackRoot).contains("Sagawa Express"));
            // the track's customer service opens its chat with the order's number; its back closes it
            Ui.tap(trackRoot.findViewById(R.id.service_view));
            // The pending text is what the chat was opened with; order.sn is the order's number.
            assertTrue(String.valueOf(CustomerService.INSTANCE.getPendingText()).contains(order.sn));
            Ui.tap(trackRoot.findViewById(R.id.top_view_back));
            assertTrue(track.get().isFinishing());
        } finally {
            shipped.pause().stop().destroy();
            if (track != null) track.pause().stop().destroy();
        }
        // the shipped order's row in my orders: its logistics entry opens the track too
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_list"));
        // The order list is built from the intent the router recorded, as the detail was.
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            // The view is null until the rows load, so it is checked for null before isShown().
            Ui.until("the logistics entry", () -> list.get().findViewById(R.id.order_list_express_view) != null
                    && list.get().findViewById(R.id.order_list_express_view).isShown());
            Ui.tap(list.get().findViewById(R.id.order_list_express_view));
            assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("ExpressActivity"));
        } finally {
            list.pause().stop().destroy();
        }
    }

    /** An overseas order's parcels screen, given the same parcels, shows the track. */
    @Test
    public void theOverseasParcelsShowTheTrack() {
        State.Order order = shippedOrder();
        ActivityController<OrderInfoActivity> shipped = detail(order.id);
        ActivityController<DmnExpressActivity> parcels = null;
        try {
            View root = shipped.get().getWindow().getDecorView();
            Ui.until("the shipped order", () -> root.findViewById(R.id.order_operate_express) != null
                    && root.findViewById(R.id.order_operate_express).isShown());
            Ui.tap(root.findViewById(R.id.order_operate_express));
            // setClass keeps the intent's extras and only changes its target, so the overseas
            // screen gets the same parcels the regular track would.
            Intent intent = Shadows.shadowOf(shipped.get()).getNextStartedActivity().setClass(app, DmnExpressActivity.class);
            parcels = Robolectric.buildActivity(DmnExpressActivity.class, intent).setup();
            View parcelsRoot = parcels.get().getWindow().getDecorView();
            Ui.until("the track", () -> Ui.texts(parcelsRoot).contains("Shipped from the warehouse"));
        } finally {
            shipped.pause().stop().destroy();
            if (parcels != null) parcels.pause().stop().destroy();
        }
    }

    /** The track opened while the server does not answer shows Retry; Retry, once it answers, shows the track. */
    @Test
    public void retryAfterAFailedTrackShowsTheTrack() {
        State.Order order = shippedOrder();
        String server = ApiRequest.apiServer;
        ActivityController<OrderInfoActivity> shipped = detail(order.id);
        ActivityController<ExpressActivity> track = null;
        try {
            View root = shipped.get().getWindow().getDecorView();
            Ui.until("the shipped order", () -> root.findViewById(R.id.order_operate_express) != null
                    && root.findViewById(R.id.order_operate_express).isShown());
            Ui.tap(root.findViewById(R.id.order_operate_express));
            Intent intent = Shadows.shadowOf(shipped.get()).getNextStartedActivity();
            assertEquals(ExpressActivity.class.getName(), intent.getComponent().getClassName());
            // Swapped only after the detail has loaded and its intent was captured, so just the
            // track screen's request fails.
            ApiRequest.apiServer = "http://127.0.0.1:1"; // nothing answers there
            track = Robolectric.buildActivity(ExpressActivity.class, intent).setup();
            View trackRoot = track.get().getWindow().getDecorView();
            View retry = trackRoot.findViewById(R.id.retry);
            Ui.until("the retry", retry::isShown);
            // Restored before the tap so that the retry's request reaches the fake server again.
            ApiRequest.apiServer = server;
            Ui.tap(retry);
            Ui.until("the track", () -> Ui.texts(trackRoot).contains("Shipped from the warehouse"));
        } finally {
            // Restored again here in case a wait throws before the earlier restore runs.
            ApiRequest.apiServer = server;
            shipped.pause().stop().destroy();
            if (track != null) track.pause().stop().destroy();
        }
    }
}

package com.zalmetra.mobileshop.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.SchemeRouter;
import app.unicorn.support.CustomerService;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentApi;
import com.zalmetra.mobileshop.biz.order.comment.CommentListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.widget.PopBottomWithWheelActivity;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import event.EventMessage;

import order.network.OrderApi;

import shopserver.State;
import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** My orders by their links: cancel an order to pay (its row counts down); buy again with a sold-out goods; an unknown order shows no actions; refund a paid one; confirm the receipt of a shipped one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void signIn() {
        userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
    }

    private State.Order order(String goodsId, int count) {
        shop.state().addToCart(userId, goodsId, count);
        return shop.state().checkout(userId, null);
    }

    /** Answers the confirmation the screen asks for. */
    static void confirm() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_ok) != null) {
                Ui.tap(d.findViewById(R.id.dialog_ok));
                return;
            }
        }
        throw new AssertionError("no confirmation shown");
    }

    @Test
    public void anOrderToPayIsCancelledFromTheList() {
        State.Order order = order("4", 2);
        int stock = shop.state().stock("4");
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_list?index=1"));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("order_type", -1));
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
        try {
            View root = list.get().getWindow().getDecorView();
            Ui.until("the order of 2 x 39.90", () -> Ui.texts(root).contains("79.80"));
            // a row of an order without tax shows no tax line (no format string without its value)
            assertTrue(Ui.texts(root).stream().noneMatch(t -> t.contains("%1$s")));
            // its row counts down the time left to pay (30 minutes from the order)
            Ui.until("the countdown", () -> Ui.texts(root).stream().anyMatch(t -> t.matches("Order info header cancel remaining: [23]\\d:\\d\\d")));
            Ui.tap(findShown(root, R.id.order_info_opt_cancel_order));
            confirm();
            Ui.until("the order cancelled", () -> shop.state().order(order.id).status == State.ORDER_CANCELLED);
            assertEquals(stock + 2, shop.state().stock("4"));
        } finally {
            list.pause().stop().destroy();
        }
    }

    /** The row of an order to pay labels its price as the price to pay, not as a price paid. */
    @Test
    public void theRowOfAnOrderToPayShowsThePriceToPay() {
        order("4", 2);
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_list?index=1"));
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            View root = list.get().getWindow().getDecorView();
            Ui.until("the order of 2 x 39.90", () -> Ui.texts(root).contains("79.80"));
            assertTrue(Ui.texts(root).contains(app.getString(R.string.order_info_pay_price)));
            assertFalse(Ui.texts(root).contains(app.getString(R.string.order_info_payed_price)));
        } finally {
            list.pause().stop().destroy();
        }
    }

    @Test
    public void theReceiptOfAShippedOrderIsConfirmedFromItsDetail() {
        // an order id the server does not know: the error view, and no action buttons
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_detail?order_id=99999"));
        ActivityController<OrderInfoActivity> unknown = Robolectric.buildActivity(OrderInfoActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            LoadingView loading = unknown.get().findViewById(R.id.loading);
            Ui.until("the error view", () -> loading.isShown() && !loading.isLoadingShown());
            ViewGroup buttons = unknown.get().findViewById(R.id.btn_container);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                assertFalse(buttons.getChildAt(i).isShown());
            }
        } finally {
            unknown.pause().stop().destroy();
        }

        State.Order order = order("1", 2);
        shop.state().setPaid(order.id);
        shop.state().ship(order.id);
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_detail?order_id=" + order.id));
        ActivityController<OrderInfoActivity> detail = Robolectric.buildActivity(OrderInfoActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            View root = detail.get().getWindow().getDecorView();
            Ui.until("the courier", () -> String.valueOf(Ui.texts(root)).contains("Yamato Transport"));
            assertEquals(img("goods-1a.png"), picture(findShown(root, R.id.order_info_goods_img)));
            // customer service opens its chat with the order's number to send
            Ui.tap(findShown(root, R.id.service_view));
            assertTrue(String.valueOf(CustomerService.INSTANCE.getPendingText()).contains(order.sn));
            Ui.tap(findShown(root, R.id.order_operate_ensure_receipt));
            confirm();
            Ui.until("the order received", () -> shop.state().order(order.id).status == State.ORDER_RECEIVED);
        } finally {
            detail.pause().stop().destroy();
        }
    }

    /** An order to pay, paid and reloaded by its open detail, stops the countdown of its time left to pay. */
    @Test
    public void aPaidOrderReloadedStopsItsCountdown() {
        State.Order order = order("4", 1);
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_detail?order_id=" + order.id));
        ActivityController<OrderInfoActivity> detail = Robolectric.buildActivity(OrderInfoActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            View root = detail.get().getWindow().getDecorView();
            String remaining = app.getString(R.string.order_info_header_cancel_remaining, "");
            Ui.until("the countdown", () -> Ui.texts(root).stream().anyMatch(t -> t.startsWith(remaining)));
            TextView warn = root.findViewById(R.id.order_info_status_warn);
            shop.state().setPaid(order.id);
            EventBus.getDefault().post(new EventMessage(6));
            Ui.until("the paid order", () -> !warn.isShown());
            String shown = String.valueOf(warn.getText());
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(shown, String.valueOf(warn.getText()));
        } finally {
            detail.pause().stop().destroy();
        }
    }

    /**
     * Buy again on a paid order whose knife has sold out since (another order took the last two):
     * the order's row shows both goods' pictures; the dialog shows the knife's picture with Cancel and OK;
     * Cancel adds nothing, OK adds the biscuits and opens the cart.
     */
    @Test
    public void buyAgainWithASoldOutGoodsAddsTheRestOnOk() {
        shop.state().addToCart(userId, "5", 1);
        State.Order order = order("4", 1);
        shop.state().setPaid(order.id);
        order("5", 2);
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_list"));
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            View root = list.get().getWindow().getDecorView();
            Ui.until("the buy-again button", () -> findShown(root, R.id.order_info_opt_buy_again) != null);
            // the paid order's row: a cell for each goods, with its catalog picture (knife img/goods-5a.png, biscuits img/goods-4a.png)
            View row = findShown(root, R.id.order_info_opt_buy_again);
            while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            RecyclerView cells = row.findViewById(R.id.order_info_goods_listview);
            Ui.until("a cell for each goods", () -> cells.getChildCount() == 2);
            assertEquals(List.of(img("goods-5a.png"), img("goods-4a.png")), List.of(
                    picture(cells.getChildAt(0).findViewById(R.id.imageView)), picture(cells.getChildAt(1).findViewById(R.id.imageView))));
            for (String button : List.of("Cancel", "OK")) {
                Ui.tap(findShown(root, R.id.order_info_opt_buy_again));
                Dialog shown = ShadowDialog.getLatestDialog();
                Ui.until("the sold-out dialog", () -> ShadowDialog.getLatestDialog() != shown
                        && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conttent_hor_list_view) != null);
                View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                assertTrue(Ui.texts(dialog).containsAll(List.of("Cancel", "OK")));
                RecyclerView soldOut = dialog.findViewById(R.id.dialog_conttent_hor_list_view);
                assertEquals(1, soldOut.getChildCount());
                assertEquals(img("goods-5a.png"), picture(soldOut.getChildAt(0).findViewById(R.id.imageView)));
                Ui.tap(Ui.withText(dialog, button));
                Ui.settle(500);
                assertFalse(dialog.isShown());
            }
            Ui.until("the biscuits in the cart", () -> shop.state().cart(userId).size() == 1);
            assertEquals("4", shop.state().cart(userId).get(0).goodsId);
            assertEquals(1, shop.state().cart(userId).get(0).count);
            assertEquals(ShoppingCartActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            list.pause().stop().destroy();
        }
    }

    /**
     * A paid order's refund from its detail: the reasons the server offered show on the wheel, and
     * the one picked is the refund's reason (the server gets its id); cancelling the wheel first
     * refunds nothing.
     */
    @Test
    public void aPaidOrderIsRefundedForTheReasonPicked() {
        State.Order order = order("4", 1);
        shop.state().setPaid(order.id);
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/order_detail?order_id=" + order.id));
        ActivityController<OrderInfoActivity> detail = Robolectric.buildActivity(OrderInfoActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        ActivityController<PopBottomWithWheelActivity> cancelled = null, wheel = null;
        try {
            View root = detail.get().getWindow().getDecorView();
            Ui.until("the refund button", () -> findShown(root, R.id.order_operate_refund) != null);
            cancelled = refundWheel(detail, root);
            Ui.tap(cancelled.get().findViewById(R.id.cancel));
            assertEquals(State.ORDER_PAID, shop.state().order(order.id).status);
            wheel = refundWheel(detail, root);
            ((WheelPicker<?>) wheel.get().findViewById(R.id.wheel)).setSelectedItemPosition(1);
            Ui.tap(wheel.get().findViewById(R.id.ensure));
            Ui.until("the order refunded", () -> shop.state().order(order.id).status == State.ORDER_CANCELLED);
            assertEquals("Ordered by mistake", shop.state().order(order.id).refundReason);
        } finally {
            detail.pause().stop().destroy();
            if (cancelled != null) cancelled.pause().stop().destroy();
            if (wheel != null) wheel.pause().stop().destroy();
        }
    }

    /** The refund button, its notice confirmed, opens the wheel of the server's reasons. */
    private static ActivityController<PopBottomWithWheelActivity> refundWheel(ActivityController<OrderInfoActivity> detail, View root) {
        Ui.tap(findShown(root, R.id.order_operate_refund));
        confirm();
        Intent intent = Shadows.shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(List.of("Changed my mind", "Ordered by mistake"), intent.getStringArrayListExtra("items"));
        return Robolectric.buildActivity(PopBottomWithWheelActivity.class, intent).setup();
    }

    /** The URL of a catalog picture (img/<file>) as the server sends it. */
    private String img(String file) {
        return "http://" + shop.server().address() + "/img/" + file;
    }

    /** The URL of the picture that a goods' SimpleDraweeView loads, once it checked the view has a size that shows it. */
    private static String picture(View view) {
        Ui.assertSized(view);
        try {
            Method uri = PipelineDraweeController.class.getDeclaredMethod("getMainUri");
            uri.setAccessible(true);
            return String.valueOf(uri.invoke(((SimpleDraweeView) view).getController()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown view with the id under root. */
    static View findShown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = findShown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A goods the buyer has reviewed shows "commented" (no button) in the order's review list; the other one can still be reviewed. */
    @Test
    public void theReviewListShowsAReviewedGoodsAsCommented() {
        shop.state().addToCart(userId, "4", 1);
        State.Order order = order("1", 1);
        shop.state().setPaid(order.id);
        shop.state().ship(order.id);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Reply<Integer> received = new Reply<>();
        new OrderApi(host).affirmReceived(order.id, received);
        received.await();
        Reply<Boolean> reviewed = new Reply<>();
        new GoodsCommentApi(host)
                .addComment(order.id, "1", null, null, "Rich and soft", 5, null, null, false, reviewed);
        reviewed.await();
        Order o = new Order();
        o.orderId = order.id;
        o.orderSn = order.sn;
        ActivityController<CommentListActivity> list = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(app, CommentListActivity.class).putExtra("order", o)).setup();
        try {
            View root = list.get().getWindow().getDecorView();
            String commented = app.getString(R.string.balance_type_opt_commented);
            String comment = app.getString(R.string.balance_type_opt_comment);
            Ui.until("the two goods", () -> Ui.texts(root).contains(comment));
            assertTrue(Ui.texts(root).contains(commented));
        } finally {
            list.pause().stop().destroy();
        }
    }
}

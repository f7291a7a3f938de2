package com.zalmetra.mobileshop.biz.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.BrandFlashBuyDetailActivity;
import com.zalmetra.mobileshop.biz.checkout.CheckOutActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillDetail;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;
import com.zalmetra.mobileshop.biz.seckill.subpage.SeckillSubPageActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import seckill.SeckillModel;
import shopserver.State;
import testsupport.Launch;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** Today's flash sale (its sessions by the server clock), the sub page, reminders and sale prices. */
@RunWith(RobolectricTestRunner.class)
public class TodaySaleActivityTest {
    @Rule
    public ShopRule shop = new ShopRule();
    @Rule
    public Screens screens = new Screens();

    @Test
    public void flashSaleShowsItsSessionsWithTheRunningOneFirst() {
        Activity sale = screens.open("zalmetra://mall/seckill");
        View root = sale.getWindow().getDecorView();
        Ui.until("the sessions", () -> Ui.texts(root).containsAll(List.of("Over", "On sale", "Upcoming")));
        // the running session: its goods at the sale price, counting down to its end
        assertTrue(Ui.texts(root).containsAll(List.of("Hanamori sunscreen SPF50", "59.00", "Ends in")));
        // the upcoming session's tab shows its goods, counting down to its start
        Ui.tap(Ui.withText(root, "Upcoming"));
        Ui.until("the upcoming session", () -> Ui.texts(root).containsAll(List.of("Tsubame santoku knife", "219.00", "Starts in")));

        // a link to a goods opens on its session: the knife's is still to come
        Activity knife = screens.open("zalmetra://mall/seckill?goods_id=5");
        View knifeRoot = knife.getWindow().getDecorView();
        Ui.until("the knife's session", () -> Ui.texts(knifeRoot).containsAll(List.of("Tsubame santoku knife", "219.00", "Starts in")));

        Intent subPage = new Intent(RuntimeEnvironment.getApplication(), SeckillSubPageActivity.class);
        Activity sub = screens.start(subPage);
        View subRoot = sub.getWindow().getDecorView();
        Ui.until("the sub page", () -> Ui.texts(subRoot).containsAll(List.of("Flash sale", "Discounts", "Brand flash sales", "59.00")));
        // its count-down's white digits sit on the red strip, not on the near-white page
        View countDown = subRoot.findViewById(R.id.seckill_time_count_down);
        assertEquals(Color.WHITE, ((TextView) countDown.findViewById(R.id.time_hour)).getCurrentTextColor());
        assertEquals(sub.getColor(R.color.Red), ((ColorDrawable) ((View) countDown.getParent()).getBackground()).getColor());
    }

    /** The sub page's session list: its count-down on top, then the session's goods from the next row on. */
    @Test
    public void subPageSessionListShowsAGoodsRightBelowItsCountDown() {
        View root = screens.start(new Intent(RuntimeEnvironment.getApplication(), SeckillSubPageActivity.class)).getWindow().getDecorView();
        Ui.until("the count-down", () -> root.findViewById(R.id.seckill_time_count_down) != null);
        View header = root.findViewById(R.id.seckill_time_count_down);
        while (!(header.getParent() instanceof RecyclerView)) header = (View) header.getParent();
        RecyclerView list = (RecyclerView) header.getParent();
        Ui.until("the goods", () -> list.getChildCount() > 1);
        TextView first = list.getChildAt(1).findViewById(R.id.seckill_item_goods_name);
        assertFalse(first.getText().toString().isEmpty());
    }

    /** A session handed to its page in its parcel form keeps its goods, times and share. */
    @Test
    public void sessionKeepsItsGoodsThroughItsParcel() {
        Reply<SeckillDetail> detail = new Reply<>();
        new SeckillModel(RuntimeEnvironment.getApplication()).loadSeckillDetail("", "", null, detail);
        SeckillGroup running = detail.await().data.groups.get(1);
        Parcel parcel = Parcel.obtain();
        running.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SeckillGroup restored = SeckillGroup.CREATOR.createFromParcel(parcel);
        assertEquals(running.goods.size(), restored.goods.size());
        assertEquals(running.goods.get(0).goodsName, restored.goods.get(0).goodsName);
        assertEquals(running.endTime, restored.endTime);
        assertNotNull(restored.share);
    }

    @Test
    public void reminderIsForUpcomingGoodsOfASignedInUser() {
        SeckillModel model = new SeckillModel(RuntimeEnvironment.getApplication());
        Reply<SeckillDetail> detail = new Reply<>();
        model.loadSeckillDetail("", "", null, detail);
        SeckillGoods running = detail.await().data.groups.get(1).goods.get(0);
        SeckillGoods upcoming = detail.data.groups.get(2).goods.get(0);

        Reply<String> visitor = remind(model, upcoming);
        assertEquals(2008, visitor.error.getCode());

        String userId = shop.signIn("13800000001");
        assertNotNull(remind(model, running).error);
        Reply<String> set = remind(model, upcoming);
        assertNull(set.error);
        assertEquals(List.of(upcoming.groupId + ":5"), List.copyOf(shop.state().seckillReminders(userId)));
    }

    /**
     * From the app's start: the running session's sunscreen (59.00, not 89.00) and the brand flash
     * sale's moisture cream (134.40, not 168.00) keep their sale prices from the SKU popup to the
     * cart, its sum, the checkout and the order; the biscuits' link of the session that is over
     * gets the catalog's 39.90 (not 29.90).
     */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void saleGoodsKeepTheirSalePriceToTheOrder() {
        String userId = shop.signIn("13800000002");
        shop.state().addAddress(userId, "Mei Sato", "13800000002", "4-5-6 Shibuya");
        Launch launch = new Launch();
        try {
            launch.start("agree");
            View sale = screens.open("zalmetra://mall/seckill").getWindow().getDecorView();
            Ui.until("the running session", () -> Ui.withText(sale, "Hanamori sunscreen SPF50") != null);
            addToCart(() -> Ui.tap(buyButton(sale, "Hanamori sunscreen SPF50")), "59.00");
            Intent flashSale = new Intent(RuntimeEnvironment.getApplication(), BrandFlashBuyDetailActivity.class).putExtra("flash_buy_id", "1");
            View creams = screens.start(flashSale).getWindow().getDecorView();
            Ui.until("the creams", () -> Ui.withText(creams, "Hanamori moisture cream 50g") != null);
            addToCart(() -> Ui.tap(buyButton(creams, "Hanamori moisture cream 50g")), "134.40");
            Reply<SeckillDetail> detail = new Reply<>();
            new SeckillModel(RuntimeEnvironment.getApplication()).loadSeckillDetail("", "", null, detail);
            String over = detail.await().data.groups.get(0).goods.get(0).addCartAction;
            addToCart(() -> SchemeRouter.openLink(RuntimeEnvironment.getApplication(), over), "39.90");

            View cart = screens.open("zalmetra://mall/cart").getWindow().getDecorView();
            Ui.until("the lines", () -> Ui.texts(cart).containsAll(List.of("59.00", "134.40", "39.90", "193.40")));
            // the first house's pay button submits on the touch's end
            cart.findViewById(R.id.cart_item_footer_pay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            View checkout = next(CheckOutActivity.class).getWindow().getDecorView();
            Ui.until("the checkout", () -> Ui.texts(checkout).contains("193.40"));
            Ui.tap(checkout.findViewById(R.id.check_order_submit));
            Ui.until("the order", () -> !shop.state().orders(userId).isEmpty());
            State.Order order = shop.state().orders(userId).get(0);
            assertEquals(19340, order.goodsAmount());
            assertEquals(2, order.items.size());
        } finally {
            launch.close();
        }
    }

    /** Runs the tap that opens a goods' SKU popup, which shows the price and adds the goods to the cart. */
    private void addToCart(Runnable tap, String price) {
        tap.run();
        Activity popup = next(PopSkuActivity.class);
        View root = popup.getWindow().getDecorView();
        Ui.until("the popup at " + price, () -> Ui.texts(root).toString().contains(price));
        Ui.tap(root.findViewById(R.id.pop_sku_ok));
        Ui.until("the cart", popup::isFinishing);
    }

    /** The screen of the type that the app starts next. */
    private Activity next(Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        Ui.until(type.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && type.getName().equals(started[0].getComponent().getClassName()));
        return screens.start(started[0]);
    }

    private static View buyButton(View root, String goodsName) {
        View row = Ui.withText(root, goodsName);
        while (row.findViewById(R.id.seckill_item_buy) == null) row = (View) row.getParent();
        return row.findViewById(R.id.seckill_item_buy);
    }

    private static Reply<String> remind(SeckillModel model, SeckillGoods goods) {
        Reply<String> reply = new Reply<>();
        model.requestRemind(goods.groupId, "", goods.actId, goods.goodsId, reply);
        return reply.await();
    }
}

package com.zalmetra.mobileshop.biz.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillDetail;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.biz.seckill.subpage.SeckillSubPageActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seckill.SeckillModel;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J44: today's flash sale (its sessions by the server clock), the sub page and reminders. */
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

        // a link to a goods opens on its session: the knife's is still to come
        Activity knife = screens.open("zalmetra://mall/seckill?goods_id=5");
        View knifeRoot = knife.getWindow().getDecorView();
        Ui.until("the knife's session", () -> Ui.texts(knifeRoot).containsAll(List.of("Tsubame santoku knife", "219.00", "Starts in")));

        Intent subPage = new Intent(RuntimeEnvironment.getApplication(), SeckillSubPageActivity.class);
        Activity sub = screens.start(subPage);
        View subRoot = sub.getWindow().getDecorView();
        Ui.until("the sub page", () -> Ui.texts(subRoot).containsAll(List.of("Flash sale", "Discounts", "Brand flash sales", "59.00")));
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

    private static Reply<String> remind(SeckillModel model, SeckillGoods goods) {
        Reply<String> reply = new Reply<>();
        model.requestRemind(goods.groupId, "", goods.actId, goods.goodsId, reply);
        return reply.await();
    }
}

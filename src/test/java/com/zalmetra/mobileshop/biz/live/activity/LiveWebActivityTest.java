package com.zalmetra.mobileshop.biz.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J21: a live room from its link, with its goods, whose add-cart button opens their SKU popup; an unknown room shows the retry view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveWebActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    private View open(String roomId) {
        return screens.open("zalmetra://mall/live?room_id=" + roomId).getWindow().getDecorView();
    }

    @Test
    public void liveLinkShowsTheRoomAndItsGoods() {
        View room = open("1");
        Ui.until("room 1", () -> Ui.texts(room).contains("Kyoto skin care live"));
        assertTrue(Ui.texts(room).contains("Hanamori moisture cream 50g"));

        View other = open("2");
        Ui.until("room 2", () -> Ui.texts(other).contains("Kitchen knives"));
        assertTrue(Ui.texts(other).toString(), Ui.texts(other).contains("Tsubame santoku knife"));
        assertFalse(Ui.texts(other).contains("Hanamori moisture cream 50g"));
    }

    /** The add-cart button of a goods in the room opens the SKU popup of that goods. */
    @Test
    public void addCartOpensTheGoodsSkuPopup() {
        Activity screen = screens.open("zalmetra://mall/live?room_id=2");
        View room = screen.getWindow().getDecorView();
        Ui.until("the room's goods", () -> Ui.texts(room).contains("Tsubame santoku knife"));
        room.findViewById(R.id.add_cart).performClick();
        Ui.until("the SKU popup", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PopSkuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", ((Goods) started.getParcelableExtra("goods")).goodsId);
    }

    @Test
    public void unknownRoomShowsTheRetryView() {
        View room = open("99");
        Ui.until("the retry view", () -> room.findViewById(R.id.network_layout).isShown());
    }
}

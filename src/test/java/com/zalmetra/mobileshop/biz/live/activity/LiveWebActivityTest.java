package com.zalmetra.mobileshop.biz.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import coupon.CouponDialog;
import couponapi.LiveApi;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * A live room from its link, with its goods, whose add-cart button opens their SKU popup, and
 * its coupon task counting the taps on its bar; an unknown room shows the retry view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveWebActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule(ShopRule.catalogCopy(
            // room 1's coupon task takes 5 taps
            text -> text.replace("\"max_click\": 100", "\"max_click\": 5")));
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
        // the room's title reads on the black room
        assertEquals(Color.WHITE, ((TextView) Ui.withText(room, "Kyoto skin care live")).getCurrentTextColor());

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
        Ui.tap(Ui.withText(room, screen.getString(R.string.label_add_to_cart)));
        Ui.until("the SKU popup", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PopSkuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", ((Goods) started.getParcelableExtra("goods")).goodsId);
    }

    /**
     * Taps on the coupon task's button: each goes out in the countdown's next Live.critCoupon and in
     * the combo burst's Live.combo, and the task counts it once.
     */
    @Test
    public void couponTaskCountsEachTapOnce() {
        shop.signIn("13800000001");
        View room = open("1");
        Ui.until("the coupon task's button", () -> room.findViewById(R.id.qiu) != null && room.findViewById(R.id.qiu).isShown());
        for (int i = 0; i < 3; i++) {
            Ui.tap(room.findViewById(R.id.qiu));
        }
        Ui.until("the burst", () -> shop.server().lastCall("Live.combo") != null);
        assertEquals("3", shop.server().lastCall("Live.combo").get("combo"));
        // the countdown's next poll (every 2 s) has sent the taps
        Ui.settle(1000);
        Reply<Pair<Integer, Integer>> count = new Reply<>();
        new LiveApi(room.getContext()).fetchCritCoupon("1", "71", 0, count);
        assertEquals(Integer.valueOf(3), count.await().data.first);
        assertEquals(Integer.valueOf(5), count.data.second);
        // the task's bar shows 3 of 5
        View task = room.findViewById(R.id.live_coupon_info);
        ProgressBar bar = task.findViewById(R.id.progressbar);
        Ui.until("the bar's count", () -> bar.getProgress() == 3);
        assertFalse(bar.isIndeterminate());
        assertEquals(5, bar.getMax());
        assertTrue(Ui.texts(task).contains("60%"));
        // the task's dark words sit on a white card, not on the black room
        View card = (View) task.findViewById(R.id.title).getParent();
        assertEquals(Color.WHITE, ((ColorDrawable) card.getBackground()).getColor());
    }

    /**
     * An unknown room shows the loading view's Retry over the black room, a dark word on a light
     * pill; its tap asks the server for the room again, and the room stays open.
     */
    @Test
    public void unknownRoomShowsARetryThatAsksAgain() {
        Activity screen = screens.open("zalmetra://mall/live?room_id=99");
        View room = screen.getWindow().getDecorView();
        Ui.until("the retry view", () -> room.findViewById(R.id.network_layout).isShown());
        TextView retry = room.findViewById(R.id.retry);
        assertEquals(screen.getString(R.string.loading_retry), retry.getText().toString());
        assertTrue("Retry reads on the black room", retry.getBackground() instanceof GradientDrawable
                && Color.luminance(((GradientDrawable) retry.getBackground()).getColor().getDefaultColor()) > 0.7f
                && Color.luminance(retry.getCurrentTextColor()) < 0.1f);
        Map<String, String> asked = shop.server().lastCall("Live.getStudioByRoomId");
        Ui.tap(retry);
        assertTrue(room.findViewById(R.id.loading_layout).isShown());
        Ui.until("the room asked for again", () -> shop.server().lastCall("Live.getStudioByRoomId") != asked);
        Ui.until("the retry view again", () -> room.findViewById(R.id.network_layout).isShown());
        assertFalse(screen.isFinishing());
    }

    /** The live coupon dialog's countdown draws its yellow disc behind its ring. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void couponCountdownDrawsItsDisc() {
        CouponDialog dialog = new CouponDialog(Robolectric.buildActivity(Activity.class).setup().get());
        View content = (View) dialog.findViewById(R.id.liveProgressBar).getParent();
        content.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 200, 200);
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shot));
        assertEquals(Integer.toHexString(Color.parseColor("#FFE316")), Integer.toHexString(shot.getPixel(100, 100)));
    }
}

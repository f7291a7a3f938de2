package com.zalmetra.mobileshop.biz.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.card.ModuleFactory;
import app.card.PageCard;
import app.util3.DisplayOptionPrefs;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsFiveRoundModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTwoModuleView4;
import com.zalmetra.mobileshop.biz.cardlist.module.view.HighlightGoodsNModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.LogoWallV3View;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SeckillCoolModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SeckillMultiModuleView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.live.activity.LiveWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The home tab of MainActivity shows each module of the server's home page, a tap follows the
 * module's link, and scrolling to the end loads more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class HomeCardListFragmentTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private ActivityController<MainActivity> controller;
    private View root;

    @Before
    public void openHomeTab() {
        // the user has agreed on the consent screen, as the start does before MainActivity
        DisplayOptionPrefs.setProtocolShown(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        root = controller.get().getWindow().getDecorView();
        Ui.until("the home modules", () -> Ui.texts(root).contains("Picked for two"));
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    private static void moduleViews(View v, List<String> out) {
        if (v instanceof ModuleView) {
            out.add(v.getClass().getSimpleName());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                moduleViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void eachModuleShowsItsDataInItsView() {
        List<String> texts = Ui.texts(root);
        // navigation, title, goods_two, goods_five, goods_n
        assertTrue(texts.toString(), texts.contains("Time-limited"));
        assertTrue(texts.contains("Kumoya matcha biscuits"));
        assertTrue(texts.contains("Top five"));
        assertTrue(texts.contains("259.00"));
        List<String> views = new ArrayList<>();
        moduleViews(root, views);
        for (String view : new String[] {"BannerV1ModuleView", "GoodsNModuleView", "NavigationModuleView", "TitleModuleView",
                "GoodsTwoModuleView4", "SplitModuleView", "GoodsFiveRoundModuleView", "BannerModuleView"}) {
            assertTrue(view + " in " + views, views.contains(view));
        }
        // the two-goods card's goods picture has a size (a drawee left wrap_content measures 0)
        View picture = Ui.find(root, GoodsTwoModuleView4.class).findViewById(R.id.image);
        Ui.assertSized(picture);
    }

    /** The list scrolled to its end twice: the home page's next cards, then the tabs of the bottom recommendations. */
    @Test
    public void scrollingToTheEndLoadsTheNextCardsThenTheRecommendations() {
        assertFalse(Ui.texts(root).contains("For the kitchen"));
        scrollToTheEnd();
        Ui.until("the next cards", () -> Ui.texts(root).contains("For the kitchen"));
        // the app sends back the page's title as the cursor; the cards of the first page come once
        assertEquals("Home", shop.server().lastCall("PageCard.index").get("pos"));
        assertEquals(1, java.util.Collections.frequency(Ui.texts(root), "Picked for two"));
        scrollToTheEnd();
        // a tab per top category of the catalog
        Ui.until("the recommendation tabs", () -> Ui.texts(root).containsAll(java.util.Arrays.asList("Beauty", "Food and home")));
        // the float "to top" shows down there, and a tap on it takes the list back to its top
        android.widget.ImageView up = root.findViewById(R.id.float_upToTop);
        Ui.assertTappable(up);
        Ui.tap(up);
        androidx.recyclerview.widget.RecyclerView list = Ui.find(root, WDPullRefreshRecyclerView.class).getRecyclerView();
        Ui.until("the top", () -> !list.canScrollVertically(-1));
    }

    /** A drag upwards on the list, as a finger pulls it to its end (the list loads more once it stops there). */
    private void scrollToTheEnd() {
        androidx.recyclerview.widget.RecyclerView list = Ui.find(root, WDPullRefreshRecyclerView.class).getRecyclerView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 600}, {android.view.MotionEvent.ACTION_MOVE, 400},
                {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 200}}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t += 10, step[0], 100, step[1], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        Ui.settle(1000);
    }

    @Test
    public void aTapOpensTheModulesLink() {
        Ui.tap(Ui.withText(root, "Live"));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LiveWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("room_id"));
        // the five-goods module's first goods: its picture opens the goods
        Ui.tap(Ui.find(root, GoodsFiveRoundModuleView.class).findViewById(R.id.goods0));
        started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("goods_id"));
    }

    /** The five-goods card shown again with six goods, then with three: the third goods' slot opens it, the last slot shows nothing. */
    @Test
    public void aFiveGoodsCardShowsAndOpensTheGoodsItHas() throws Exception {
        GoodsFiveRoundModuleView five = Ui.find(root, GoodsFiveRoundModuleView.class);
        five.setModule(fiveGoods(6));
        five.setModule(fiveGoods(3));
        Ui.tap(((ViewGroup) five.findViewById(R.id.goods2)).getChildAt(0));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("goods_id"));
        assertFalse(((ViewGroup) five.findViewById(R.id.goods4)).getChildAt(0).isShown());
    }

    private static PageCard fiveGoods(int count) throws Exception {
        JSONArray goods = new JSONArray();
        for (int i = 1; i <= count; i++) {
            goods.put(new JSONObject().put("goods_id", "" + i).put("action", "zalmetra://mall/goods_detail?goods_id=" + i));
        }
        return ModuleFactory.parseModule(new JSONObject().put("page_card_id", "9").put("type", "goods_five").put("material", goods));
    }

    /** A hot-board goods card (v1) that names no page colour is shown without a throw. */
    @Test
    public void aHotBoardCardWithoutAColourIsShown() throws Exception {
        PageCard card = ModuleFactory.parseModule(new JSONObject().put("page_card_id", "9").put("type", "goods_one_left_hot_board")
                .put("sub_type", "v1").put("material", new JSONArray().put(new JSONObject().put("goods_id", "1"))));
        ModuleView view = ModuleFactory.createView(controller.get(), card.getHash());
        view.initViews(new FrameLayout(controller.get()));
        view.setModule(card);
    }

    /** A card that comes with an empty material (a one-goods row with no goods, a brand show) is parsed and shown without a throw. */
    @Test
    public void aCardWithAnEmptyMaterialIsShownWithoutIt() throws Exception {
        for (String[] type : new String[][] {{"goods_one", "v1"}, {"goods_one", ""}, {"brand_show", ""}}) {
            PageCard card = ModuleFactory.parseModule(new JSONObject().put("page_card_id", "9").put("type", type[0])
                    .put("sub_type", type[1]).put("material", new JSONArray()));
            ModuleView view = ModuleFactory.createView(controller.get(), card.getHash());
            view.initViews(new FrameLayout(controller.get()));
            view.setModule(card);
        }
    }

    /** A highlight goods card that comes with no goods stays on the screen while its pages would turn, without a throw. */
    @Test
    public void aHighlightGoodsCardWithoutGoodsStaysWithoutAThrow() throws Exception {
        PageCard card = ModuleFactory.parseModule(new JSONObject().put("page_card_id", "9").put("type", "highlight_goods_n")
                .put("material", new JSONArray()));
        ModuleView view = new HighlightGoodsNModuleView(controller.get());
        view.initViews(new FrameLayout(controller.get()));
        view.setModule(card);
        ((ViewGroup) controller.get().findViewById(android.R.id.content)).addView(view);
        Ui.settle(4000);
    }

    /** A logo wall of three rows by two columns with three logos to spare turns its logos without a throw. */
    @Test
    public void aLogoWallOfThreeRowsByTwoColumnsTurnsItsLogos() throws Exception {
        JSONArray logos = new JSONArray();
        for (int i = 1; i <= 9; i++) {
            logos.put(new JSONObject().put("img", "https://img.shop.example/logo" + i + ".png").put("action", "zalmetra://mall/goods_detail?goods_id=" + i));
        }
        PageCard card = ModuleFactory.parseModule(new JSONObject().put("page_card_id", "9").put("type", "logo_wall")
                .put("conf", new JSONObject().put("row_count", 3).put("column_count", 2)).put("material", logos));
        LogoWallV3View view = new LogoWallV3View(controller.get());
        view.initViews(new FrameLayout(controller.get()));
        view.setModule(card);
        view.handleMessage(android.os.Message.obtain());
    }

    /** A seckill card that comes with no time slots is shown without a throw. */
    @Test
    public void aSeckillCardWithoutTimeSlotsIsShown() throws Exception {
        PageCard card = ModuleFactory.parseModule(new JSONObject().put("page_card_id", "9").put("type", "seckill_multi")
                .put("conf", new JSONObject()).put("material", new JSONArray()));
        ModuleView view = new SeckillCoolModuleView(controller.get());
        view.initViews(new FrameLayout(controller.get()));
        view.setModule(card);
    }

    @Test
    public void aSeckillMultiCardWithoutTimeSlotsIsShown() throws Exception {
        PageCard card = ModuleFactory.parseModule(new JSONObject().put("page_card_id", "9").put("type", "seckill_multi")
                .put("conf", new JSONObject()).put("material", new JSONArray()));
        ModuleView view = new SeckillMultiModuleView(controller.get());
        view.initViews(new FrameLayout(controller.get()));
        view.setModule(card);
    }
}

package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.click.SchemeRouter;
import app.config.AppConfig;
import app.unicorn.support.CustomerService;

import com.zalmetra.mobileshop.biz.account.session.PhoneNumberLoginActivity;
import com.zalmetra.mobileshop.biz.brand.BrandDetailActivityV2;
import com.zalmetra.mobileshop.biz.config.ConfigRequester;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.coupon.PopCouponActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopRegularSkuActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailBrandView;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.ShopRule;
import testsupport.Ui;

/** A goods link opens the goods detail with the goods, its options and its reviews from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class GoodsDetailActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule(ShopRule.catalogCopy(
            // the settings show customer service in the goods' buy bar
            text -> text.replace("\"is_check_spec_add_cart\": 1,", "\"is_check_spec_add_cart\": 1, \"display_kefu\": 1,")));
    private ActivityController<GoodsDetailActivity> controller;

    @After
    public void closeScreen() {
        // the settings of the start are process-wide
        AppConfig.getInstance().checkSpecAddCart = false;
        AppConfig.getInstance().displayKefu = false;
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private View open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(GoodsDetailActivity.class, started).setup();
        return controller.get().getWindow().getDecorView();
    }

    /** Goods 1 shows its other option, its reviews and the goods customers also viewed; goods 4 its own review. */
    @Test
    public void goodsShowsItsOptionsReviewsAndRecommendations() {
        View root = open("zalmetra://mall/goods_detail?goods_id=1");

        Ui.until("goods 1", () -> Ui.texts(root).contains("Soft skin by morning, lasts all night."));
        List<String> texts = Ui.texts(root);
        assertTrue(texts.toString(), texts.contains("Hanamori moisture cream 50g"));
        assertTrue(texts.toString(), texts.contains("100g"));
        assertTrue(texts.toString(), texts.contains("Hanamori sunscreen SPF50"));
        // the brand's certified picture opens the brand
        Ui.tap(Ui.find(root, GoodsDetailBrandView.class).findViewById(R.id.main_pic));
        assertEquals(BrandDetailActivityV2.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        closeScreen();

        View other = open("zalmetra://mall/goods_detail?goods_id=4");
        Ui.until("goods 4", () -> Ui.texts(other).contains("Too sweet for me."));
        assertTrue(Ui.texts(other).contains("Kumoya matcha biscuits"));
        assertFalse(Ui.texts(other).contains("Soft skin by morning, lasts all night."));
    }

    /**
     * With the settings the start fetches (is_check_spec_add_cart): add to cart of goods 1, a
     * size of two, opens the SKU popup, while goods 4 (no options) goes to the cart at once; the
     * coupon row shows the catalog coupon that applies to goods 1 and opens its coupon sheet. Goods
     * 4's add_to_cart link, after goods 1's popup, opens goods 4's own popup, which adds it.
     */
    @Test
    public void addToCartOfGoodsWithOptionsOpensTheSkuPopup() {
        shop.signIn("13800000002");
        ConfigRequester.requestAppConfig();
        Ui.until("the settings", () -> AppConfig.getInstance().checkSpecAddCart);
        View root = open("zalmetra://mall/goods_detail?goods_id=1");
        Ui.until("the coupon row", () -> Ui.texts(root).contains("Beauty coupon"));
        Ui.tap(((View) Ui.withText(root, "Beauty coupon").getParent()).findViewById(R.id.normal_get_coupon_view));
        assertEquals(PopCouponActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // the bar's customer service, as the settings show it, takes goods 1's link to the chat
        Ui.tap(Ui.withText(root, RuntimeEnvironment.getApplication().getString(R.string.goods_detail_service_label)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.goods_detail_message_pre, "https://m.shop.example/product/1.html"),
                CustomerService.INSTANCE.getPendingText());
        Ui.tap(root.findViewById(R.id.goods_detail_addToCart));
        assertEquals(PopSkuActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shop.server().lastCall("Cart.add"));
        // goods 4's add_to_cart link after goods 1's popup: its own popup, without goods 1's sizes, adds it
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/add_to_cart?goods_id=4"));
        Intent[] started = new Intent[1];
        Ui.until("goods 4's popup", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        ActivityController<PopSkuActivity> pop = Robolectric.buildActivity(PopSkuActivity.class, started[0]).setup();
        Ui.until("goods 4", () -> Ui.texts(pop.get().getWindow().getDecorView()).toString().contains("39.90"));
        Ui.tap(pop.get().findViewById(R.id.pop_sku_ok));
        Ui.until("goods 4 from its link", () -> shop.server().lastCall("Cart.add") != null);
        assertEquals("4", shop.server().lastCall("Cart.add").get("goods_id"));
        pop.pause().stop().destroy();
        Object fromLink = shop.server().lastCall("Cart.add");
        closeScreen();
        AppConfig.getInstance().checkSpecAddCart = true;

        View single = open("zalmetra://mall/goods_detail?goods_id=4");
        Ui.until("goods 4", () -> Ui.texts(single).contains("Kumoya matcha biscuits"));
        Ui.tap(single.findViewById(R.id.goods_detail_addToCart));
        Ui.until("the cart", () -> shop.server().lastCall("Cart.add") != fromLink);
        assertEquals("4", shop.server().lastCall("Cart.add").get("goods_id"));
    }

    /** An unknown goods, or a server that does not answer, shows the labelled retry (no empty button); retry reloads. */
    @Test
    public void unknownGoodsShowsTheRetryView() {
        View root = open("zalmetra://mall/goods_detail?goods_id=999");
        LoadingView loading = Ui.find(root, LoadingView.class);
        Ui.until("the retry view", () -> loading.findViewById(R.id.network_layout).isShown());
        assertFalse(root.findViewById(R.id.goods_detail_content).isShown());
        closeScreen();

        String server = ApiRequest.apiServer;
        ApiRequest.apiServer = "http://127.0.0.1:1"; // nothing answers there
        View failed = open("zalmetra://mall/goods_detail?goods_id=1");
        String retry = RuntimeEnvironment.getApplication().getString(R.string.loading_retry);
        Ui.until("the retry", () -> Ui.texts(failed).contains(retry));
        assertFalse(Ui.texts(failed).contains("Empty btn"));
        ApiRequest.apiServer = server;
        Ui.tap(Ui.withText(failed, retry));
        Ui.until("goods 1", () -> Ui.texts(failed).contains("Hanamori moisture cream 50g"));
    }

    /** The like button adds the goods to the signed-in user's favourites and a second tap takes it out. */
    @Test
    public void likeAddsAndRemovesTheFavourite() {
        String user = shop.signIn("13800000001");
        View root = open("zalmetra://mall/goods_detail?goods_id=3");
        Ui.until("goods 3", () -> Ui.texts(root).contains("Hanamori sunscreen SPF50"));
        // its name, its price and the subscription's promotion show apart
        Ui.assertApart(root.findViewById(R.id.goods_detail_goods_name), root.findViewById(R.id.goods_detail_final_price),
                root.findViewById(R.id.goods_promotion_price));
        View heart = root.findViewById(R.id.goods_detail_like); // the icon stands in the bar's like button
        Ui.tap(heart);
        Ui.until("the favourite", () -> shop.state().favourites(user).contains("3"));
        Ui.settle(500); // the answer reaches the screen
        Ui.tap(heart);
        Ui.until("no favourite", () -> !shop.state().favourites(user).contains("3"));
    }

    /**
     * A subscription goods (goods 3) shows a visitor the buy bar's "Join membership", which asks for
     * sign-in, and a signed-in user "Open", which starts the subscription's popup; a tap on the
     * popup's sheet around its controls closes it.
     */
    @Test
    public void subscriptionOpenStartsItsPopup() {
        View visitor = open("zalmetra://mall/goods_detail?goods_id=3");
        String join = RuntimeEnvironment.getApplication().getString(R.string.goods_detail_regular_not_vip);
        Ui.until("the membership entry", () -> Ui.withText(visitor, join) != null);
        Ui.tap(Ui.withText(visitor, join));
        assertEquals(PhoneNumberLoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        closeScreen();
        shop.signIn("13800000001");
        View root = open("zalmetra://mall/goods_detail?goods_id=3");
        Ui.until("the subscription's open", () -> root.findViewById(R.id.regular_go_open).isShown());
        Ui.tap(root.findViewById(R.id.regular_go_open));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PopRegularSkuActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PopRegularSkuActivity> pop = Robolectric.buildActivity(PopRegularSkuActivity.class, started).setup();
        Ui.tap(pop.get().findViewById(R.id.root_view));
        assertTrue(pop.get().isFinishing());
        pop.pause().stop().destroy();
    }

    /** Sold out (goods 8), the buy bar offers a restock notice, which subscribes to the goods; off sale (goods 6), it is disabled. */
    @Test
    public void buyBarFollowsTheStock() {
        String user = shop.signIn("13800000001");
        String notify = RuntimeEnvironment.getApplication().getString(R.string.goods_detail_add_notify_text);
        View root = open("zalmetra://mall/goods_detail?goods_id=8");
        Ui.until("the restock notice", () -> Ui.texts(root).contains(notify));
        TextView button = root.findViewById(R.id.goods_detail_addToCart);
        assertEquals(notify, button.getText().toString());
        Ui.tap(button);
        Ui.until("the subscription", () -> shop.state().favourites(user).contains("8"));
        closeScreen();

        View offSale = open("zalmetra://mall/goods_detail?goods_id=6");
        String tips = RuntimeEnvironment.getApplication().getString(R.string.not_on_sale_tips);
        Ui.until("the off-sale bar", () -> Ui.texts(offSale).contains(tips));
        assertFalse(offSale.findViewById(R.id.goods_detail_addToCart).isEnabled());
    }
}

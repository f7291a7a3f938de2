package com.zalmetra.mobileshop.biz.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.international.DmnMainTabsView;
import com.zalmetra.international.cart.DmnCartFragment;
import com.zalmetra.international.cart.DmnShoppingCartActivity;
import com.zalmetra.international.category.DmnCategoryGoodsListActivity;
import com.zalmetra.international.goodsdetail.DmnGoodsDetailActivity;
import com.zalmetra.international.goodsdetail.DmnPopSkuActivity;
import com.zalmetra.international.home.DmnHomeCardFragment;
import com.zalmetra.international.order.DmnCheckOutActivity;
import com.zalmetra.international.order.DmnOrderInfoActivity;
import com.zalmetra.international.order.DmnOrderListActivity;
import com.zalmetra.international.profile.DmnProfileFragment;
import com.zalmetra.international.setting.DmnSwitchAct;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.community.fragment.CommunityMainFragment;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailSkuView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.VisitorGoodsDetailActivity;
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView;
import com.zalmetra.mobileshop.biz.homepage.widget.VisitorMainTabsView;
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity;
import com.zalmetra.mobileshop.biz.search.VisitorSearchActivity;
import com.zalmetra.mobileshop.biz.search.VisitorSearchResultActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.CartFragment;
import com.zalmetra.mobileshop.biz.splash.SplashAdActivity;

import java.util.ArrayList;
import java.util.List;

import animation.LaunchAnimationConfig;
import app.click.SchemeRouter;
import app.config.AppConfig;
import app.thread.ClipboardUtils;
import app.unicorn.support.CustomerService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.State;

import testsupport.Launch;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The launch, visitor mode, the overseas shell and deep links: the program
 * started from its launcher, against the stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Launch launch = new Launch();
    /** What the tabs' own contents throw; the shell goes on, as the test does. */
    private final List<Throwable> thrown = new ArrayList<>();

    /** The screens leave the app-wide EventBus; the region is the mainland again (AppConfig is process-wide). */
    @After
    public void closeScreens() {
        launch.close();
        AppConfig.getInstance().dmnMode = "CN";
        AppConfig.getInstance().selectedDmn = null;
        AppConfig.getInstance().currentDmn = "";
        AppConfig.getInstance().launchConfig = new LaunchAnimationConfig();
        AppConfig.getInstance().displayKefu = false;
    }

    private static Fragment shown(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        return Ui.find(activity.getWindow().getDecorView(), type);
    }

    /** Agree runs the app's set-up and opens the main tabs; tab 0 is the home page, tab 3 the cart. */
    @Test
    public void agreeOpensMainTabs() {
        launch.onThrow = thrown::add;
        Activity main = launch.start("agree");
        assertTrue(main instanceof MainActivity);
        assertTrue(ZalmetraApp.isInitialized());
        MainTabsView tabs = find(main, MainTabsView.class);
        assertNotNull(tabs);
        assertTrue(shown(main) instanceof HomeCardListFragment);
        // the tab bar: the selected tab shows its icon; a tap on the cart's tab selects it instead
        android.view.ViewGroup bar = main.findViewById(R.id.tab_bar_container);
        assertTrue(selectedIconShows(bar.getChildAt(0)) && !selectedIconShows(bar.getChildAt(3)));
        Ui.tap(bar.getChildAt(3));
        Ui.settle(2000);
        assertTrue(shown(main) instanceof CartFragment);
        assertTrue(selectedIconShows(bar.getChildAt(3)) && !selectedIconShows(bar.getChildAt(0)));
        // the cart of a new user is empty, and the server's recommendations fill it
        assertTrue(Ui.texts(main.getWindow().getDecorView()).contains("Hanamori moisture cream 50g"));
    }

    /**
     * With the catalog's settings: the start offers its newer version; once the
     * tab icons are in, tab 2 is the native community feed, which the community link opens.
     */
    @Test
    public void startOffersTheUpdateAndTheCommunityTab() {
        launch.onThrow = thrown::add;
        Activity main = launch.start("agree");
        android.app.Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(Ui.texts(update.getWindow().getDecorView()).contains("Version 6.80.0"));
        update.dismiss();
        Ui.until("the tab icons", () -> AppConfig.getInstance().mainTab.ready);
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/community"));
        assertTrue(launch.follow(shadowOf(app).getNextStartedActivity(), null) == main);
        Ui.until("the community feed", () -> shown(main) instanceof CommunityMainFragment
                && Ui.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Morning skincare", "Snack break")));
    }

    /**
     * A later start: the consent is not asked again, the launch ad of the config shows
     * (SplashAdActivity) and its countdown opens the main tabs.
     */
    @Test
    public void laterStartShowsTheLaunchAd() {
        launch.onThrow = thrown::add;
        launch.start("agree");
        launch.close();
        Activity main = launch.start(null);
        assertEquals(3, launch.built().size());
        assertTrue(launch.built().get(1) instanceof SplashAdActivity);
        assertTrue(main instanceof MainActivity);
        assertNotNull(find(main, MainTabsView.class));

        // the ad's Skip says so and opens the main tabs at once, before its countdown ends
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main tabs started
        }
        ActivityController<SplashAdActivity> ad = Robolectric.buildActivity(SplashAdActivity.class).setup();
        try {
            View skip = ad.get().findViewById(R.id.splash_ad_skip);
            assertEquals(java.util.Arrays.asList("Skip"), Ui.texts(skip));
            Ui.tap(skip);
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(ad.get().isFinishing());
        } finally {
            ad.pause().stop().destroy();
        }
    }

    /**
     * A launch ad destroyed before its countdown ends (as on a rotation, which builds a new one)
     * opens nothing when that countdown would have ended.
     */
    @Test
    public void launchAdDestroyedBeforeItsCountdownOpensNothing() {
        ActivityController<SplashAdActivity> ad = Robolectric.buildActivity(SplashAdActivity.class).setup();
        ad.pause().stop().destroy();
        Ui.settle((AppConfig.getFlashDelay() + 2) * 1000L);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A reload of the visitor home that fails shows the network error; its retry loads the goods again. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void visitorHomeRetriesAFailedLoad() {
        Activity main = launch.start("disagree");
        VisitorHomeFragment home = (VisitorHomeFragment) shown(main);
        View root = main.getWindow().getDecorView();
        Ui.until("the visitor home's goods", () -> Ui.withText(root, "Hanamori moisture cream 50g") != null);
        LoadingView loading = home.getView().findViewById(R.id.loading);

        // the reload goes to a port where no server listens
        String server = ApiRequest.apiServer;
        ApiRequest.apiServer = "http://127.0.0.1:1";
        try {
            home.onRefresh();
            Ui.until("the network error", () -> loading.isShown() && !loading.isLoadingShown());
        } finally {
            ApiRequest.apiServer = server;
        }
        Object failed = shop.server().lastCall("Recommend.getIndexBottom");
        Ui.tap(loading.findViewById(R.id.retry));
        Ui.until("the goods again", () -> !loading.isShown());
        assertTrue(shop.server().lastCall("Recommend.getIndexBottom") != failed);
        assertNotNull(Ui.withText(root, "Hanamori moisture cream 50g"));
    }

    /** Disagree opens the visitor home; a buy opens the consent screen, whose agree opens the main tabs. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void visitorBuysAfterConsent() {
        Activity main = launch.start("disagree");
        assertNotNull(find(main, VisitorMainTabsView.class));
        assertTrue(shown(main) instanceof VisitorHomeFragment);
        assertTrue(!ZalmetraApp.isInitialized());

        // the visitor home lists the server's goods; one opens the visitor's goods detail
        View home = main.getWindow().getDecorView();
        Ui.until("the visitor home's goods", () -> Ui.withText(home, "Hanamori moisture cream 50g") != null);
        Ui.tap(Ui.withText(home, "Hanamori moisture cream 50g"));
        Activity goods = launch.follow(launch.started(main), null);
        assertTrue(goods instanceof VisitorGoodsDetailActivity);
        assertTrue(Ui.texts(goods.getWindow().getDecorView()).contains("Hanamori moisture cream 50g"));
        Ui.assertApart(view(goods, "goods_detail_goods_name"), view(goods, "goods_detail_final_price"));
        View buy = goods.findViewById(app.getResources().getIdentifier("visitor_buy_click_area", "id", app.getPackageName()));
        Ui.tap(buy);
        Intent protocol = shadowOf(app).getNextStartedActivity();
        assertEquals(VisitorProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        // agree there: the set-up runs and the running main screen switches to the main tabs
        assertTrue(launch.follow(protocol, "agree") == main);
        assertTrue(ZalmetraApp.isInitialized());
        assertNotNull(find(main, MainTabsView.class));
    }

    /**
     * The visitor's search (the visitor home's search bar): blank input sends nothing; a keyword
     * opens the results of the server's search, still as a visitor.
     */
    @Test
    public void visitorSearchesTheCatalog() {
        Activity main = launch.start("disagree");
        Ui.tap(main.findViewById(app.getResources().getIdentifier("mainSearchView", "id", app.getPackageName())));
        Activity search = launch.follow(launch.started(main), null);
        assertTrue(search instanceof VisitorSearchActivity);
        android.widget.EditText input = search.findViewById(app.getResources().getIdentifier("search_input", "id", app.getPackageName()));
        View action = search.findViewById(app.getResources().getIdentifier("search_action", "id", app.getPackageName()));
        input.setText("  ");
        Ui.tap(action);
        Ui.settle(500);
        assertNull(shadowOf(app).getNextStartedActivity());

        input.setText("matcha");
        Ui.tap(action);
        Activity results = launch.follow(launch.started(search), null);
        assertTrue(results instanceof VisitorSearchResultActivity);
        Ui.until("the results", () -> Ui.texts(results.getWindow().getDecorView()).contains("Kumoya matcha biscuits"));
        assertEquals("1", shop.server().lastCall("Search.interestV3").get("visitor"));
    }

    /**
     * A caller placed abroad gets the overseas shell; its home loads the "abroad" page, its
     * cart tab the signed-in user's cart, its profile tab opens.
     */
    @Test
    public void abroadOpensOverseasTabs() {
        shop.state().setRegion("JP");
        shop.state().addToCart(shop.signIn("13800000001"), "2", 1);
        launch.onThrow = thrown::add;
        Activity main = launch.start("agree");
        DmnMainTabsView tabs = find(main, DmnMainTabsView.class);
        assertNotNull(tabs);
        assertEquals("JP", AppConfig.getInstance().dmnMode);
        assertTrue(shown(main) instanceof DmnHomeCardFragment);
        Ui.until("the overseas home page", () -> Ui.texts(main.getWindow().getDecorView()).contains("Ships abroad"));
        launch.run(() -> tabs.selectTabFromOutside(2, 0));
        Ui.until("the cart", () -> Ui.texts(main.getWindow().getDecorView()).contains("Hanamori moisture cream 100g"));
        assertTrue(shown(main) instanceof DmnCartFragment);
        // the coudan page of the cart's house: its title, its sort bar and its footer's note, sum and button apart
        assertTrue(SchemeRouter.openLink(main, "zalmetra://mall/coudan?house_id=1"));
        Activity coudan = launch.follow(launch.started(main), null);
        View page = coudan.getWindow().getDecorView();
        Ui.until("the house's goods and footer", () -> Ui.texts(page).contains("Hanamori moisture cream 50g")
                && view(coudan, "cart_item_footer_pay").isShown());
        Ui.assertApart(view(coudan, "top_view_text"), Ui.withText(page, "\u7efc\u5408"), view(coudan, "cart_group_tips"),
                view(coudan, "cart_item_footer_price"), view(coudan, "cart_item_footer_pay"));
        Ui.tap(view(coudan, "cart_item_footer_pay"));
        assertEquals(DmnCheckOutActivity.class.getName(), launch.started(coudan).getComponent().getClassName());
        launch.run(() -> tabs.selectTabFromOutside(3, 0));
        Ui.settle(1000);
        assertTrue(shown(main) instanceof DmnProfileFragment);
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    /**
     * In the overseas shell the links open the overseas screens. A goods of the home opens its
     * goods detail (the price in yen) and its SKU popup, which keeps the 50g option at its limit of
     * 5 when one more is asked for and adds them; the buy bar adds the 100g. A category opens the
     * overseas goods list. The cart's footer sums both in yen, less her coupon; its checkout places the unpaid order,
     * which the overseas order list and its detail show.
     */
    @Test
    public void abroadBuysTwoGoodsFromTheCart() {
        shop.state().setRegion("JP");
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        launch.onThrow = thrown::add;
        Activity main = launch.start("agree");
        AppConfig.getInstance().displayKefu = true; // the settings show customer service in the buy bar
        DmnMainTabsView tabs = find(main, DmnMainTabsView.class);
        View shell = main.getWindow().getDecorView();
        Ui.until("the overseas home page", () -> Ui.withText(shell, "298.00") != null);
        Ui.tap(Ui.withText(shell, "298.00"));
        Activity goods = launch.follow(launch.started(main), null);
        assertTrue(goods instanceof DmnGoodsDetailActivity);
        assertTrue(Ui.texts(goods.getWindow().getDecorView()).containsAll(List.of("Hanamori moisture cream 100g", "JPY", "6258.00")));
        Ui.assertApart(view(goods, "goods_name"), view(goods, "price_prefix"), view(goods, "goods_final_price"), view(goods, "fee_type"));
        Ui.tap(Ui.withText(goods.getWindow().getDecorView(), app.getString(R.string.goods_detail_service_label)));
        assertEquals(app.getString(R.string.goods_detail_message_pre, "https://m.shop.example/product/2.html"), CustomerService.INSTANCE.getPendingText());

        Ui.tap(find(goods, GoodsDetailSkuView.class));
        Activity sku = launch.follow(launch.started(goods), null);
        assertTrue(sku instanceof DmnPopSkuActivity);
        Ui.tap(Ui.withText(sku.getWindow().getDecorView(), "50g"));
        for (int i = 0; i < 5; i++) {
            Ui.tap(view(sku, "sku_num_plus"));
        }
        assertEquals("5", ((TextView) view(sku, "sku_num_text")).getText().toString());
        assertEquals(app.getString(R.string.common_over_limit_num), ShadowToast.getTextOfLatestToast());
        Ui.tap(view(sku, "sku_ok"));
        Ui.until("the 50g in the cart", () -> shop.state().cart(userId).size() == 1);
        Ui.tap(view(goods, "goods_detail_addToCart"));
        Ui.until("the 100g in the cart", () -> shop.state().cart(userId).size() == 2);

        launch.run(() -> tabs.selectTabFromOutside(1, 0));
        Ui.until("the categories", () -> Ui.withText(shell, "Face cream") != null);
        Ui.tap(Ui.withText(shell, "Face cream"));
        Activity list = launch.follow(launch.started(main), null);
        assertTrue(list instanceof DmnCategoryGoodsListActivity);
        Ui.until("its goods", () -> Ui.texts(list.getWindow().getDecorView()).contains("3528.00"));

        // the footer, below the two lines: 5 x 168.00 + 298.00, less the 30.00 of her beauty coupon, at 21 yen
        launch.run(() -> tabs.selectTabFromOutside(2, 0));
        Ui.until("the cart", () -> Ui.withText(shell, "Hanamori moisture cream 100g") != null);
        View line = Ui.withText(shell, "Hanamori moisture cream 100g");
        while (!(line instanceof RecyclerView)) {
            line = (View) line.getParent();
        }
        RecyclerView cart = (RecyclerView) line;
        String checkout = app.getString(R.string.cart_group_checkout, "Tokyo warehouse", "6");
        Ui.scrollTo(cart, shell, checkout);
        assertTrue(Ui.texts(shell).containsAll(List.of("JPY", "\u00a5", "23268.00", checkout)));
        Ui.withText(shell, checkout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Activity check = launch.follow(launch.started(main), null);
        assertTrue(check instanceof DmnCheckOutActivity);
        // her address: name, phone and street apart, and the goods' name
        Ui.until("the overseas checkout", () -> Ui.withText(check.getWindow().getDecorView(), "Aiko Tanaka") != null);
        View address = view(check, "check_order_address");
        Ui.assertApart(address.findViewById(R.id.address_user_name_tv), address.findViewById(R.id.address_user_phone_tv),
                address.findViewById(R.id.address_detail_tv), view(check, "check_order_goods_name"));
        Ui.tap(view(check, "check_order_submit"));
        assertEquals(PayResultActivity.class.getName(), launch.started(check).getComponent().getClassName());
        State.Order order = shop.state().orders(userId).get(0);
        assertEquals(State.ORDER_UNPAID, order.status);
        assertEquals(6, order.items.get(0).count + order.items.get(1).count);

        launch.follow(new Intent("main.action.open_order").setClass(app, MainActivity.class), null);
        Activity orders = launch.follow(launch.started(main), null);
        assertTrue(orders instanceof DmnOrderListActivity);
        String yen = app.getString(R.string.dmn_order_price_tip, "JPY", "\u00a5", "23268.00");
        Ui.until("the order", () -> Ui.withText(orders.getWindow().getDecorView(), yen) != null);
        Ui.tap(Ui.withText(orders.getWindow().getDecorView(), yen));
        Activity detail = launch.follow(launch.started(orders), null);
        assertTrue(detail instanceof DmnOrderInfoActivity);
        Ui.until("its detail", () -> Ui.texts(detail.getWindow().getDecorView()).contains("Hanamori moisture cream 50g"));
        // Copy puts the order's number on the clipboard; customer service opens its chat with it
        Ui.tap(view(detail, "order_id_copy"));
        assertEquals(order.sn, ClipboardUtils.getText(detail));
        Ui.tap(view(detail, "service_view"));
        assertTrue(String.valueOf(CustomerService.INSTANCE.getPendingText()).contains(order.sn));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    /** The overseas cart screen, recreated (a rotation), holds its one cart. */
    @Test
    public void overseasCartScreenRecreatedHoldsOneCart() {
        ActivityController<DmnShoppingCartActivity> screen = Robolectric.buildActivity(DmnShoppingCartActivity.class).setup();
        try {
            screen.recreate();
            int carts = 0;
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                carts += f instanceof DmnCartFragment ? 1 : 0;
            }
            assertEquals(1, carts);
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** True when the tab shows its selected icon (the picture, or a PAG file's stand-in art). */
    private static boolean selectedIconShows(View tab) {
        android.view.ViewGroup icon = tab.findViewById(R.id.mainTabBarIconSelect);
        return icon.getChildCount() > 0 && icon.getChildAt(0).isShown();
    }

    private View view(Activity activity, String id) {
        return activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    /**
     * Intents to the running main screen (handleIntent): a link routes through SchemeRouter (main
     * opens the tab of its index, 0 for one that is no number; a page it doesn't know opens
     * nothing); the cart shortcut and main.action.SWITCH_TAB select their tab.
     */
    @Test
    public void intentsToTheMainScreen() {
        launch.onThrow = thrown::add;
        Activity main = launch.start("agree");
        launch.last().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalmetra://mall/main?index=3")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("tab_index", -1));
        launch.last().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalmetra://mall/main?index=cart")));
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("tab_index", -1));
        launch.last().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalmetra://mall/no_such_page")));
        assertNull(shadowOf(app).getNextStartedActivity());

        launch.run(() -> launch.last().newIntent(new Intent("shortcuts.cart.action")));
        Ui.settle(1000);
        assertTrue(shown(main) instanceof CartFragment);
        launch.run(() -> launch.last().newIntent(new Intent("main.action.SWITCH_TAB").putExtra("tab_index", 0)));
        Ui.settle(1000);
        assertTrue(shown(main) instanceof HomeCardListFragment);
    }

    /**
     * The overseas user's region switch (settings → DmnSwitchAct): picking the region the user is in
     * sends nothing; picking the mainland sends User.changeDmn and the main screen takes the
     * mainland shell.
     */
    @Test
    public void regionSwitchBackToTheMainland() {
        shop.state().setRegion("JP");
        launch.onThrow = thrown::add;
        Activity main = launch.start("agree");
        assertNotNull(find(main, DmnMainTabsView.class));
        Activity switcher = launch.follow(new Intent(app, DmnSwitchAct.class), null);
        android.widget.ListView list = Ui.find(switcher.getWindow().getDecorView(), android.widget.ListView.class);
        View submit = switcher.findViewById(app.getResources().getIdentifier("submit", "id", app.getPackageName()));
        Ui.tap(submit);
        Ui.settle(500);
        assertNull(shadowOf(app).getNextStartedActivity());

        list.performItemClick(null, 0, 0);
        Ui.tap(submit);
        assertTrue(launch.follow(launch.started(switcher), null) == main);
        Ui.until("the mainland shell", () -> find(main, MainTabsView.class) != null);
        assertEquals("CN", AppConfig.getInstance().dmnMode);
    }

    /** A reload of the community tab (event 31), then the tab opened again: the home tab keeps its page. */
    @Test
    public void reloadingTheCommunityTabKeepsTheHomeTab() {
        launch.onThrow = thrown::add;
        Activity main = launch.start("agree");
        Ui.until("the tab icons", () -> AppConfig.getInstance().mainTab.ready);
        Fragment home = shown(main);
        assertTrue(home instanceof HomeCardListFragment);
        android.view.ViewGroup bar = main.findViewById(R.id.tab_bar_container);
        Ui.tap(bar.getChildAt(2));
        Ui.until("the community tab", () -> shown(main) instanceof CommunityMainFragment);
        de.greenrobot.event.EventBus.getDefault().post(new event.EventMessage(31));
        Ui.until("the home tab", () -> shown(main) == home);
        Ui.tap(bar.getChildAt(2));
        Ui.until("the community tab again", () -> shown(main) instanceof CommunityMainFragment);
        assertTrue("the home tab's page is kept", home.isAdded());
    }
}

/*
 * Exercises the in-app web screen end to end. SchemeRouter turns a link into an intent,
 * Robolectric builds ShoppingWebActivity from that same intent, and the tests call the page's
 * JavaScript bridge directly. What the screen sends back to the page is read from the shadow
 * WebView's last evaluated script. A reply is a callback call wrapping a JSON string, so tests
 * strip a known prefix and the closing "')" before parsing. ShopRule supplies the fake shop server
 * and its state. One test starts from the app's launch and walks through profile, settings, about
 * and help to reach web articles.
 */
package com.zalmetra.component.ui.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.zalmetra.component.ui.webview.JavascriptNative;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView;

import app.click.SchemeRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import shopserver.State;

import testsupport.Launch;
import testsupport.ShopRule;
import testsupport.Ui;

/** A web link opens in the app's web container, whose JS bridge answers the page. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingWebActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private ActivityController<ShoppingWebActivity> controller;

    /** Closing the screen unregisters its bridge from the app-wide EventBus, which outlives one test. */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Routes the link as the app does, checks that the router picked the web screen, and builds
     * that screen from the very intent the router started, so its extras match.
     */
    private ShoppingWebActivity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's Application started the app's own state
        assertSame(app, ZalmetraApp.getApplication());
        // The router must report the link as handled, and the intent it started is taken from the
        // application's queue of started activities.
        assertTrue(SchemeRouter.openLink(app, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShoppingWebActivity.class.getName(), started.getComponent().getClassName());
        // setup carries the screen through create, start and resume, so the page load has already
        // been issued when the test reads it.
        controller = Robolectric.buildActivity(ShoppingWebActivity.class, started).setup();
        return controller.get();
    }

    @Test
    public void pageLoadsAndBridgeCallAnswersThePage() throws Exception {
        String page = "https://m.shop.example/html/detail?article_id=7&from=app";
        ShoppingWebActivity activity = open(page);
        // The shadow records loads, interfaces and evaluated scripts rather than running a
        // browser, which is what the asserts read.
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(page, web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface(JavascriptNative.JAVASCRIPT_NATIVE_OBJECT);
        assertTrue(bridge instanceof JavascriptNative);

        // the page asks to hide the title bar, as its script calls the bridge
        ((JavascriptNative) bridge)._wd_bridge("webview", "navHide", "{}");
        // Idling the main looper runs any work the bridge queued there before the title bar and
        // the reply are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.topView.getVisibility());
        String js = web.getLastEvaluatedJavascript();
        String prefix = "javascript:_wd_callback('";
        assertTrue(js, js.startsWith(prefix) && js.endsWith("')"));
        // Cutting off the prefix and the last two characters, "')", leaves the JSON reply: its
        // name is "cb_" plus the action, and args.succeed is the string "true".
        JSONObject answer = new JSONObject(js.substring(prefix.length(), js.length() - 2));
        assertEquals("cb_navHide", answer.getString("name"));
        assertEquals("true", answer.getJSONObject("args").getString("succeed"));
    }

    /** The page's call button opens the dial screen with its number, started from the application. */
    @Test
    public void callPhoneOpensTheDialScreen() {
        ShoppingWebActivity activity = open("https://m.shop.example/html/detail?article_id=7");
        Object bridge = shadowOf(activity.webView).getJavascriptInterface(JavascriptNative.JAVASCRIPT_NATIVE_OBJECT);
        ((JavascriptNative) bridge).callPhone("tel:4008001234");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    /** The page's buy button opens the goods' detail, started from the application. */
    @Test
    public void buyOpensTheGoodsDetail() {
        ShoppingWebActivity activity = open("https://m.shop.example/html/detail?article_id=7");
        Object bridge = shadowOf(activity.webView).getJavascriptInterface(JavascriptNative.JAVASCRIPT_NATIVE_OBJECT);
        ((JavascriptNative) bridge).buy("2", "1");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goods_id"));
    }

    /** The page asks to pay for an order already paid: the server refuses, and the page hears that the payment failed. */
    @Test
    public void payCenterForAPaidOrderTellsThePageItFailed() throws Exception {
        // Builds an order and marks it paid on the fake server, so a later payment request for it
        // is refused.
        String user = shop.signIn("13800000001");
        shop.state().addAddress(user, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(user, "2", 1);
        State.Order order = shop.state().checkout(user, null);
        shop.state().setPaid(order.id);
        ShoppingWebActivity activity = open("https://m.shop.example/html/detail?article_id=7");
        ShadowWebView web = shadowOf(activity.webView);
        JavascriptNative bridge = (JavascriptNative) web.getJavascriptInterface(JavascriptNative.JAVASCRIPT_NATIVE_OBJECT);
        // order_id, pay_id and order_sn are passed as one JSON string, as the page would send
        // them.
        bridge._wd_bridge("webview", "payCenter", new JSONObject().put("order_id", order.id).put("pay_id", "1").put("order_sn", order.sn).toString());
        // The pay call goes through the server, so the test polls; String.valueOf turns a null
        // result, before any script has run, into text that contains() can check.
        Ui.until("the page's answer", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("cb_payCenter"));
        String js = web.getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(js.substring("javascript:_wd_callback('".length(), js.length() - 2));
        assertEquals("false", answer.getJSONObject("args").getString("succeed"));
    }

    /** The page asks whether notifications are on: its APNs callback gets the answer. */
    @Test
    public void queryNotificationsAnswersThePage() throws Exception {
        ShoppingWebActivity activity = open("https://m.shop.example/html/detail?article_id=7");
        ShadowWebView web = shadowOf(activity.webView);
        ((JavascriptNative) web.getJavascriptInterface(JavascriptNative.JAVASCRIPT_NATIVE_OBJECT))._wd_bridge("webview", "queryAPNs", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        // Notification replies go to their own callback function, not the one used for the other
        // bridge replies.
        String prefix = "javascript:_wd_jsAPNSCallback('";
        assertTrue(js, js.startsWith(prefix) && js.endsWith("')"));
        assertEquals("queryAPNs", new JSONObject(js.substring(prefix.length(), js.length() - 2)).getString("name"));
    }

    @Test
    public void pageOfAnotherHostGetsNoBridge() {
        // A host other than the shop's: the page still loads, but the screen must not attach the
        // bridge to it.
        String page = "http://127.0.0.1:1/page.html";
        ShoppingWebActivity activity = open(page);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(page, web.getLastLoadedUrl());
        assertNull(web.getJavascriptInterface(JavascriptNative.JAVASCRIPT_NATIVE_OBJECT));
    }

    @Test
    public void webLinkInThePageLoadsInPlaceAndCloseLinkFinishes() {
        ShoppingWebActivity activity = open("https://m.shop.example/html/detail?article_id=7");
        ShadowWebView web = shadowOf(activity.webView);
        // The WebViewClient the screen installed decides what a link tapped inside the page does.
        WebViewClient client = web.getWebViewClient();
        String next = "https://m.shop.example/html/detail?article_id=8";
        // A link on the same shop host is handled by loading it into this WebView, so the next
        // check finds no new activity started.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, next));
        assertEquals(next, web.getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A close link in the app's own scheme is handled by finishing the screen.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "zalmetra://webview/close"));
        assertTrue(activity.isFinishing());
    }

    /**
     * The page fills the screen under the title bar: the WebView matches its holder (Robolectric's
     * WebView measures 0x0), which starts below the bar and takes over half the height; that area.
     */
    private static Rect pageUnderTheBar(ShoppingWebActivity web) {
        Rect bar = new Rect();
        Rect page = new Rect();
        web.topView.getGlobalVisibleRect(bar);
        ((View) web.webView.getParent()).getGlobalVisibleRect(page);
        ViewGroup.LayoutParams size = web.webView.getLayoutParams();
        // The WebView must match its parent in both directions, so the parent's rectangle can
        // stand for the page's area.
        assertTrue(size.width == ViewGroup.LayoutParams.MATCH_PARENT && size.height == ViewGroup.LayoutParams.MATCH_PARENT);
        int screen = web.getWindow().getDecorView().getHeight();
        // The bar must have height, and the page must start at or below the bar's bottom and take
        // more than half the window; in an 800-pixel window that means over 400.
        assertTrue(bar + " " + page, bar.height() > 0 && page.top >= bar.bottom && page.height() > screen / 2);
        return page;
    }

    /**
     * From the app's start: the settings' "Shipping rules" link and a help article (profile, settings,
     * about, help) each show their page under the bar; a load the server doesn't answer shows Retry over it.
     */
    @Test
    public void settingsLinkAndHelpArticleFillThePageAndAFailedLoadShowsRetry() {
        // Launch drives the app from its start activity; it is closed in finally whatever the
        // outcome.
        Launch launch = new Launch();
        try {
            Activity main = launch.start("agree");
            // The first screen shows a dialog that has to be dismissed before the tabs can be
            // tapped.
            ShadowDialog.getLatestDialog().dismiss();
            launch.wait = 1500;
            // Tab 4 is the one holding the profile settings entry that the next tap looks up.
            launch.run(() -> Ui.find(main.getWindow().getDecorView(), MainTabsView.class).selectTab(4));
            Ui.settle(500);
            Ui.tap(main.findViewById(R.id.profile_user_setting));
            // started(main) gives the intent main launched, and follow builds the screen it names.
            Activity settings = launch.follow(launch.started(main), null);
            ViewGroup rows = settings.findViewById(R.id.content_container);
            // The settings rows come from the server, so the test waits for the row text before
            // tapping it.
            Ui.until("the server's rows", () -> Ui.withText(rows, "Shipping rules") != null);
            Ui.tap(Ui.withText(rows, "Shipping rules"));
            pageUnderTheBar((ShoppingWebActivity) launch.follow(launch.started(settings), null));

            Ui.tap(Ui.withText(rows, settings.getString(R.string.common_app_info)));
            Activity about = launch.follow(launch.started(settings), null);
            // Child 1 of the about screen's container is the row that opens help.
            Ui.tap(((ViewGroup) about.findViewById(R.id.content_container)).getChildAt(1));
            Activity help = launch.follow(launch.started(about), null);
            ListView list = help.findViewById(R.id.help_list);
            // The fake server lists two help articles; position 1 is the second one, whose page is
            // checked next.
            Ui.until("the help articles", () -> list.getCount() == 2);
            list.performItemClick(list, 1, 1);
            ShoppingWebActivity article = (ShoppingWebActivity) launch.follow(launch.started(help), null);
            // The article's link carries its id as article_id.
            assertEquals("https://m.shop.example/html/detail?article_id=602", shadowOf(article.webView).getLastLoadedUrl());
            Rect page = pageUnderTheBar(article);

            // the server doesn't answer: the WebView reports the error, and Retry shows over the page
            shadowOf(article.webView).getWebViewClient().onReceivedError(article.webView, WebViewClient.ERROR_CONNECT, "", "");
            Ui.settle(100);
            View retry = article.findViewById(R.id.retry);
            Rect button = new Rect();
            // Retry must be shown, have a visible rectangle, and fall inside the page area
            // measured before the error.
            assertTrue(retry.isShown() && retry.getGlobalVisibleRect(button) && page.contains(button));
        } finally {
            launch.close();
        }
    }
}

package com.zalmetra.component.ui.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.zalmetra.component.ui.webview.JavascriptNative;
import com.zalmetra.mobileshop.ZalmetraApp;

import app.click.SchemeRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** J01: a web link opens in the app's web container, whose JS bridge answers the page. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingWebActivityTest {
    private ActivityController<ShoppingWebActivity> controller;

    /** Closing the screen unregisters its bridge from the app-wide EventBus, which outlives one test. */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private ShoppingWebActivity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's Application started the app's own state
        assertSame(app, ZalmetraApp.getApplication());
        assertTrue(SchemeRouter.openLink(app, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShoppingWebActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(ShoppingWebActivity.class, started).setup();
        return controller.get();
    }

    @Test
    public void pageLoadsAndBridgeCallAnswersThePage() throws Exception {
        String page = "https://m.shop.example/html/detail?article_id=7&from=app";
        ShoppingWebActivity activity = open(page);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(page, web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface(JavascriptNative.JAVASCRIPT_NATIVE_OBJECT);
        assertTrue(bridge instanceof JavascriptNative);

        // the page asks to hide the title bar, as its script calls the bridge
        ((JavascriptNative) bridge)._wd_bridge("webview", "navHide", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.topView.getVisibility());
        String js = web.getLastEvaluatedJavascript();
        String prefix = "javascript:_wd_callback('";
        assertTrue(js, js.startsWith(prefix) && js.endsWith("')"));
        JSONObject answer = new JSONObject(js.substring(prefix.length(), js.length() - 2));
        assertEquals("cb_navHide", answer.getString("name"));
        assertEquals("true", answer.getJSONObject("args").getString("succeed"));
    }

    @Test
    public void pageOfAnotherHostGetsNoBridge() {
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
        WebViewClient client = web.getWebViewClient();
        String next = "https://m.shop.example/html/detail?article_id=8";
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, next));
        assertEquals(next, web.getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "zalmetra://webview/close"));
        assertTrue(activity.isFinishing());
    }
}

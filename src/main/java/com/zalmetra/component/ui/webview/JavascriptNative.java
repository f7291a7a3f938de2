/*
 * Bridge object whose @JavascriptInterface methods page script can call once it is added to a
 * WebView. Those methods run off the UI thread. The two that carry page data, _wd_bridge and
 * _wd_initWdShare, post to the main looper, so the BridgeCallback always runs on the UI thread.
 * The others act directly on the calling thread: they read app state, start activities from the
 * application context, or check for an installed package.
 */
package com.zalmetra.component.ui.webview;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import app.login.listeners.UserSession;
import app.links.ShareLinks;
import app.util3.AppUtils;
import storage.LocalStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptNative {
    public static final String JAVASCRIPT_NATIVE_OBJECT = "ZalmetraJsObject";
    public static final String TAG = "JavascriptNative";
    /**
     * Bound to the main looper; it is the only route by which bridge calls reach the listener.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * May be null; each posted runnable reads it when it runs, not when it is posted, so a
     * listener set after a post still gets that call.
     */
    private BridgeCallback mListener;

    public interface BridgeCallback {
        void onBridgeCall(String func, String params, String callback);

        void onWdShare(Share share);
    }

    public JavascriptNative(BridgeCallback listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void _wd_bridge(final String func, final String params, final String callback) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JavascriptNative.this.mListener != null) {
                    JavascriptNative.this.mListener.onBridgeCall(func, params, callback);
                }
            }
        });
    }

    @JavascriptInterface
    public String _wd_getAppInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            String str = ShareLinks.fromPage;
            jsonObject.put("devtype", "android");
            jsonObject.put("user_id", UserSession.getInstance().getUserId());
            jsonObject.put("app_version", AppUtils.getAppVersionName());
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("token", LocalStorage.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void _wd_initWdShare(final String jsStr) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JavascriptNative.this.mListener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsStr);
                        Share share = new Share();
                        share.parse(jsonObject);
                        JavascriptNative.this.mListener.onWdShare(share);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void buy(String saleId, String targetId) {
        GoodsDetailActivity.startGoodsDetail(ZalmetraApp.getApplication(), saleId, targetId);
    }

    @JavascriptInterface
    public void callPhone(String message) {
        // Concatenating with an empty string turns a null message into the text "null" rather than
        // passing null to Uri.parse.
        Uri uri = Uri.parse("" + message);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        intent.addFlags(268435456);
        ZalmetraApp.getApplication().startActivity(intent);
    }

    @JavascriptInterface
    public boolean checkInternationExist() {
        // openInternational does not perform this check itself, so launching without the package
        // installed is left to the caller to avoid.
        return AppUtils.isPackageInstalled(ZalmetraApp.getApplication(), "com.zalmetra.international");
    }

    @JavascriptInterface
    public void openInternational() {
        Intent intent = new Intent();
        intent.addFlags(268435456);
        intent.setComponent(new ComponentName("com.zalmetra.international", "com.zalmetra.mobileshop.biz.splash.StartActivity"));
        intent.setAction("android.intent.action.VIEW");
        ZalmetraApp.getApplication().startActivity(intent);
    }

    /**
     * Also applies to runnables already queued by _wd_bridge or _wd_initWdShare but not yet run.
     */
    public void setJsFunCallback(BridgeCallback listener) {
        this.mListener = listener;
    }
}

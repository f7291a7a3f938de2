/*
 * Exposes native actions to page JavaScript: opening a goods detail page, checking for and
 * launching a separate app package, returning device and session info as JSON, opening the dialer,
 * and passing share setup and generic bridge calls to a JsCallback. The Android WebView calls
 * @JavascriptInterface methods on a background thread. So the two methods that touch the listener
 * post their work through a main-looper Handler, and the JsCallback always runs on the UI thread.
 * The other methods start activities or read values directly on the calling thread.
 */
package com.zalmetra.component.network.webview;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.zalmetra.component.config.AppConfig;
import com.zalmetra.component.util.app.AppUtils;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.account.session.SessionManager;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptNative {
    public static final String JAVASCRIPT_NATIVE_OBJECT = "ZalmetraJsObject";
    public static final String TAG = "JavascriptNative";

    /**
     * May be null or replaced at any time; each posted runnable reads it only when it runs, so it
     * uses whatever listener is set at that moment.
     */
    private JsCallback mListener;

    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whichever thread
     * posted it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public JavascriptNative(JsCallback listener) {
        mListener = listener;
    }

    public void setJsFunCallback(JsCallback listener) {
        this.mListener = listener;
    }

    /**
     * js调用打开商品详情
     *
     */
    @JavascriptInterface
    public void buy(String goodsid, String buySource) {
        "goodsid =".concat(String.valueOf(goodsid));
        // Uses the application context, not an activity, so GoodsDetailActivity.start must handle
        // a non-activity context.
        GoodsDetailActivity.start(ZalmetraApp.getApplication(), goodsid, buySource);
    }

    /**
     * 检测是否安装跨境购app
     * @return 是否已安装
     */
    @JavascriptInterface
    public boolean checkInternationExist() {
        // The result is whatever AppUtils.isAppInstalled reports for that fixed package name;
        // nothing is cached between calls.
        return AppUtils.isAppInstalled(ZalmetraApp.getApplication(), "com.zalmetra.international");
    }
    /**
     * 打开跨境购app
     *
     */
    @JavascriptInterface
    public void openInternational() {
        final Intent intent = new Intent();
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from the application context
        // rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.zalmetra.international", "com.zalmetra.mobileshop.biz.splash.StartActivity"));
        intent.setAction(Intent.ACTION_VIEW);
        // If the target component does not exist, startActivity throws ActivityNotFoundException;
        // checkInternationExist lets the page test for the package first.
        ZalmetraApp.getApplication().startActivity(intent);
    }

    /**
     * Returns a JSON string with the keys devtype, user_id, app_version and os_version. If a put
     * throws, the keys added before it stay and the partial object is still returned, so the
     * result is never null.
     */
    @JavascriptInterface
    public String _wd_getAppInfo() {
        JSONObject appInfo = new JSONObject();

        try {
            appInfo.put("devtype", AppConfig.DEV_TYPE);
            appInfo.put("user_id", SessionManager.getInstance().getUserId());
            appInfo.put("app_version", AppUtils.getVersionName());
            appInfo.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appInfo.toString();
    }

    /**
     * 打电话
     */
    @JavascriptInterface
    public void callPhone(String phoneNumber) {
        // The number is appended raw after "tel:"; ACTION_DIAL only opens the dialer with it
        // filled in and places no call.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZalmetraApp.getApplication().startActivity(intent);
    }

    /**
     * 初始化分享
     */
    @JavascriptInterface
    public void _wd_initWdShare(final String json) {
        // Parsing runs on the UI thread inside the runnable. Malformed JSON is logged and the
        // listener is not called, and a null listener drops the call without parsing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    try {
                        JSONObject shareJson = new JSONObject(json);
                        Share share = new Share();
                        share.parse(shareJson);
                        mListener.initShare(share);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * js调用回调
     *
     * @param method 调用的方法
     * @param callback 回调的key
     * @param param 回调方法的参数
     */
    @JavascriptInterface
    public void _wd_bridge(final String method, final String callback, final String param) {
        // The three strings are forwarded unchanged; if no listener is set when the runnable runs,
        // the call is dropped silently.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.callBridge(method, callback, param);
                }
            }
        });
    }

    /**
     * Both methods are invoked only on the main thread, through mHandler.
     */
    public interface JsCallback {
        void initShare(Share share);
        void callBridge(String method, String calback, String param);
    }
}

/*
 * Methods marked @JavascriptInterface can be called from page JavaScript once this object is added
 * to a WebView, and JAVASCRIPT_NATIVE_OBJECT holds a name for it. Some calls act directly from the
 * application context: opening a goods detail page, dialing a number, launching a separate
 * package's start activity, or returning app and device info as a JSON string. Share and bridge
 * calls are posted to the main thread and handed to the current JsCallback there, so they are
 * dropped while no listener is set.
 */
package com.zalmetra.mobileshop.web;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.user.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptNative {

    public static final String TAG = "JavascriptNative";
    public static final String JAVASCRIPT_NATIVE_OBJECT = "ZalmetraJsObject";


    private JsCallback mListener;
    /**
     * WebView invokes interface methods on its own background thread, so callback work is posted
     * to this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface JsCallback {
        void onShare(Share share);

        void onBridgeCall(String callMethod, String callParam, String callback);
    }

    public JavascriptNative(JsCallback mListener) {
        this.mListener = mListener;
    }

    /**
     * Replaces the listener that later posted runnables will read; null makes share and bridge
     * calls do nothing.
     */
    public void setJsFunCallback(JsCallback listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void buy(String spuId, String sourceRef) {
        GoodsDetailActivity.start(ZalmetraApp.getInstance().getApplication(), spuId, sourceRef);
    }

    @JavascriptInterface
    public boolean checkInternationExist() {
        return CommonUtils.g(ZalmetraApp.getInstance().getApplication(), "com.zalmetra.international");
    }

    @JavascriptInterface
    public void openInternational() {
        Intent mIntent = new Intent();
        // NEW_TASK is required when starting an activity from a non-Activity context such as the
        // Application.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Explicit component in the package that checkInternationExist also checks; startActivity
        // throws ActivityNotFoundException if that package is not installed.
        ComponentName cn = new ComponentName("com.zalmetra.international", "com.zalmetra.mobileshop.activity.StartActivity");
        mIntent.setComponent(cn);
        mIntent.setAction(Intent.ACTION_VIEW);
        ZalmetraApp.getInstance().getApplication().startActivity(mIntent);
    }

    @JavascriptInterface
    public String _wd_getAppInfo() {
        // If a put throws, the exception is printed and the fields added so far are still returned
        // as JSON text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("devtype", UrlConfig.devType);
            jsonObject.put("user_id", UserSession.getInstance().getUserId());
            jsonObject.put("app_version", CommonUtils.g());
            jsonObject.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is used.
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZalmetraApp.getInstance().getApplication().startActivity(intent);
    }

    @JavascriptInterface
    public void _wd_initWdShare(final String json) {
        // The listener is read when the runnable runs, not when JavaScript calls, so a listener
        // changed in between is the one used.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                try {
                    // Malformed JSON is printed and dropped, and onShare is not called.
                    JSONObject object = new JSONObject(json);
                    Share share = new Share();
                    share.fromJson(object);
                    mListener.onShare(share);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void _wd_bridge(final String callMethod, final String callParam, final String callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                // The three strings are forwarded unchanged on the main thread.
                mListener.onBridgeCall(callMethod, callParam, callback);
            }
        });
    }



}

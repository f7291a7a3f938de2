/*
 * Describes one API call: its method name, query params, POST extras, headers and the flags that
 * steer how ApiClient handles the reply. The constructor fills params with the common fields every
 * call sends, such as user id, device type, timestamp, app version and time zone, plus device
 * details once the protocol has been shown. ApiClient calls buildUrl to put params in the query,
 * then either onParsed, which subclasses implement to turn JSON into a T and report it through
 * notifySuccess, or dispatchResult to report an error. notifySuccess and dispatchResult reach the
 * listener through the main-thread executor.
 */
package com.zalmetra.component.network.transmission;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import text.StringUtils;

import com.zalmetra.component.network.security.SecurityUtil;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.config.DmnHelper;

import app.config.ActivityTracker;
import app.config.AppConfig;
import app.links.ShareLinks;
import app.login.listeners.UserSession;
import app.net.callback.TaskCallback;
import thread.AppExecutors;
import app.util3.AppUtils;
import app.util3.DisplayOptionPrefs;
import locale.LocaleInfo;
import notice.RequestError;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public abstract class ApiRequest<T> {
    /**
     * Sent in the URL query; buildUrl removes "method" from this map when it runs.
     */
    public Map<String, String> params;
    protected String method;
    protected String path;
    /**
     * POST body fields; a File value makes ApiClient send multipart. addParams puts maps here, not
     * into params.
     */
    Map<String, Object> extras;
    Map<String, String> headers;

    /**
     * errorPrompt lets ApiClient run its error-code handling, failureToast lets that handling
     * toast ordinary errors, and defaultHandling makes the reply pass status checks before
     * onParsed.
     */
    boolean errorPrompt;
    boolean failureToast;
    boolean defaultHandling;

    private boolean cacheHit;
    private boolean callbackEnabled;
    private Dialog dialog;
    private String host;
    /**
     * Key in ApiClient's activeCalls; when null, ApiClient assigns the hash code as the call
     * starts.
     */
    private String requestId;
    /**
     * Cleared by cancel, so results that arrive later are dropped.
     */
    private TaskCallback<? super T> listener;
    /**
     * Shared by all requests; refilled from Build.MODEL while it is null, empty or "unknown" in
     * any letter case.
     */
    private static String cachedModel = "UNKNOWN";

    /**
     * The API server every request goes to unless setHost names another: scheme and host (with
     * port), e.g. "http://127.0.0.1:8080". The system property "api.server" sets it at start;
     * tests and the start command point it at a server on this machine.
     */
    public static String apiServer = System.getProperty("api.server", "https://mapi.wandougongzhu.cn");

    /**
     * Each default goes through putParam, so null values become "" and a later putParam with the
     * same key overrides it.
     */
    public ApiRequest(String method, TaskCallback<? super T> callback) {
        String fromPage = ShareLinks.fromPage;
        this.host = apiServer;
        this.params = new HashMap();
        this.extras = new HashMap();
        this.headers = new HashMap();
        this.failureToast = true;
        this.errorPrompt = true;
        this.defaultHandling = true;
        this.cacheHit = false;
        this.callbackEnabled = true;
        this.method = method;
        this.listener = callback;
        if (!TextUtils.isEmpty(this.method)) {
            this.putParam("method", this.method);
        }
        // 试着在params中添加user_id参数
        String userId = UserSession.getInstance().getUserId();
        // A signed-out user is sent as user_id "0".
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        this.putParam("user_id", userId);
        this.putParam("devtype", "android");
        // Millisecond timestamp from when the request is built, not when it is sent.
        this.putParam("rtick", String.valueOf(System.currentTimeMillis()));
        this.putParam("devid", ShareLinks.fromPage);
        String versionName = AppUtils.getAppVersionName();
        // A version name like "dev3.2.1" is sent as "3.2.1".
        if (versionName.startsWith("dev")) {
            versionName = versionName.substring(3);
        }
        this.putParam("v", versionName);
        this.putParam("ch", ShareLinks.currentTab.get());
        this.putParam("img_fmt", "webp");
        // Offset in seconds, computed once and kept in LocaleInfo; e.g. UTC+8 gives "28800". It is
        // the raw offset, so daylight saving is not counted.
        if (StringUtils.isEmpty(LocaleInfo.timeZoneOffset)) {
            LocaleInfo.timeZoneOffset = String.valueOf(TimeZone.getDefault().getRawOffset() / 1000);
        }
        this.putParam("tz", LocaleInfo.timeZoneOffset);
        if (AppConfig.isFreeTaxActive()) {
            this.putParam("duty_free", "1");
        }
        this.putParam("dmn", DmnHelper.getDmnName());
        this.putParam("tzone", ShareLinks.lastSource);
        // Until the protocol is shown only a minimal device identity is sent; after that, OS
        // version, model, product, brand, screen size and language are added.
        if (!DisplayOptionPrefs.isProtocolShown()) {
            this.putParam("visitor", "1");
            this.putParam("devname", "android");
        } else {
            this.putParam("visitor", "0");
            this.putParam("os_version", Build.VERSION.RELEASE);
            try {
                if (cachedModel == null || cachedModel.equals("") || cachedModel.toUpperCase().equals("UNKNOWN")) {
                    String model = Build.MODEL;
                    if (model != null) {
                        cachedModel = model;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.putParam("model", cachedModel);
            this.putParam("devname", Build.PRODUCT);
            this.putParam("brand", Build.BRAND);
            this.putParam("idfa", "");
            this.putParam("network_type", ShareLinks.shareUrl);
            // Height comes first, e.g. a 2400 by 1080 screen gives "2400x1080".
            this.putParam("dpi", AppConfig.getInstance().screenHeight + "x" + AppConfig.getInstance().screenWidth);
            if (StringUtils.isEmpty(LocaleInfo.languageTag)) {
                LocaleInfo.languageTag = ZalmetraApp.getApplication().getResources().getConfiguration().locale.toLanguageTag();
            }
            this.putParam("lang", LocaleInfo.languageTag);
        }
        if (AppConfig.showProtocol) {
            this.putParam("citycode", "");
            this.putParam("adcode", "");
        }
        if (!TextUtils.isEmpty(ShareLinks.shareDesc)) {
            this.putParam("abt", ShareLinks.shareDesc);
        }
        // The current page name from ActivityTracker is encrypted with SecurityUtil before being
        // sent as "oaid"; it is skipped when empty.
        String shortenId = ActivityTracker.INSTANCE.getCurrentPageName().get();
        if (!TextUtils.isEmpty(shortenId)) {
            this.putParam("oaid", SecurityUtil.encrypt(ZalmetraApp.getApplication(), shortenId));
        }
    }

    /**
     * Called from DispatchTask on the main thread; the listener is read at run time, so a cancel
     * in between suppresses the callback.
     */
    public static void deliverResult(ApiRequest request, RequestError error) {
        TaskCallback listener = request.listener;
        if (listener != null) {
            listener.onMessage(request.method, error);
        }
    }

    /**
     * These go into extras, the POST body, not into the query params.
     */
    public void addParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            this.extras.putAll(params);
        }
    }

    public void addParam(String key, int value) {
        this.putParam(key, String.valueOf(value));
    }

    public void addParam(String key, String value) {
        this.putParam(key, value);
    }

    /**
     * Empty or null keys are ignored; a null value is stored as "", so the key still appears in
     * the query.
     */
    public void putParam(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.params.put(key, value);
    }

    /**
     * Skips empty values entirely instead of sending "" as putParam would.
     */
    public void putParamIfPresent(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.putParam(key, value);
        }
    }

    /**
     * The query has "method" first, then the other params in HashMap order. The host is a server
     * ("scheme://host[:port]") or a bare host name, which is reached over https.
     */
    final String buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        String url = ShareLinks.fromPage;
        Uri server = Uri.parse(this.host.contains("://") ? this.host : "https://" + this.host);
        builder.scheme(server.getScheme());
        builder.encodedAuthority(server.getEncodedAuthority());
        if (!TextUtils.isEmpty(this.path)) {
            builder.path(this.path);
        } else {
            builder.path("/");
        }
        // Removing "method" keeps the loop from adding it a second time and puts it first in the
        // query.
        builder.appendQueryParameter("method", this.params.remove("method"));
        for (String p : this.params.keySet()) {
            builder.appendQueryParameter(p, this.params.get(p));
        }
        url = builder.build().toString();
        // Logs the full URL, every param included, at debug level.
        Log.d("BaseCallback", "url=" + url);
        return url;
    }

    public void clearListener() {
        this.listener = null;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    protected Object getExtra(String key) {
        return this.extras.get(key);
    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Subclasses call this from onParsed with the parsed value; it runs on the main thread and
     * does nothing if the listener was cleared by then.
     */
    protected void notifySuccess(T data, boolean isCache) {
        AppExecutors.mainThread.run(() -> {
            if (listener != null) {
                listener.onResult(method, isCache, data);
            }
        });
    }

    public boolean isCacheHit() {
        return this.cacheHit;
    }

    public boolean isCallbackEnabled() {
        return this.callbackEnabled;
    }

    /**
     * Called on OkHttp's thread with isCache false. With default handling ApiClient only calls it
     * when the reply is not an error; without it, every JSON reply arrives here with a
     * RequestError of code 1.
     */
    protected abstract void onParsed(JSONObject object, boolean isCache, RequestError error);

    /**
     * Nothing is posted when there is no listener; DispatchTask reads the listener again when it
     * runs.
     */
    protected void dispatchResult(RequestError error) {
        if (this.listener != null) {
            AppExecutors.mainThread.run(new DispatchTask(this, error));
        }
    }

    /**
     * Creates the map if needed; a File value makes ApiClient send a multipart body.
     */
    public void putExtra(String key, Object value) {
        if (this.extras == null) {
            this.extras = new HashMap();
        }
        this.extras.put(key, value);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setCacheHit(boolean hit) {
        this.cacheHit = hit;
    }

    /**
     * Another server for this request: "scheme://host[:port]", or a bare host reached over https.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String pathUrl) {
        this.path = pathUrl;
    }

    public void setShowError(boolean showError) {
        this.errorPrompt = showError;
    }

    public void setDefaultHandling(boolean should) {
        this.defaultHandling = should;
    }

    /**
     * When false, a received response is closed unread and nothing is reported; network failures
     * still reach the listener.
     */
    public void setCallbackEnabled(boolean enabled) {
        this.callbackEnabled = enabled;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setFailureToast(boolean showToast) {
        this.failureToast = showToast;
    }
}

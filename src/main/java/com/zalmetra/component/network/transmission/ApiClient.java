/*
 * Sends ApiRequest objects over one shared OkHttp client and routes each reply back to its
 * request. enqueue2 builds an HTTP request from the request's params, headers and extras, wraps
 * the call in a CallHolder registered in activeCalls under the request id, and asks the main
 * thread to show the request's dialog before the call is enqueued. ResponseCallback parses the
 * body as JSON and hands it to the holder, which drops the id, dismisses the dialog and either
 * reports an error through handleErrorCode and dispatchResult or passes the JSON to the request's
 * onParsed. execute2 covers the blocking case, and cancelAll stops every tracked call.
 */
package com.zalmetra.component.network.transmission;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.account.setting.bindthirdparty.WeixinGuideActivity;

import app.common.IntentUtils;
import app.common.MediaTypes;
import app.config.AppConfig;
import app.cookie.CookieStore2;
import app.links.ShareLinks;
import app.login.listeners.UserSession;
import thread.AppExecutors;
import app.ui.progress.LoadingDialog;
import app.util3.ViewUtils;
import notice.RequestError;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Used for dialogs, toasts and starting activities; DispatchTask only shows or dismisses
     * dialogs when this is an Activity that is not finishing.
     */
    protected Context context;
    protected Dialog dialog;
    /**
     * Built by initClient; setWriteTimeout swaps in a new client, so only calls created afterwards
     * see the change.
     */
    protected OkHttpClient httpClient;
    /**
     * Sent as the "loc" query parameter on each request that doesn't already set one; taken from
     * the BaseActivity at construction and changeable with setTrackLoc.
     */
    private String trackLoc;
    /**
     * Calls in flight keyed by request id, used to drop a second send with the same id while the
     * first runs. Concurrent because holders remove themselves from OkHttp's callback threads
     * while other threads may enqueue or cancel.
     */
    private final ConcurrentHashMap<String, CallHolder> activeCalls = new ConcurrentHashMap<>();

    public ApiClient(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            this.trackLoc = ((BaseActivity) context).mTrackLoc;
        }
        // Builds httpClient, which enqueue2 and execute2 use directly, so it has to exist before
        // any send.
        initClient();
    }

    /**
     * Owns one in-flight call, tying the request, the OkHttp Call and its callback together until
     * a result is delivered or cancel runs; once canceled it ignores any late result.
     */
    class CallHolder {
        private ApiRequest request;
        private Call call;
        private ResponseCallback callback;
        private boolean canceled;

        /**
         * Registers this holder and starts the call, returning false without enqueuing when
         * another call with the same non-null id is active. A request with no id gets its hash
         * code as id, so the entry can be removed later by the same key.
         */
        public boolean start(ApiRequest request, Call call) {
            String id = request.getRequestId();
            if (id == null) {
                // requests without an id are tracked by their hash code
                request.setRequestId(String.valueOf(request.hashCode()));
            } else if (client().activeCalls.containsKey(request.getRequestId())) {
                return false;
            }
            client().activeCalls.put(request.getRequestId(), this);
            this.request = request;
            this.call = call;
            // DispatchTask type 0 shows the request's dialog on the main thread; it is requested
            // before the call is enqueued.
            AppExecutors.mainThread.run(new DispatchTask(this, request, 0));
            // The callback points back at this holder; cancel cuts that link so a late response
            // has nowhere to go.
            callback = new ResponseCallback(this);
            this.call.enqueue(callback);
            return true;
        }

        /**
         * DispatchTask type 1 dismisses the dialog; skipped once cancel has nulled the request.
         */
        private void dismissDialog() {
            if (request != null) {
                AppExecutors.mainThread.run(new DispatchTask(this, request, 1));
            }
        }

        /**
         * The dialog is dismissed while request is still set, the listener and the callback's
         * holder link are cleared so nothing reaches the caller, and the id is removed before
         * request is nulled because the key is read from it.
         */
        public void cancel() {
            dismissDialog();
            call.cancel();
            request.clearListener();
            ResponseCallback.clearHolder(callback);
            activeCalls.remove(request.getRequestId());
            request = null;
            call = null;
            callback = null;
            // Checked by deliverResult and deliverRaw so results that arrive after cancellation
            // are dropped.
            canceled = true;
        }

        /**
         * Error path: removes the id so the same request can be sent again, runs the error-code
         * handling when the request's errorPrompt is set, then hands the error to the request's
         * listener on the main thread.
         */
        private void deliverResult(RequestError error) {
            if (canceled) {
                return;
            }
            dismissDialog();
            // Read once into a local because cancel may run on another thread and null the field
            // meanwhile.
            ApiRequest formatted = request;
            if (formatted == null) {
                return;
            }
            client().activeCalls.remove(formatted.getRequestId());
            if (formatted.errorPrompt) {
                handleErrorCode(context, error, formatted.method, formatted.failureToast, formatted.isCacheHit());
            }
            formatted.dispatchResult(error);
        }

        /**
         * Success path, and the path for requests without default handling: gives the JSON and its
         * RequestError to the request's onParsed, which builds the typed result; isCache is false
         * here.
         */
        private void deliverRaw(JSONObject obj, RequestError error) {
            if (canceled) {
                return;
            }
            dismissDialog();
            ApiRequest current = request;
            if (current == null) {
                return;
            }
            client().activeCalls.remove(current.getRequestId());
            current.onParsed(obj, false, error);
        }

        ApiClient client() {
            return ApiClient.this;
        }
    }

    /**
     * OkHttp callback for one holder. It runs on OkHttp's threads, so each step re-reads holder,
     * which cancel can null at any moment.
     */
    private static class ResponseCallback implements Callback {
        private CallHolder holder;

        ResponseCallback(CallHolder holder) {
            this.holder = holder;
        }

        /**
         * Static so cancel can cut the link from the holder side.
         */
        static void clearHolder(ResponseCallback callback) {
            callback.holder = null;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Any IOException from the call becomes a RequestError with code -1.
            if (holder != null) {
                holder.deliverResult(new RequestError(-1));
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            CallHolder current = holder;
            ApiRequest currentRequest = current != null ? current.request : null;
            // A canceled request, or one with callbacks turned off, has its response closed
            // without reading it, and no result is delivered.
            if (currentRequest == null || !currentRequest.isCallbackEnabled()) {
                response.close();
                return;
            }
            // A response with no body is reported as a parse error.
            if (response.body() == null) {
                RequestError error = RequestError.parseError();
                if (holder != null) {
                    holder.deliverResult(error);
                }
                return;
            }
            // Reads the whole body into memory; it is then parsed as a single JSON object.
            String result = response.body().string();
            try {
                if (holder == null) {
                    return;
                }
                JSONObject j = new JSONObject(result);
                // With default handling, the HTTP status and the JSON's own fields decide the
                // path: e.g. HTTP 500 gives a RequestError with code 500 and the network-error
                // message, which goes to the error path if isError reports it.
                if (currentRequest.defaultHandling) {
                    RequestError error = parseResponse(j, response.code());
                    if (holder != null) {
                        if (error.isError()) {
                            holder.deliverResult(error);
                        } else {
                            holder.deliverRaw(j, error);
                        }
                    }
                } else {
                    // Without default handling the JSON goes to onParsed with a RequestError of
                    // code 1, leaving the request to judge the reply itself.
                    holder.deliverRaw(j, new RequestError(1));
                }
            } catch (JSONException e) {
                // A body that is not a JSON object is reported as a parse error.
                RequestError error = RequestError.parseError();
                if (holder != null) {
                    holder.deliverResult(error);
                }
            }
        }
    }

    /**
     * Params become the URL query and extras become a POST body; with no extras, or only null
     * keys, the request stays a GET. The request's params are changed in place ("loc" added,
     * "method" removed by buildUrl).
     */
    private Request buildRequest(ApiRequest<?> apiRequest) {
        // Checked against params only, so a "loc" in extras does not stop the query parameter.
        if (!TextUtils.isEmpty(trackLoc) && !apiRequest.params.containsKey("loc")) {
            apiRequest.putParam("loc", trackLoc);
        }
        Request.Builder builder = new Request.Builder()
                .url(apiRequest.buildUrl());
        // Debug headers go out only when the shared debug value is non-empty.
        if (!TextUtils.isEmpty(ShareLinks.debugValue)) {
            builder.header("Zalmetra-DBG", ShareLinks.debugValue);
        }
        String fromPage = ShareLinks.fromPage;
        // This header is sent only when the debug value is also set.
        if (!TextUtils.isEmpty(ShareLinks.currentDomain) && !TextUtils.isEmpty(ShareLinks.debugValue)) {
            builder.header("Zalmetra-DBG-DNS", ShareLinks.currentDomain);
        }

        // addHeader appends, so a "User-Agent" in the request's own headers is sent as a second
        // value rather than replacing this one.
        builder.addHeader("User-Agent", "zalmetra_agent_android");

        if (apiRequest.headers != null && apiRequest.headers.size() > 0) {
            for (Map.Entry<String, String> entry : apiRequest.headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // A single File among the extras switches the whole body to multipart; otherwise extras
        // are sent url-encoded.
        boolean hasFile = false;
        if (apiRequest.extras != null && apiRequest.extras.size() > 0) {
            for (Map.Entry<String, Object> entry : apiRequest.extras.entrySet()) {
                if (entry.getValue() instanceof File) {
                    hasFile = true;
                    break;
                }
            }
            if (hasFile) {
                MultipartBody.Builder requestBody = new MultipartBody.Builder();
                boolean hasPart = false;
                for (Map.Entry<String, Object> entry : apiRequest.extras.entrySet()) {
                    Object v = entry.getValue();
                    if (entry.getKey() == null) {
                        continue;
                    }
                    hasPart = true;
                    if (v instanceof File) {
                        String fileName;
                        try {
                            // The part's file name is URL-encoded; if UTF-8 were unsupported, the
                            // current millis plus the original extension is used, e.g. "photo.png"
                            // becomes "<millis>.png", or "<millis>.unknown" when the name has no
                            // dot.
                            fileName = URLEncoder.encode(((File) v).getName(), "UTF-8");
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                            String[] arrays = ((File) v).getName().split("\\.");
                            String suffix = "unknown";
                            if (arrays.length > 1) {
                                suffix = arrays[arrays.length - 1];
                            }
                            fileName = String.valueOf(System.currentTimeMillis()) + "." + suffix;
                        }
                        MediaType ctype;
                        // Content type comes from the name's ending: jpg or jpeg as JPEG, png as
                        // PNG, anything else as a byte stream. The test is case-sensitive, so
                        // "A.JPG" goes as a byte stream.
                        if (fileName.endsWith("jpg") || fileName.endsWith("jpeg")) {
                            ctype = MediaTypes.JPEG;
                        } else if (fileName.endsWith("png")) {
                            ctype = MediaTypes.PNG;
                        } else {
                            ctype = MediaTypes.OCTET_STREAM;
                        }

                        RequestBody body = RequestBody.create(ctype, (File) v);
                        requestBody.addFormDataPart(entry.getKey(), fileName, body);
                    } else if (v instanceof String) {
                        requestBody.addFormDataPart(entry.getKey(), (String) v);
                    } else if (v == null) {
                        // A null value becomes an empty field; other non-String objects use
                        // toString().
                        requestBody.addFormDataPart(entry.getKey(), "");
                    } else {
                        String vstr = v.toString();
                        requestBody.addFormDataPart(entry.getKey(), v.toString());
                    }
                }
                // Only posts when a part was added; a map whose only key is null leaves the
                // request a GET.
                if (hasPart) {
                    requestBody.setType(MultipartBody.FORM);
                    builder.post(requestBody.build());
                }
            } else {
                // Same rules as the multipart branch without files: null becomes "", anything else
                // its toString().
                FormBody.Builder builder2 = new FormBody.Builder();
                boolean hasPart = false;
                for (Map.Entry<String, Object> entry : apiRequest.extras.entrySet()) {
                    Object v2 = entry.getValue();
                    if (entry.getKey() == null) {
                        continue;
                    }
                    hasPart = true;
                    if (v2 == null) {
                        builder2.add(entry.getKey(), "");
                    } else if (v2 instanceof String) {
                        builder2.add(entry.getKey(), v2.toString());
                    } else {
                        builder2.add(entry.getKey(), v2.toString());

                        String vstr2 = v2.toString();
                    }
                }
                if (hasPart) {
                    builder.post(builder2.build());
                }
            }
        }
        return builder.build();
    }

    /**
     * A request whose id is already active is dropped with no callback and no dialog; buildRequest
     * runs only after this check, so the dropped request's params are untouched.
     */
    public <T> void enqueue2(ApiRequest<T> apiRequest) {
        if (!TextUtils.isEmpty(apiRequest.getRequestId()) && activeCalls.containsKey(apiRequest.getRequestId())) {
            return;
        }
        Call call = httpClient.newCall(buildRequest(apiRequest));
        CallHolder holder = new CallHolder();
        // From here the holder owns the call, and results come back through ResponseCallback on
        // OkHttp's threads.
        holder.start(apiRequest, call);
    }

    /**
     * The same as enqueue2.
     */
    public <T> void enqueue(ApiRequest<T> apiRequest) {
        enqueue2(apiRequest);
    }

    /**
     * ConcurrentHashMap iteration tolerates the removals each cancel makes during the loop.
     */
    public void cancelAll() {
        for (CallHolder holder : activeCalls.values()) {
            holder.cancel();
        }
        activeCalls.clear();
    }

    /**
     * A non-200 status gives an error carrying the HTTP code and the generic network message;
     * otherwise RequestError reads its code and message from the JSON.
     */
    private static RequestError parseResponse(JSONObject json, int httpCode) {
        RequestError error;
        if (json == null || httpCode != 200) {
            error = new RequestError(httpCode, ZalmetraApp.getApplication().getString(R.string.error_network));
        } else {
            error = new RequestError();
            error.parse(json);
        }
        return error;
    }

    /**
     * Some codes act whatever the toast flag says: 2008 clears the session and opens login, 2006
     * clears the session only, 1012 clears all cookies, 2531 opens a guide screen for "User.login"
     * and "User.sendRegCode" only. 2513 shows nothing; any other error shows its message only when
     * toast is true. isCenter picks a centered or bottom toast.
     */
    private void handleErrorCode(Context context, RequestError error, String method, boolean toast, boolean isCenter) {
        // Login is opened with the client's page marker, then the server's message is shown.
        if (error.getCode() == 2008) {
            UserSession.getInstance().clearSession(true);
            ActivityUtils.startUniversalLoginActivity(context, 30, this.trackLoc);
            showToast(context, error.getMessage(), isCenter);
        } else if (error.getCode() == 2006) {
            UserSession.getInstance().clearSession(false);
            showToast(context, error.getMessage(), isCenter);
        } else if (error.getCode() == 2531) {
            if (!TextUtils.isEmpty(method) && (method.equals("User.login") || method.equals("User.sendRegCode"))) {
                IntentUtils.startActivity(context, WeixinGuideActivity.class);
            } else {
                showToast(context, error.getMessage(), isCenter);
            }
        } else if (error.getCode() == 1012) {
            if (context != null) {
                if (isCenter) {
                    ViewUtils.showCenterToastRes(context, R.string.error_no_user_key);
                } else {
                    ViewUtils.showBottomToast(context, context.getString(R.string.error_no_user_key));
                }
            }
            // Runs even when context is null, after the optional toast.
            CookieStore2.clearAll();
        } else if (error.getCode() == 10011) {
            AppConfig.getInstance();
            showToast(context, error.getMessage(), isCenter);
        } else if (error.getCode() == 2507) {
            showToast(context, error.getMessage(), isCenter);
        } else if (error.getCode() == Integer.MIN_VALUE) {
            // This code gets a fixed unknown-error text instead of the server's message.
            if (context != null) {
                if (isCenter) {
                    ViewUtils.showCenterToastRes(context, R.string.error_unknown);
                } else {
                    ViewUtils.showBottomToast(context, context.getString(R.string.error_unknown));
                }
            }
        } else if (error.getCode() == 2513) {
            // no prompt for this code
        } else if (error.isError() && toast) {
            // Default case: any other failing code shows the server message only when the request
            // allows failure toasts.
            showToast(context, error.getMessage(), isCenter);
        }
    }

    /**
     * Does nothing without a context, so a client built with a null context never shows these
     * messages.
     */
    private static void showToast(Context context, String text, boolean isCenter) {
        if (context != null) {
            if (isCenter) {
                ViewUtils.showCenterToast(context, text);
            } else {
                ViewUtils.showBottomToast(context, text);
            }
        }
    }

    /** The page the requests are sent from (their "loc" parameter); null keeps the screen's. */
    public String getTrackLoc() {
        return trackLoc;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Uses the client's shared dialog if one was set, else a new LoadingDialog on this context;
     * ApiClient shows it when the call starts and dismisses it on a result or cancel.
     */
    protected void attachDialog(ApiRequest apiRequest) {
        if (this.dialog != null) {
            apiRequest.setDialog(this.dialog);
        } else {
            apiRequest.setDialog(new LoadingDialog(context, false));
        }
    }

    public void setTrackLoc(String trackLoc) {
        this.trackLoc = trackLoc;
    }

    /**
     * Every call shares 30-second connect, read and write timeouts, a cookie jar, DNS that can be
     * pinned to one IP, and an interceptor; at most 10 requests run at once and OkHttp's
     * dispatcher queues the rest.
     */
    protected void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long timeout = 30;
        httpClient = builder
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .cookieJar(new CookieStore2())
                .dns(DnsResolver.getInstance())
                .addInterceptor(new WDInterceptor())
                .build();
        this.httpClient.dispatcher().setMaxRequests(10);
    }

    /**
     * newBuilder keeps the other settings, including cookies, DNS and the interceptor.
     */
    protected void setWriteTimeout(int timeoutSecs) {
        httpClient = httpClient.newBuilder().writeTimeout(timeoutSecs, TimeUnit.SECONDS).build();
    }

    /**
     * Blocking send; it must not run on the main thread, where Android rejects network access. It
     * returns (error, null) on failure and (fresh RequestError, json) on success, tracks no id,
     * shows no dialog, and ignores defaultHandling and callbackEnabled.
     */
    protected Pair<RequestError, JSONObject> execute2(ApiRequest<?> apiRequest) {
        JSONObject object = null;
        try {
            Response response = httpClient.newCall(buildRequest(apiRequest)).execute();
            // A missing body notifies the listener and returns null rather than a Pair, so callers
            // have to check for null.
            if (response.body() == null) {
                apiRequest.dispatchResult(RequestError.parseError());
                return null;
            }
            object = new JSONObject(response.body().string());
            RequestError error;
            // Same rule as parseResponse: a non-200 status carries the HTTP code with the network
            // message.
            if (object == null || response.code() != 200) {
                error = new RequestError(response.code(), ZalmetraApp.getApplication().getString(R.string.error_network));
            } else {
                error = new RequestError();
                error.parse(object);
            }
            if (apiRequest.errorPrompt) {
                handleErrorCode(context, error, apiRequest.method, apiRequest.failureToast, apiRequest.isCacheHit());
            }
            // Errors reach both the listener and the caller; on success only the JSON is returned,
            // and the caller parses it.
            if (error.isError()) {
                apiRequest.dispatchResult(error);
                return new Pair<>(error, null);
            }
            return new Pair<>(new RequestError(), object);
        } catch (IOException e) {
            e.printStackTrace();
            return new Pair<>(new RequestError(-1), null);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return new Pair<>(RequestError.parseError(), null);
        }
    }

    /**
     * OkHttp DNS hook: when ShareLinks.currentIp is set, every host name resolves to that address;
     * otherwise the system resolver answers.
     */
    public static class DnsResolver implements Dns {
        private static DnsResolver instance;

        private DnsResolver() {
        }

        public static DnsResolver getInstance() {
            if (instance == null) {
                instance = new DnsResolver();
            }
            return instance;
        }

        @Override
        @NotNull
        public List<InetAddress> lookup(@NotNull String hostname) throws UnknownHostException {
            String currentIp = ShareLinks.currentIp;
            if (!TextUtils.isEmpty(currentIp)) {
                return Arrays.asList(InetAddress.getAllByName(currentIp));
            }
            return Dns.SYSTEM.lookup(hostname);
        }
    }
}

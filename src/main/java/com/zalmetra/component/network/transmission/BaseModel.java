/*
 * Builds OkHttp requests from ApiRequest parameters and runs them either blocking (execute2) or
 * asynchronously (enqueue2), turning JSON bodies into ApiResult values. Each asynchronous call is
 * wrapped in a CallHolder that is registered in pendingCalls under the request tag. A
 * ResponseCallback passes OkHttp's outcome back to that holder, which dismisses the request's
 * dialog, drops the tag and calls onSuccess or onError. Failures on either path can go through
 * handleError, which maps some result codes to session changes, screen launches or toasts.
 * cancelAll cancels every holder still registered.
 */
package com.zalmetra.component.network.transmission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.zalmetra.component.config.AppConfig;
import com.zalmetra.component.network.cookie.WonderCookieJar;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.activity.BaseActivity;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.component.util.app.ToastUtils;
import com.zalmetra.component.util.task.TaskExecutor;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.SessionManager;
import com.zalmetra.mobileshop.biz.account.setting.bindthirdparty.WeixinGuideActivity;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.config.AnalysisConfig;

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
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel extends ViewModel {
    /**
     * Keyed by request tag, so a second request with a tag already in flight is refused. OkHttp
     * callback threads remove entries while the caller adds and cancels, hence the concurrent map.
     */
    private final ConcurrentHashMap<String, CallHolder> pendingCalls = new ConcurrentHashMap<>();
    private OkHttpClient client = null;
    protected Context context;
    protected Dialog dialog;
    private String location;
    public BaseModel(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            // When the context is a BaseActivity, its mTrackLoc becomes the location that
            // buildRequest adds as the "loc" parameter.
            setLocation(((BaseActivity) context).mTrackLoc);
        }

        // The client must exist before any request is built; both execute2 and enqueue2 use it
        // without a null check.
        initClient();
    }
    private void initClient() {
        // Connect, read and write each time out after 30 seconds. Cookies, DNS resolution and the
        // interceptor apply to every call made through this client.
        client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .cookieJar(new WonderCookieJar())
                .dns(DnsResolver.getInstance())
                .addInterceptor(new WDInterceptor())
                .build();

        // Caps only asynchronous calls at 10 running at once; further enqueue2 calls wait in the
        // dispatcher queue.
        client.dispatcher().setMaxRequests(10);
    }
    /**
     * Replaces the client with a copy whose write timeout is 300 seconds. Calls created earlier
     * keep the old client, so this must run before the requests it is meant for.
     */
    protected final void useLongWriteTimeout() {
        client = client
                .newBuilder()
                .writeTimeout(300L, TimeUnit.SECONDS)
                .build();
    }
    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
    /**
     * A model-level dialog set through setDialog is shared by every request. Without one, each
     * request gets its own LoadingDialog, which CallHolder shows when the call starts.
     */
    protected final void applyDialog(ApiRequest apiRequest) {
        if (dialog != null) {
            apiRequest.setDialog(dialog);
        } else {
            apiRequest.setDialog(new LoadingDialog(context));
        }
    }

    /**
     * Only touches the model-level dialog, not a request's own dialog. The isShowing checks make
     * repeated show or dismiss calls harmless.
     */
    protected final void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * When AppConfig.dnsHost is non-empty, every hostname resolves to that host's addresses,
     * whatever name was asked for. Otherwise the system resolver is used.
     */
    public static final class DnsResolver implements Dns {
        private static DnsResolver instance = null;
        private DnsResolver() {

        }
        /**
         * Created lazily on first use and reused for every client built afterward.
         */
        public static DnsResolver getInstance() {
            if (instance == null) {
                instance = new DnsResolver();
            }
            return instance;
        }
        @Override
        public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
            if (!TextUtils.isEmpty(AppConfig.dnsHost)) {
                return Arrays.asList(InetAddress.getAllByName(AppConfig.dnsHost));
            }
            return Dns.SYSTEM.lookup(hostname);
        }
    }

    /**
     * Blocking call that returns null only when the body is missing, after setting the request's
     * error. Otherwise it returns a pair: (error result, null) on failure, or (fresh ApiResult,
     * parsed JSON) on success. IO failures give code -1 and bad JSON gives dataError; neither
     * calls setError or handleError.
     */
    protected final Pair<ApiResult, JSONObject> execute2(final ApiRequest<?> request) {
        final Call call = client.newCall(buildRequest(request));
        try {
            Response response = call.execute();

            if (response.body() == null) {
                request.setError(ApiResult.dataError());
                return null;
            } else {
                JSONObject json = new JSONObject(response.body().string());
                // A non-200 status yields an error from the HTTP code even when the body parsed as
                // JSON.
                final ApiResult result = BaseModel.parseResponse(json, response.code());

                // Runs before the error check, so success results reach handleError too. There
                // only the final branch toasts, and only for errors.
                if (request.autoHandleError) {
                    handleError(this.context, result, request.getMethod(), request.showError, request.isToastCenter());
                }
                if (result.isError()) {
                    request.setError(result);
                    return new Pair<>(result, null);
                } else {
                    return new Pair<>(new ApiResult(), json);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            return new Pair<>(new ApiResult(-1), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return new Pair<>(ApiResult.dataError(), null);
        }
    }
    /**
     * 构建Request
     * @param req        Api请求信息
     * @return 构建后可直接请求的okhttp的Request
     */
    private Request buildRequest(ApiRequest<?> req) {
        // A "loc" value the caller set is kept; the model's location only fills it in when absent.
        // This changes the request's own params.
        if (!TextUtils.isEmpty(location) && !req.hasParam("loc")) {
            req.addParam("loc", location);
        }
        Request.Builder builder = new Request.Builder()
                .url(req.getUrl());

        // 后台debug
        if (!TextUtils.isEmpty(AppConfig.debugToken)) {
            builder.header("Zalmetra-DBG", AppConfig.debugToken);
        }

        // Any positive debugTime sends this header with the value "0".
        if (AppConfig.debugTime > 0) {
            builder.header("Zalmetra-TM", "0");
        }

        // 调试DNS
        if (!TextUtils.isEmpty(AppConfig.debugDns) && !TextUtils.isEmpty(AppConfig.debugToken)) {
            // The DNS debug header is sent only when a debug token is also set.
            builder.header("Zalmetra-DBG-DNS", AppConfig.debugDns);
        }

        // 标明客户端
        builder.addHeader("User-Agent", "zalmetra_agent_android");

        // Stays false unless some parameter has a non-null key; the builder then keeps its default
        // GET. For example, empty params give GET and {"a": 1} gives a form POST.
        boolean hasPost = false;
        // 请求方式
        if (req.params != null && req.params.size() > 0) {
            // A single File value anywhere switches the whole body to multipart; otherwise a
            // URL-encoded form is used.
            boolean noticeFile = false;
            for (Map.Entry<String, Object> entry : req.params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    noticeFile = true;
                    break;
                }
            }

            if (noticeFile) {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                for (Map.Entry<String, Object> entry : req.params.entrySet()) {
                    Object v = entry.getValue();
                    // Entries with a null key are skipped in both body types.
                    if (entry.getKey() != null) {
                        hasPost = true;
                        if (v instanceof File) {
                            String fileName;
                            try {
                                // The file name is URL-encoded as UTF-8. If that fails, the
                                // current time in milliseconds plus the last extension is used:
                                // "photo.jpg" gives "<millis>.jpg" and "README" gives
                                // "<millis>.unknown".
                                fileName = URLEncoder.encode(((File) v).getName(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                String[] dat = ((File) v).getName().split("\\.");
                                String ext = dat.length > 1 ? dat[dat.length - 1] : "unknown";
                                fileName = String.valueOf(System.currentTimeMillis()).concat(".").concat(ext);
                            }
                            // The file is streamed as the part body with the content type held in
                            // MediaTypeHolder.fileType.
                            RequestBody fileBody = RequestBody.create(MediaTypeHolder.fileType, (File) v);
                            multipartBuilder.addFormDataPart(entry.getKey(), fileName, fileBody);
                        } else if (v instanceof String) {
                            multipartBuilder.addFormDataPart(entry.getKey(), (String) v);
                        } else {
                            // A null value is sent as an empty string; any other non-String value
                            // is sent as its toString().
                            if (v == null) {
                                multipartBuilder.addFormDataPart(entry.getKey(), "");
                            } else {
                                multipartBuilder.addFormDataPart(entry.getKey(), v.toString());
                                "post param value type warning ".concat(String.valueOf(v));
                            }
                        }
                    }
                }

                if (hasPost) {
                    // Sets the multipart content type to form data before the body is attached.
                    multipartBuilder.setType(MultipartBody.FORM);
                    builder.post(multipartBuilder.build());
                }
            } else {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                for (Map.Entry<String, Object> entry : req.params.entrySet()) {
                    Object v = entry.getValue();
                    if (entry.getKey() != null) {
                        hasPost = true;
                        // Same null-to-empty and toString rules as the multipart branch.
                        if (v == null) {
                            formBodyBuilder.add(entry.getKey(), "");
                        } else {
                            if (v instanceof String) {
                                formBodyBuilder.add(entry.getKey(), v.toString());
                            } else {
                                formBodyBuilder.add(entry.getKey(), v.toString());
                                "post param value type warning ".concat(String.valueOf(v));
                            }
                        }
                    }
                }

                if (hasPost) {
                    builder.post(formBodyBuilder.build());
                }
            }
        }

        return builder.build();
    }

    /**
     * Ties one asynchronous request to its OkHttp call and callback. Once cancelled is set, any
     * result that still arrives is ignored.
     */
    final class CallHolder {
        private ApiRequest request;
        private Call call;
        private ResponseCallback responseCallback;
        private BaseModel owner = BaseModel.this;
        private boolean cancelled;

        private CallHolder() {

        }

        /**
         * Untagged requests get a tag from their hashCode so they can be tracked and cancelled; a
         * tagged request already pending is refused with false.
         */
        private boolean start(final ApiRequest req, final Call c) {
            if (req.getTag() == null) {
                req.setTag(String.valueOf(req.hashCode()));
            } else {
                if (owner.pendingCalls.containsKey(req.getTag())) {
                    return false;
                }
            }

            // Registered before enqueue. A fast response on a worker thread removes the tag, and
            // that removal must come after the put, or the stale entry would block later requests
            // with the same tag.
            owner.pendingCalls.put(req.getTag(), this);
            request 			= req;
            call 				= c;
            // The show is posted through TaskExecutor rather than done inline; the callback is
            // created afterward and handed to OkHttp.
            TaskExecutor.post(() -> showDialog(req));
            responseCallback    = new ResponseCallback(this);
            call.enqueue(responseCallback);

            return true;
        }

        private void showDialog(ApiRequest req) {
            Dialog dialog = req.getDialog();
            if (dialog != null) {
                // With a non-Activity context, or an Activity that is finishing, no dialog is
                // shown.
                if (owner.context instanceof Activity
                        && !((Activity) owner.context).isFinishing()) {
                    dialog.show();
                }
            }
        }

        /**
         * dismissLater runs first because it reads request, which is cleared below. Detaching the
         * callback makes a late onResponse or onFailure find no task.
         */
        public final void cancel() {
            dismissLater();
            call.cancel();
            request.onCancel();
            responseCallback.detach();

            owner.pendingCalls.remove(request.getTag());
            request             = null;
            call                = null;
            responseCallback    = null;
            cancelled = true;
        }

        /**
         * Error path: dismisses the dialog, drops the tag, runs handleError if the request asks
         * for it, then calls onError.
         */
        private void dispatchResult(ApiResult result) {
            if (!cancelled) {
                dismissLater();
                ApiRequest req = request;
                if (req != null) {
                    owner.pendingCalls.remove(request.getTag());
                    if (req.autoHandleError) {
                        owner.handleError(owner.context, result, request.getMethod(), request.showError, request.isToastCenter());
                    }
                    req.onError(result);
                }
            }
        }

        /**
         * Success path: handleError is not called here, unlike execute2.
         */
        private void onJsonResult(JSONObject json, ApiResult result) {
            if (!cancelled) {
                dismissLater();
                ApiRequest req = request;
                if (req != null) {
                    owner.pendingCalls.remove(req.getTag());
                    req.onSuccess(json, result);
                }
            }
        }

        private void dismissLater() {
            // Copied into a local so the posted task still has the request after cancel clears the
            // field.
            final ApiRequest req = request;
            if (req != null) {
                TaskExecutor.post(() -> dismissDialog(req));
            }
        }

        private void dismissDialog(ApiRequest req) {
            Dialog dialog = req.getDialog();
            if (dialog != null) {
                if (owner.context instanceof Activity
                        && !((Activity) owner.context).isFinishing()) {
                    dialog.dismiss();
                }
            }
        }

    }

    /**
     * Static, so it reaches the holder only through task, which detach clears on cancel.
     */
    final static class ResponseCallback implements Callback {

        private CallHolder task;
        private ResponseCallback(CallHolder task) {
            this.task = task;
        }

        /**
         * A network failure is reported with code -1, the same code execute2 uses.
         */
        @Override
        public final void onFailure(Call call, IOException e) {
            if (task != null) {
                task.dispatchResult(new ApiResult(-1));
            }
        }

        @Override
        public final void onResponse(Call call, Response response) throws IOException {
            // Task is read once into a local because cancel can detach it from another thread
            // mid-callback.
            final CallHolder t = task;
            final ApiRequest req = t != null ? t.request : null;
            // When the request is gone or no longer valid, the body is closed to release the
            // connection and no result is delivered.
            if (req == null || !req.isValid()) {
                if (response.body() != null) {
                    response.body().close();
                }
                return;
            }

            if (response.body() == null) {
                final ApiResult result = ApiResult.dataError();
                if (task != null) {
                    task.dispatchResult(result);
                }
            } else {
                // string() reads the whole body into memory and closes it.
                String body = response.body().string();

                try {
                    JSONObject json = new JSONObject(body);
                    // Same rule as execute2: status 200 parses the JSON, any other status maps
                    // from the HTTP code.
                    final ApiResult result = BaseModel.parseResponse(json, response.code());
                    if (task != null) {
                        if (result.isError()) {
                            task.dispatchResult(result);
                        } else {
                            task.onJsonResult(json, result);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    "response body not json body :".concat(String.valueOf(body));
                    // A body that is not JSON is reported as a data error through the normal error
                    // path.
                    final ApiResult result = ApiResult.dataError();
                    if (task != null) {
                        task.dispatchResult(result);
                    }
                }
            }
        }

        private void detach() {
            task = null;
        }

    }

    /**
     * 取消队列中全部的请求
     */
    public final void cancelAll() {
        // Each cancel removes its own tag; the clear afterward drops anything still left.
        for (CallHolder holder : pendingCalls.values()) {
            holder.cancel();
        }
        pendingCalls.clear();
    }

    /**
     * 异步请求
     * @param req ApiRequest
     */
    public final void enqueue2(ApiRequest<?> req) {
        // A request whose tag is already pending is dropped silently; it gets neither onError nor
        // onCancel.
        if (!TextUtils.isEmpty(req.getTag()) && pendingCalls.containsKey(req.getTag())) {
            return;
        }
        final Call call = client.newCall(buildRequest(req));
        // The result of start is not checked, so a refusal there is silent too.
        new CallHolder().start(req, call);
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    private String getLocation() {
        return this.location;
    }

    /**
     * For example, status 404 returns fromHttpCode(404) without reading the JSON, while status 200
     * lets the result parse its fields from the JSON.
     */
    private static ApiResult parseResponse(JSONObject json, int code) {
        if (json == null || code != 200) {
            return ApiResult.fromHttpCode(code);
        }
        ApiResult result = new ApiResult();
        result.parse(json);

        return result;
    }

    /**
     * Codes 2008, 2006, 2531, 1012, 10011, 2507 and Integer.MIN_VALUE each show a message or open
     * a screen whatever showError says. 2008 also logs out and opens login with the location, and
     * 2006 only marks the session logged out. 1012 clears cookies, and 10011 sets the analysis
     * config's invalidated flag. 2531 opens the guide screen instead of a toast for "User.login"
     * and "User.sendRegCode".
     */
    private void handleError(Context context, ApiResult result, String method, boolean isShowDialog, boolean isCenter) {
        if (result.getCode() == 2008) {
            SessionManager.getInstance().logout();
            ActivityUtils.startUniversalLoginActivity(context, Analysis.Register.C, getLocation());
            showMessage(context, result.getMessage(), isCenter);
        } else if (result.getCode() == 2006) {
            SessionManager.getInstance().setLogin(false);
            showMessage(context, result.getMessage(), isCenter);
        } else if (result.getCode() == 2531) {
            if (!TextUtils.isEmpty(method) && (method.equals("User.login")
                        || method.equals("User.sendRegCode"))) {
                WeixinGuideActivity.start(context);
            } else {
                showMessage(context, result.getMessage(), isCenter);
            }
        } else if (result.getCode() == 1012) {
            showMessageRes(context, R.string.error_no_user_key, isCenter);
            WonderCookieJar.clear();
        } else if (result.getCode() == 10011) {
            AnalysisConfig.getInstance().invalidated = true;
            showMessage(context, result.getMessage(), isCenter);
        } else if (result.getCode() == 2507) {
            showMessage(context, result.getMessage(), isCenter);
        } else if (result.getCode() == Integer.MIN_VALUE) {
            showMessageRes(context, R.string.error_unknown, isCenter);
        } else {
            // Code 2513 is skipped without any message.
            if (result.getCode() ==2513) {
                return;
            }
            // Every other code toasts only when the result is an error and the request asked for
            // errors to be shown.
            if (result.isError() && isShowDialog) {
                showMessage(context, result.getMessage(), isCenter);
            }
        }
    }

    /**
     * A null context skips the toast, even though ToastUtils.show is not given the context.
     */
    private static void showMessage(Context context, String msg, boolean isCenter) {
        if (context == null) {
            return;
        }
        if (isCenter) {
            ToastUtils.showCenter(msg);
        } else {
            ToastUtils.show(msg);
        }
    }

    /**
     * Same as showMessage, but resolves a string resource, which needs the context for the
     * non-centered toast.
     */
    private static void showMessageRes(Context context, int msgId, boolean isCenter) {
        if (context == null) {
            return;
        }
        if (isCenter) {
            ToastUtils.showCenterRes(context, msgId);
        } else {
            ToastUtils.show(context.getString(msgId));
        }
    }
}

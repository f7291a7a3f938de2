package com.zalmetra.mobileshop.biz.config;

import app.config.AppConfig;
import app.links.ShareLinks;
import app.net.callback.TaskCallback;
import app.util3.DisplayOptionPrefs;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.ZalmetraApp;

import notice.RequestError;

import org.json.JSONObject;

/**
 * Fetches the app's settings from the server, each without a prompt on failure (the app keeps the
 * settings it has). The app config (Config.getConfig) is what AppConfig.parseConfig reads and
 * caches; it is fetched at start (app, or base when the user refused the protocol) and again as
 * launch config when the duty-free mode or the clock changes, since its answer depends on them.
 * The A/B test value (Config.getAbConfig) follows the signed-in user.
 */
public class ConfigRequester {

    /** The screen a request of its own (the update check) is sent for. */
    final android.content.Context context;

    public ConfigRequester(android.content.Context context) {
        this.context = context;
    }

    /** Sends a screen's request; the answer goes to the request's callback. */
    public void sendRequest(ApiRequest<?> request) {
        new ApiClient(context).enqueue2(request);
    }

    public static void requestAppConfig() {
        requestConfig("app");
    }

    public static void requestBaseConfig() {
        requestConfig("base");
    }

    public static void requestLaunchConfig() {
        requestConfig("launch");
    }

    /**
     * Stores the value as "ab_test_value", which AppConfig.parseConfig hands on to ShareLinks.
     */
    public static void requestAbConfig() {
        send("Config.getAbConfig", null, new Answer() {
            @Override
            public void onResult(String method, boolean isCache, JSONObject data) {
                String value = data.optString("ab_test_value");
                DisplayOptionPrefs.putString("ab_test_value", value);
                ShareLinks.shareDesc = value;
            }
        });
    }

    private static void requestConfig(String type) {
        send("Config.getConfig", type, new Answer() {
            @Override
            public void onResult(String method, boolean isCache, JSONObject data) {
                AppConfig.parseConfig(data, true);
            }
        });
    }

    private static void send(String method, String type, TaskCallback<JSONObject> callback) {
        ApiRequest<JSONObject> request = new ApiRequest<JSONObject>(method, callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    notifySuccess(data, isCache);
                }
            }
        };
        request.putParamIfPresent("type", type);
        request.setShowError(false);
        new ApiClient(ZalmetraApp.getApplication()).enqueue2(request);
    }

    /**
     * The answer is applied on the main thread; a failed fetch changes nothing.
     */
    private abstract static class Answer implements TaskCallback<JSONObject> {
        @Override
        public void onMessage(String method, RequestError error) {
        }
    }
}

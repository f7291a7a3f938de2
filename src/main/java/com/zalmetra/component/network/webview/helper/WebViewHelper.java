/*
 * Wraps a WebView and the page it should show: init() turns on JavaScript and DOM storage,
 * installs its own view and chrome clients, shows the host's loading state and loads the URL, and
 * the screen then forwards its lifecycle events to the matching methods here. The installed
 * clients handle app-link routing and the loading state themselves and pass the other events on to
 * the clients the screen sets with setWebViewClient and setWebChromeClient, which may be set
 * before or after init because they are read at each event. Page requests arrive in callBridge,
 * which checks the page's host again, acts on the screen's WebViewCallbacks and answers unknown
 * requests through callJs.
 */
package com.zalmetra.component.network.webview.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmetra.component.network.webview.JavascriptNative;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import org.json.JSONException;
import org.json.JSONObject;

import app.click.SchemeRouter;
import app.links.ShareLinks;

/**
 * Runs one web page for a host screen (activity or fragment): sets the web view up, registers the
 * JS bridge (JavascriptNative as "ZalmetraJsObject") for pages of the trusted domains, hands the
 * bridge calls to the screen's WebViewCallbacks and sends their answers back through _wd_callback.
 */
public class WebViewHelper implements JavascriptNative.JsCallback {

    /** What the host shows while the page loads. */
    public interface HostCallbacks {
        void showLoading();

        void hideLoading();
    }

    /** The page's requests to its host screen; each does nothing unless the screen overrides it. */
    public static class WebViewCallbacks {
        public void hideNav() {
        }

        public void showNav() {
        }

        public void setShare(Share share) {
        }

        public void hideProgress() {
        }
    }

    /**
     * A null web view turns every method that touches it into a no-op.
     */
    private final WebView webView;
    private final String url;
    private final Activity activity;
    private final HostCallbacks host;
    /**
     * Never null: it starts as the do-nothing base and setCallbacks swaps a null argument for a
     * new one, so callBridge calls it without checks.
     */
    private WebViewCallbacks callbacks = new WebViewCallbacks();
    /**
     * The screen's own clients, read at each event by the clients init installs; null means the
     * event is handled only here.
     */
    private WebViewClient viewClient;
    private WebChromeClient chromeClient;

    public WebViewHelper(WebView webView, String url, Activity activity, HostCallbacks host) {
        this.webView = webView;
        this.url = url;
        this.activity = activity;
        this.host = host;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init() {
        // Without a view or a URL nothing is set up or loaded, so the host's loading state is
        // never shown either.
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge is added only when the starting URL's host is trusted; it stays attached when
        // the page navigates elsewhere, which is why callBridge checks the current URL again.
        if (isTrusted(url)) {
            webView.addJavascriptInterface(new JavascriptNative(this), JavascriptNative.JAVASCRIPT_NATIVE_OBJECT);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // app links open their screen; web links load in place
                if (SchemeRouter.getMallPage(link) != null) {
                    // A link SchemeRouter maps to an app page never reaches the screen's client;
                    // the result of handle decides whether the web view still loads it.
                    return SchemeRouter.handle(activity, link);
                }
                // With no screen client this is false, so the web view loads the link itself.
                return viewClient != null && viewClient.shouldOverrideUrlLoading(view, link);
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                if (viewClient != null) {
                    viewClient.onPageStarted(view, link, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                // Hides the loading state shown by init; this runs for every finished page, later
                // navigations included.
                if (host != null) {
                    host.hideLoading();
                }
                if (viewClient != null) {
                    viewClient.onPageFinished(view, link);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (viewClient != null) {
                    viewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeClient != null) {
                    chromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClient != null) {
                    chromeClient.onReceivedTitle(view, title);
                }
            }
        });
        // Shown just before loadUrl and hidden again by onPageFinished.
        if (host != null) {
            host.showLoading();
        }
        webView.loadUrl(url);
    }

    public void setWebViewClient(WebViewClient client) {
        this.viewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
    }

    public void setCallbacks(WebViewCallbacks callbacks) {
        this.callbacks = callbacks != null ? callbacks : new WebViewCallbacks();
    }

    @Override
    public void initShare(Share share) {
        callbacks.setShare(share);
    }

    /**
     * A bridge call of the page: method names the request, callback the page's callback name, param
     * its JSON arguments. An unknown method is answered as failed.
     */
    @Override
    public void callBridge(String method, String callback, String param) {
        // Uses the URL the view shows now, not the starting one, so a page that has moved to an
        // untrusted host gets no effect and no answer.
        if (webView == null || !isTrusted(webView.getUrl())) {
            return;
        }
        if ("navHide".equals(method)) {
            callbacks.hideNav();
        } else if ("navShow".equals(method)) {
            callbacks.showNav();
        } else if ("loadFinish".equals(method)) {
            callbacks.hideProgress();
        } else if (!TextUtils.isEmpty(callback)) {
            // Unknown methods are answered only when the page named a callback; method "pay" with
            // callback "cb1" calls _wd_callback with
            // {"name":"cb1","args":{"succeed":"false","reason":"unsupported: pay"},"ext":""}.
            callJs("_wd_callback", buildCallbackParam(callback, false, "unsupported: " + method));
        }
    }

    /** Calls the page's function with one argument (a JSON text from buildCallbackParam). */
    public void callJs(String function, String param) {
        if (webView == null || TextUtils.isEmpty(function)) {
            return;
        }
        // Gives javascript:_wd_callback('{...}') for a text argument and javascript:fn() for null,
        // so the page receives the JSON as a string; the script's result is ignored.
        String script = "javascript:" + function + "(" + (param == null ? "" : "'" + param + "'") + ")";
        webView.evaluateJavascript(script, null);
    }

    /** {"name": callback, "args": {"succeed": "true"|"false", "reason": reason}, "ext": ""}. */
    public static String buildCallbackParam(String name, boolean succeed, String reason) {
        JSONObject set = new JSONObject();
        try {
            set.put("name", name);
            JSONObject args = new JSONObject();
            args.put("succeed", String.valueOf(succeed));
            args.put("reason", reason);
            set.put("args", args);
            set.put("ext", "");
        } catch (JSONException e) {
            // A failed put returns null, which makes callJs call the function with no argument.
            return null;
        }
        return set.toString();
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onActivityResult(int requestCode, Intent data) {
        // a screen opened by the page came back: let the page refresh its state
        if (webView != null && data != null) {
            // The request code travels as the reason of a successful cb_activityResult reply; a
            // null result intent sends nothing.
            callJs("_wd_callback", buildCallbackParam("cb_activityResult", true, String.valueOf(requestCode)));
        }
    }

    public void onCommentSuccess() {
        if (webView != null) {
            webView.reload();
        }
    }

    /** Goes back in the page's history; false when there is none (the screen closes then). */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        if (webView != null) {
            // Detaches the bridge so the page can no longer call it; onDetach later takes the view
            // out of its parent and destroys it.
            webView.stopLoading();
            webView.removeJavascriptInterface(JavascriptNative.JAVASCRIPT_NATIVE_OBJECT);
        }
    }

    public void onDetach() {
        if (webView != null) {
            // The view leaves its parent, if it has one, before it is destroyed.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    /**
     * True when the host equals a listed domain or ends with it after a dot: with example.com both
     * example.com and shop.example.com pass but badexample.com does not; a listed .example.com
     * admits only subdomains.
     */
    private static boolean isTrusted(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        // A link without a host, such as a relative path, counts as untrusted.
        String hostName = Uri.parse(link).getHost();
        if (TextUtils.isEmpty(hostName)) {
            return false;
        }
        for (String domain : ShareLinks.trustedDomains) {
            if (hostName.equals(domain) || hostName.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Hosts a WebView in a fragment. It loads the "url" argument and shows a loading or error overlay
 * driven by the WebViewClient callbacks. For each navigation it decides whether to handle the link
 * in the app, route it, open it externally or load it in place. A JavaScript bridge is attached
 * only when the starting page's host matches AppConfig.trustedHosts, and such pages can pass a
 * Share object back through it. Share results arriving over EventBus are sent into the page as a
 * javascript: URL with escaped string arguments, and onDestroyView unregisters from EventBus and
 * destroys the WebView.
 */
package com.zalmetra.component.network.webview.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmetra.component.config.AppConfig;
import com.zalmetra.component.event.ShareEvent;
import com.zalmetra.component.network.webview.JavascriptNative;
import com.zalmetra.component.protocol.ShareResponse;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.util.app.DisplayUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.router.UrlRouter;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.account.session.SessionManager;
import com.zalmetra.mobileshop.biz.share.manager.ShareManager;
import com.zalmetra.mobileshop.biz.share.protocol.Share;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingWebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 一个WebView的Fragment
 */
@Deprecated
public class WebFragment extends BaseFragment {
    private String url;
    private LoadingView loadingView;
    private ShoppingWebView webView;
    /**
     * Set by either error callback and cleared at each page start, so onPageFinished, which also
     * fires after a failed load, leaves the error overlay visible.
     */
    private boolean loadFailed;
    private ShareManager shareManager;
    /**
     * Filled only through the bridge's initShare, which exists only when the starting host is
     * trusted.
     */
    private Share share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareManager = new ShareManager(getContext());
        // onDestroyView unregisters, so onCreateView registers again when a view is rebuilt on the
        // same instance; without that check the new view would get no share events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mRoot = inflater.inflate(R.layout.fragment_webview, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The WebView is built in code and added to the inflated root; -1 for both sizes is
        // MATCH_PARENT.
        webView = new ShoppingWebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        ((ViewGroup) mRoot).addView(webView);
        url = getArguments().getString("url");
        // A missing or empty url shows a toast and finishes the host activity; no client, settings
        // or listeners are set and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            getContext();
            DisplayUtils.showToast("地址已失效，请刷新数据重新打开");
            getActivity().finish();
        } else {
            // Computed once from the starting url and captured by the client below, so later links
            // are compared with where browsing began, not with the current page.
            final boolean isTrustedHost = WebFragment.isTrustedHost(url);
            this.loadingView = (LoadingView) mRoot.findViewById(R.id.loading);
            // Colour 0 is fully transparent, so the page stays visible behind the overlay.
            this.loadingView.setBackgroundColor(0);
            this.loadingView.setRetryBtnClick(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    WebFragment.this.webView.reload();
                    WebFragment.this.loadingView.show();
                }
            });
            if (isTrustedHost) {
                // Exposed to page scripts as "ZalmetraJsObject"; callBridge is accepted but does
                // nothing.
                this.webView.addJavascriptInterface(new JavascriptNative(new JavascriptNative.JsCallback() {
                    @Override
                    public final void initShare(Share share) {
                        WebFragment.this.share = share;
                    }

                    @Override
                    public final void callBridge(String method, String args, String callback) {
                    }
                }), "ZalmetraJsObject");
            }
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public final void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                }

                @Override
                public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    WebFragment.this.loadingView.show();
                    WebFragment.this.loadFailed = false;
                }

                @Override
                public final void onPageFinished(WebView view, String url) {
                    // Skipping hide() after an error keeps the error view and its retry button on
                    // screen.
                    if (!WebFragment.this.loadFailed) {
                        WebFragment.this.loadingView.hide();
                    }
                }

                @Override
                public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    WebFragment.this.loadingView.showError();
                    WebFragment.this.loadFailed = true;
                }

                @Override
                public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling aborts the load instead of continuing past the certificate error,
                    // and the error overlay is shown.
                    handler.cancel();
                    WebFragment.this.loadingView.showError();
                    WebFragment.this.loadFailed = true;
                }

                @Override
                public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Checks run in a fixed order: app scheme, the weixin_login action, the
                    // router, then the host rule; every branch returns true, so the WebView never
                    // does its default handling. Example: after starting on a trusted host, a link
                    // to an untrusted host goes to an external app; after starting on an untrusted
                    // host, each unhandled link loads in this view.
                    if (WebFragment.this.handleAppScheme(url)) {
                        return true;
                    }
                    // When the account is already logged in and bound, a weixin_login link only
                    // reloads the current page.
                    if ("weixin_login".equals(UrlRouter.parseAction(url)) && SessionManager.isLoggedIn() && UserInfo.getCurrent().weixinBind) {
                        WebFragment.this.webView.reload();
                        return true;
                    } else if (UrlRouter.route(WebFragment.this.getContext(), url)) {
                        return true;
                    } else if (isTrustedHost && !WebFragment.isTrustedHost(url)) {
                        WebFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        return true;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                }
            });
            // Downloads are not fetched here; the URL is handed to whatever app handles a VIEW
            // intent.
            this.webView.setDownloadListener(new DownloadListener() {
                @Override
                public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    WebFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
            });
            // A 25 percent initial scale works with the wide viewport and overview mode to fit
            // desktop-width pages on screen.
            this.webView.setInitialScale(25);
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Appends a marker to the default user agent so pages can tell they run inside the
            // app.
            settings.setUserAgentString(settings.getUserAgentString() + " zalmetra_agent_android");
            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public final void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public final void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    "onProgressChanged newProgress=".concat(String.valueOf(newProgress));
                }
            };
            this.webView.setWebChromeClient(webChromeClient);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.loadUrl(this.url);
        }
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the only one handled; resultCode -1 is Activity.RESULT_OK and reloads
        // the page, and any other result, including a cancel, shows a toast.
        if (requestCode == 1) {
            if (resultCode == -1) {
                this.webView.reload();
            } else {
                getContext();
                DisplayUtils.showToast("绑定失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent event) {
        int type = event.getType();
        // Type 4 starts a share only when the event has a URL, but the page is told "0" with the
        // event result either way; type 19 sends "1"; other types are ignored.
        if (4 == type) {
            int platformCode = event.getId();
            String shareUrl = event.getUrl();
            if (!TextUtils.isEmpty(shareUrl)) {
                // Only the (String, Object) onResult reloads the page; the ShareResponse overload
                // does nothing.
                this.shareManager.share(platformCode, shareUrl, new BannerView.ResultCallback() {
                    @Override
                    public final void onResult(String action, Object resultData) {
                        reloadPage();
                    }

                    private void reloadPage() {
                        WebFragment.this.webView.reload();
                    }

                    @Override
                    public final void onResult(String url, ShareResponse response) {
                    }
                });
            }
            callJs("_wd_jsShareCallback", new String[]{"0", event.getResult()});
        } else if (19 == type) {
            callJs("_wd_jsShareCallback", new String[]{"1", event.getResult()});
        }
    }

    private void callJs(String method, String[] params) {
        // Builds a script such as javascript:_wd_jsShareCallback('0','ok') from
        // callJs("_wd_jsShareCallback", {"0", "ok"}); exactly two params are read, so the array
        // needs at least two elements or the loop throws ArrayIndexOutOfBoundsException.
        StringBuilder script = new StringBuilder("javascript:" + method + "(");
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                script.append(",");
            }
            script.append("'").append(escapeJsString(params[i])).append("'");
        }
        script.append(")");
        this.webView.loadUrl(script.toString());
    }

    private static String escapeJsString(String value) {
        // A null value turns into the text "null" instead of throwing.
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII letters and digits pass through; every other char, including quotes,
            // backslashes and non-ASCII text, is escaped, so it cannot end the single-quoted JS
            // string.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                escaped.append(c);
            } else {
                escaped.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return escaped.toString();
    }

    @Override
    public final boolean onBackPressed() {
        // Returning false when there is no history lets the host handle Back; otherwise the
        // WebView steps back and the press is consumed.
        if (!this.webView.canGoBack()) {
            return false;
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        this.webView.removeAllViews();
        this.webView.destroy();
        this.webView = null;
    }

    private static boolean isTrustedHost(String url) {
        String host = Uri.parse(url).getHost();
        // An empty url, a URL with no host, and empty entries in the list never match.
        if (!TextUtils.isEmpty(url)) {
            for (String trustedHost : AppConfig.trustedHosts) {
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(trustedHost)) {
                    // The suffix always starts with a dot, so for "example.com" the host
                    // "shop.example.com" matches but "badexample.com" does not; an entry written
                    // as ".example.com" matches subdomains only, since the bare host never equals
                    // it.
                    String suffix = trustedHost.startsWith(".") ? trustedHost : "." + trustedHost;
                    if (host.equals(trustedHost) || host.endsWith(suffix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean handleAppScheme(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("zalmetra")) {
            Uri uri = Uri.parse(url);
            String schemeName = uri.getScheme();
            String authority = uri.getHost();
            if ("zalmetra".equals(schemeName) && "webview".equals(authority)) {
                String lastPathSegment = uri.getLastPathSegment();
                if (TextUtils.isEmpty(lastPathSegment)) {
                    return false;
                }
                if ("close".equals(lastPathSegment)) {
                    getActivity().finish();
                    return true;
                }
            }
        }
        return false;
    }
}

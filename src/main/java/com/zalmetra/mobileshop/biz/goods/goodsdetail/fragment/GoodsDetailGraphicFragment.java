/*
 * Shows a web page in a WebView inside a vertically scrolling fragment, and switches between a
 * loading view and the page as each load starts, finishes or fails. The title and url must be set
 * before onCreateView runs: the url is loaded only there, and the title serves as the scroll key.
 * A nested WebViewClient offers each link to SchemeRouter first and loads it in place only when
 * the router declines it. The fragment's start, stop and destroy callbacks resume, pause and
 * destroy the WebView.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.click.SchemeRouter;

import com.zalmetra.component.ui.fragment.VerticalScrollFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

// 商品详情页图文详情Fragment
public class GoodsDetailGraphicFragment extends VerticalScrollFragment {
    private String title;
    private String url;
    private WebView webView;
    private LoadingView loadingView;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so that an onPageFinished arriving
     * after an error does not show the WebView over the network error view.
     */
    private boolean loadFailed;

    @Override
    public String getScrollKey() {
        // Null until setTitle is called.
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isAtTop() {
        // Returns false before onCreateView has created the WebView, then true only when the page
        // is scrolled exactly to its top.
        return this.webView != null && this.webView.getScrollY() == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout parameters are dropped at inflation.
        View rootView = inflater.inflate(R.layout.fragment_goods_detail_web, null);
        this.loadingView = (LoadingView)rootView.findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            public void onClick(View view) {
                // Retry reloads the WebView's current page, which runs the loading cycle again
                // through onPageStarted.
                webView.reload();
            }
        });
        this.webView = (WebView)rootView.findViewById(R.id.webView);
        this.webView.setWebViewClient(new GraphicWebViewClient());
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置WebView是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用，默认是false，不使用内置变焦
        webSettings.setBuiltInZoomControls(true);
        //设置WebView是否应该支持使用屏幕控件或手势进行缩放，默认是true，支持缩放
        webSettings.setSupportZoom(true);
        //不显示屏幕上的缩放控件
        webSettings.setDisplayZoomControls(false);
        //填充自定义UserAgent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " zalmetra_agent_android");
        //禁用JavaScript，并只使用自定义UserAgent
        webSettings.setJavaScriptEnabled(false);
        webSettings.setUserAgentString("zalmetra_agent_android");
        // A null or empty url skips loading and leaves the WebView blank; setUrl after this point
        // has no effect, because the page is loaded only here.
        if (!TextUtils.isEmpty(this.url)) {
            this.webView.loadUrl(this.url);
        }
        return rootView;
    }

    public void onDestroy() {
        this.webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The WebView's resume and pause follow the fragment's start and stop, not its resume and
        // pause.
        this.webView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.webView.onPause();
    }

    private class GraphicWebViewClient extends WebViewClient {
        private GraphicWebViewClient() {
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // SchemeRouter gets first chance at every link the page navigates to; when it returns
            // false the url is loaded here, and returning true keeps the WebView from loading it
            // again on its own.
            if (!SchemeRouter.openLink(GoodsDetailGraphicFragment.this.getActivity(), url)) {
                GoodsDetailGraphicFragment.this.webView.loadUrl(url);
            }
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page resets the error flag and hides the WebView behind the loading view
            // until onPageFinished decides what to show.
            GoodsDetailGraphicFragment.this.loadFailed = false;
            GoodsDetailGraphicFragment.this.loadingView.showLoading();
            GoodsDetailGraphicFragment.this.webView.setVisibility(View.GONE);
        }

        public void onPageFinished(WebView view, String url) {
            // Skipped after an error so the network error view stays up; a clean load shows the
            // page and hides the loader.
            if (!GoodsDetailGraphicFragment.this.loadFailed) {
                GoodsDetailGraphicFragment.this.webView.setVisibility(View.VISIBLE);
                GoodsDetailGraphicFragment.this.loadingView.hide();
            }
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            GoodsDetailGraphicFragment.this.loadingView.showNetworkError();
            GoodsDetailGraphicFragment.this.webView.setVisibility(View.GONE);
            // The flag is set last, but it is only read later in onPageFinished, so the order
            // within this method does not matter.
            GoodsDetailGraphicFragment.this.loadFailed = true;
        }
    }
}

/*
 * Checkout section that shows a web page in a WebView, taking the URL and title from the fragment
 * arguments. A WebViewClient switches between the loading view and the page. Each page start shows
 * loading and each error shows the network error. A finished page is revealed only when no error
 * was recorded for that load. Checkout selection changes are ignored.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.checkout.CheckoutData;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

public class CheckOrderWebFragment extends CheckOrderFragment {

    private WebView webView;
    private String title;
    private LoadingView loadingView;
    /**
     * Set by onReceivedError and cleared at each onPageStarted. onPageFinished still fires after a
     * failed load, and this flag stops it from hiding the error view.
     */
    private boolean loadFailed;

    @Override
    public void bindOrder(CheckoutData order) {
        super.bindOrder(order);
    }

    @Override
    public String getTitle() {
        return title;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void createContent(LayoutInflater inflater, @Nullable LinearLayout parent) {
        // getArguments must be non-null here. A missing weburl only skips loading the page.
        String webUrl = getArguments().getString("weburl");
        title = getArguments().getString("title");
        View rootView = inflater.inflate(R.layout.check_order_frag_web, parent);
        webView = (WebView)rootView.findViewById(R.id.check_order_webview);
        loadingView = (LoadingView)rootView.findViewById(R.id.loading);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed) {
                    loadingView.hide();
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.showLoading();
                webView.setVisibility(View.GONE);
                loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showNetworkError();
                webView.setVisibility(View.GONE);
                loadFailed = true;
            }
        });
        WebSettings settings = webView.getSettings();
        // The page is laid out in a wide viewport and zoomed out to fit its width, and the user
        // cannot zoom.
        webView.setInitialScale(25);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // Appends a marker to the default user agent string, which the loaded pages receive with
        // their requests.
        settings.setUserAgentString(settings.getUserAgentString() + " zalmetra_agent_android");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (webUrl != null) {
            webView.loadUrl(webUrl);
        }
    }


    @Override
    public void onSelectionChanged(Address address, Bonus bonus, Payment payment, HbFqCell selectedFqCell, CouponSecret couponSecret, String adultInfo) {

    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy. createContent must have run first, or
        // webView is null here.
        webView.destroy();
        super.onDestroy();
    }
}

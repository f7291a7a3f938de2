/*
 * Hosts a WebView whose setup, lifecycle and JavaScript bridge are handed to a WebViewController
 * built in onCreateView from the url argument. Bridge actions (share, nav bar style) and page
 * title changes flow from the controller's listeners to an optional WebEventListener. Page load
 * callbacks switch a LoadingView overlay between loading, hidden and network error, and the error
 * state has a retry button. mBridge is only set in onCreateView, so the back, result, share,
 * bridge and lifecycle methods that use it need the view to exist first.
 */
package com.zalmetra.component.ui.webview.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.webview.JavascriptNative;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import app.webview.WebViewController;
import json.model.ModuleStyle;
import app.util3.ViewUtils;

public class WebBaseFragment extends BaseFragment implements JavascriptNative.BridgeCallback, WebViewController.ShareStateListener {
    private WebView mWebView;
    private LoadingView mLoadingView;
    /**
     * onReceivedError sets this and onPageStarted clears it, so onPageFinished for a failed load
     * leaves the network error view showing instead of hiding it.
     */
    private boolean pageError;
    protected WebViewController mBridge;
    /**
     * Optional; each forwarding callback checks it for null.
     */
    private WebEventListener listener;

    @Override
    public boolean isLazyLoad() {
        return mBridge.handleBackPress();
    }

    public void setListener(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShareFinished() {
    }

    @Override
    public void onShareStarted() {
    }

    /**
     * Share state from ShareStateListener is passed to the controller, while onShareStarted and
     * onShareFinished ignore the event.
     */
    @Override
    public void onWdShare(Share share) {
        mBridge.onWdShare(share);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        mWebView = view.findViewById(R.id.webView);
        mLoadingView = view.findViewById(R.id.loading);
        // getArguments() must be set, or this throws NullPointerException. If the url key is
        // missing, null is passed to the controller.
        String url = getArguments().getString("url");
        mBridge = new WebViewController(mWebView, url, getActivity(), this);
        mBridge.setupWebView();
        // 修改loading view
        int size = ViewUtils.dpToPxOrZero(getActivity(), 35);
        // Resizes the spinner to a centered 35dp square and stretches the loading layout to fill
        // its parent. Because the layout is clickable, it consumes touches that land on it.
        View loadingLayout = mLoadingView.findViewById(R.id.loading_layout);
        View loadingImage = mLoadingView.findViewById(R.id.loading_progress);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        loadingImage.setLayoutParams(lp);
        ViewGroup.LayoutParams params = loadingLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingLayout.requestLayout();
        loadingLayout.setClickable(true);
        mLoadingView.setBackgroundColor(Color.TRANSPARENT);
        // 设置loading 重试按钮回调
        mLoadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload also triggers onPageStarted, which resets pageError and shows loading
                // again.
                mWebView.reload();
                mLoadingView.showLoading();
            }
        });
        mBridge.setListener(new WebViewController.NativeActionListener() {
            @Override
            public void onShare(Share share) {
                // A null share is dropped here, whereas onSetNavBar forwards a null style.
                if (listener != null && share != null) {
                    listener.onShare(share);
                }
            }

            @Override
            public void onSetNavBar(ModuleStyle style) {
                if (listener != null) {
                    listener.onSetNavBar(style);
                }
            }
        });
        mBridge.setChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onTitleChanged(title);
                }
            }
        });
        mBridge.setViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageError) {
                    mLoadingView.hide();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageError = false;
                mLoadingView.showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadingView.showNetworkError();
                pageError = true;
            }
        });
        return view;
    }

    /**
     * Fragments get onDestroy before onDetach, so release() runs before destroyWebView().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBridge.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mBridge.destroyWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBridge.pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBridge.resumeWebView();
    }

    /**
     * Calls from JavascriptNative arriving through BridgeCallback go straight to the controller.
     */
    @Override
    public void onBridgeCall(String handlerName, String arg0, String arg1) {
        mBridge.onBridgeCall(handlerName, arg0, arg1);
    }

    /**
     * Receives page events from the controller: share requests and nav bar styles, plus titles
     * from WebChromeClient.onReceivedTitle.
     */
    public interface WebEventListener {
        void onShare(Share share);
        void onTitleChanged(String title);
        void onSetNavBar(ModuleStyle style);
    }
}

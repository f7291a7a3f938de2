/*
 * A fragment that shows a web page whose URL comes from its arguments, which setUrl sets.
 * onCreateView inflates the layout, builds and initialises a WebViewHelper, restyles the loading
 * overlay and registers share, title and page-state handlers. Share and title events reach the
 * listener only when it is a DefaultListener. As a JsCallback it passes initShare and callBridge
 * straight to the helper. The fragment lifecycle calls are forwarded to the helper as well.
 */
package com.zalmetra.component.network.webview.ui;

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

import com.zalmetra.component.network.webview.JavascriptNative;
import com.zalmetra.component.network.webview.helper.WebViewHelper;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.util.app.DisplayUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

public class WebBaseFragment extends BaseFragment implements JavascriptNative.JsCallback, WebViewHelper.HostCallbacks {
    /** WebView */
    private WebView webView;

    /**
     * Created in onCreateView; the lifecycle forwards below need it to exist.
     */
    private WebViewHelper webHelper;
    /**
     * Set on a load error and cleared on the next page start, so onPageFinished does not hide the
     * error view.
     */
    private boolean pageFailed;

    private LoadingView loadingView;

    /**
     * Typed as an empty marker interface; only a DefaultListener receives any events.
     */
    private FragmentListener listener;

    /**
     * 设置回调监听
     */
    public final void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    /**
     * 设置显示的URL，在onCreateView前调用
     *
     * @param url 显示的地址
     */
    public final void setUrl(String url) {
        // Replaces the whole arguments bundle with one that holds only "url".
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);

        // Requires setUrl to have run; without arguments getArguments returns null. This value is
        // captured once and passed to the listener as the page address even after the user
        // navigates elsewhere.
        final String url = getArguments().getString("url");
        // The host activity supplies the context, and this fragment supplies the HostCallbacks.
        webHelper = new WebViewHelper(webView, url, getActivity(), this);
        webHelper.init();
        // 重新设置LoadingView
        int contentLength = DisplayUtils.dp2px(getActivity(), 35);
        View loadingLayout = loadingView.findViewById(R.id.loading_layout);
        View loadingProgressLayout = loadingView.findViewById(R.id.loading_progress);

        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(contentLength, contentLength);
        progressParams.gravity = Gravity.CENTER;
        loadingProgressLayout.setLayoutParams(progressParams);

        ViewGroup.LayoutParams layoutParams = loadingLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingLayout.requestLayout();
        // A clickable overlay takes touches, so taps do not fall through to the WebView.
        loadingLayout.setClickable(true);

        loadingView.setBackgroundColor(Color.TRANSPARENT);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads and shows the spinner at once.
                webView.reload();
                loadingView.showLoading();
            }
        });

        webHelper.setCallbacks(new WebViewHelper.WebViewCallbacks() {
            @Override
            public void setShare(Share share) {
                // Nothing is sent when there is no listener or the share is null.
                if (listener != null && share != null) {
                    if (listener instanceof DefaultListener) {
                        ((DefaultListener) listener).onShare(share, url);
                    }
                }
            }
        });
        // Only the title callback is overridden; progress events are not shown anywhere in this
        // fragment.
        webHelper.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    if (listener instanceof DefaultListener) {
                        ((DefaultListener) listener).onTitle(title, url);
                    }
                }
            }
        });

        webHelper.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFailed = false;
                loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageFailed){
                    loadingView.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showError();
                // Set after the error is shown; onPageFinished checks it to keep that view up.
                pageFailed = true;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        webHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webHelper.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webHelper.onActivityResult(requestCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webHelper.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        webHelper.onDetach();
    }

    /**
     * An empty marker type; events are sent only to listeners that extend DefaultListener.
     */
    public interface FragmentListener {
    }

    /**
     * 默认实现Fragment监听接口
     */
    public static class DefaultListener implements FragmentListener {

        /**
         * 标题获取
         * @param title 标题文字
         * @param url 当前地址
         */
        public void onTitle(String title, String url) {
        }

        /**
         * 分享
         * @param share 分享参数
         * @param url 当前地址
         */
        public void onShare(Share share, String url) {
        }
    }

    /**
     * Sent straight to the helper without notifying the listener.
     */
    @Override
    public final void initShare(Share share) {
        // js通过WonderfullJsObject#_wd_initWdShare方法调用过来，调用单独实现，不用转出去
        webHelper.initShare(share);
    }

    @Override
    public final void callBridge(String method, String callback, String param) {
        // js通过WonderfullJsObject#_wd_bridge方法调用过来，调用单独实现，不用转出去
        webHelper.callBridge(method, callback, param);
    }

    /**
     * No-op because the WebViewClient above drives the LoadingView.
     */
    @Override
    public final void showLoading() {
        // 在loadingView里面
    }

    @Override
    public final void hideLoading() {
        // 在loadingView里面
    }
}

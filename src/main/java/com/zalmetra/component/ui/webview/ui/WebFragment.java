/*
 * Fragment that adds a ShoppingWebView in code to the inflated fragment_webview root and talks to
 * the page by loading javascript: URLs. It stays registered with the EventBus for the lifetime of
 * its view. Events of type 4 and 19 become calls to the page's _wd_jsShareCallback. A type 4 event
 * with a share id is also reported through ShareApi, and the page reloads when that report
 * succeeds. A result for request code 1 either reloads the page or shows a toast.
 */
package com.zalmetra.component.ui.webview.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingWebView;

import app.net.callback.TaskCallback;
import app.share.api.ShareApi;
import event.EventMessage;
import notice.RequestError;
import app.util3.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

@Deprecated
public class WebFragment extends BaseFragment {
    private ShoppingWebView webView;
    private ShareApi shareManager;

    // 分享操作
    private void callJsFunction(String jsFunction, String[] paramsArray) {
        // Builds javascript:fn('a','b') with each parameter in single quotes. Backslashes are
        // escaped before quotes so that the escapes added for quotes are not doubled. For example,
        // f with {"0", "it's"} gives javascript:f('0','it\'s'), and a null parameter is appended
        // as 'null'.
        StringBuilder sb = new StringBuilder("javascript:").append(jsFunction).append("(");
        for(int i = 0; i < paramsArray.length; i++)
        {
            if(i > 0)
            {
                sb.append(",");
            }
            String param = paramsArray[i];
            if (param != null) {
                // 转义反斜杠和单引号，避免参数破坏js字符串
                param = param.replace("\\", "\\\\").replace("'", "\\'");
            }
            sb.append("'")
                    .append(param)
                    .append("'");
        }

        sb.append(")");

        webView.loadUrl(sb.toString());
    }

    /**
     * Returns true when it used the back action to go back in the page history.
     */
    @Override
    public boolean isLazyLoad() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // 绑定成功
                webView.reload();
            } else {
                // Any result other than RESULT_OK, including cancel, shows the failure toast.
                ViewUtils.showBottomToast(getContext(), "绑定失败");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which comes before onCreateView where EventBus registration
        // happens, so onEvent has a share manager.
        shareManager = new ShareApi(getContext());
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is cast to ViewGroup, so the layout's root must be one.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = new ShoppingWebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) root).addView(webView);
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first means no later event reaches the view destroyed on the next line.
        EventBus.getDefault().unregister(this);
        webView.destroy();
    }

    /**
     * Delivery on the main thread keeps the WebView calls below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        int type = eventMessage.getType();
        if (4 == type) {
            int source = eventMessage.getCode();
            String shareId = eventMessage.getText();
            if (!TextUtils.isEmpty(shareId)) {
                // Success reloads the page whatever the Boolean result is, and errors are ignored.
                shareManager.reportShareActivity(source, shareId, new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(String taskType, boolean isCache, Boolean result) {
                        webView.reload();
                    }
                    @Override
                    public void onMessage(String taskType, RequestError error) {
                    }
                });
            }
            // Sent at once for every type 4 event, whether or not a share id was present, and
            // before the report finishes.
            callJsFunction("_wd_jsShareCallback", new String[]{"0", eventMessage.getData()});
        } else if (19 == type) {
            callJsFunction("_wd_jsShareCallback", new String[]{"1", eventMessage.getData()});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}

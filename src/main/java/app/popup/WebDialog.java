/*
 * Dialog that shows a web page under a title bar, anchored to the bottom of the screen. The
 * constructor wires the close button and configures the WebView for JavaScript, a wide viewport
 * fitted to overview, and pinch zoom without on-screen controls. It also gives the window a height
 * of 330dp at the bottom with its own animation style. showPage then sets the title, starts
 * loading the URL and shows the dialog.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

/**
 * 显示网页对话框
 */
public class WebDialog extends Dialog {
    private WebView webView;
    private TextView titleView;

    public WebDialog(Context context) {
        super(context, R.style.Dialog_Bottom);
        setContentView(R.layout.dialog_web);
        findViewById(R.id.dialog_close).setOnClickListener(new WebDialogCloseListener(this));
        webView = (WebView) findViewById(R.id.dialog_webview);
        WebSettings settings = webView.getSettings();
        // 与js交互
        settings.setJavaScriptEnabled(true);
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Keeps the default user agent text and appends a token that loaded pages can read.
        settings.setUserAgentString(settings.getUserAgentString() + " shop_agent_android");

        titleView = (TextView) findViewById(R.id.dialog_title);
        Window win = getWindow();
        // getWindow can be null, in which case the default size and position stay.
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.height = ViewUtils.dpToPxOrZero(getContext(), 330);
            params.windowAnimations = R.style.animDialogBottom;
            params.gravity = Gravity.BOTTOM;
            win.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
    }

    public void showPage(String url, String title) {
        titleView.setText(title);
        webView.loadUrl(url);
        super.show();
    }

    @Override
    public void show() {
        super.show();
    }
}

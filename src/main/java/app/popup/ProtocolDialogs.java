/*
 * Builds and shows the two user agreement and privacy policy dialogs, both non-cancelable and 80%
 * of the screen wide. Each message is a SpannableStringBuilder with two red ClickableSpans over
 * the bracketed document titles, made tappable by LinkMovementMethod. A tap opens the document in
 * ShoppingWebActivity when DisplayOptionPrefs.isProtocolShown() is true, and otherwise through an
 * ACTION_VIEW intent. Button clicks go to DialogClickListener, which dismisses and reports to the
 * ProtocolCallback. The first dialog sizes its height to its measured content, while the
 * agree-again dialog wraps content.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.R;

import app.dialog.DialogUtils;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;

public class ProtocolDialogs {
    /**
     * 用户协议与隐私政策对话框
     */
    public static Dialog createProtocolDialog(final Context context, ProtocolCallback callback)
    {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.main_page_protocol_dialog_layout,null);
        dialog.setContentView(view);
        // Outside touches and, set further down, the back key cannot close this dialog, so the
        // user leaves it through a button.
        dialog.setCanceledOnTouchOutside(false);

        TextView cl = view.findViewById(R.id.dialog_ok);
        // DialogClickListener maps action 2 to onAgree and action 3 to onDisagree.
        cl.setOnClickListener(new DialogClickListener(dialog, callback, 2));

        cl = view.findViewById(R.id.dialog_cancel);
        cl.setOnClickListener(new DialogClickListener(dialog, callback, 3));

        TextView textView = view.findViewById(R.id.last_one);

        // The span offsets below are fixed char indices into this text: 23 to 31 covers 《用户服务协议》
        // and 32 to 38 covers 《隐私政策》, end exclusive, so any change to the wording must move them
        // too.
        String content = "【请注意】您点击同意即表示您已阅读并同意我们的《用户服务协议》和《隐私政策》。我们将尽全力保护您的个人信息及合法权益，再次感谢您的信任！";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The flag picks the viewer: true opens the app's web activity, false hands the
                // link to whatever app handles ACTION_VIEW.
                if(DisplayOptionPrefs.isProtocolShown()) {
                    ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=422", false);
                } else {
                    Uri uri = Uri.parse("https://m.shop.example/user/rulesdown?act_id=422");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置内容颜色
                ds.setColor(Color.RED);
            }
        };
        spannableString.setSpan(clickableSpan1, 23, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(DisplayOptionPrefs.isProtocolShown()) {
                    ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=507", false);
                } else {
                    Uri uri = Uri.parse("https://m.shop.example/user/rulesdown?act_id=507");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置内容颜色
                ds.setColor(Color.RED);
            }
        };
        spannableString.setSpan(clickableSpan2, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the spans are drawn but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击后的背景
        textView.setHighlightColor(Color.TRANSPARENT);

        int w = ViewUtils.getScreenWidth(context);
        int h = ViewUtils.getScreenHeight(context);
        // Caps are 80% of the screen, truncated: a 1080x1920 screen gives maxWidth 864 and
        // maxHeight 1536.
        w = (int) (w * 0.8);
        h = (int) (h * 0.8);

        final View content_container = view.findViewById(R.id.content_container);
        final View btn_container = view.findViewById(R.id.btn_container);

        final int maxWidth = w;
        final int maxHeight = h;
        int realHeight = 0;

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        // Measuring at exactly maxWidth and at most maxHeight gives the containers their heights
        // before the window is sized.
        view.measure(widthSpec, heightSpec);
        int top = view.getPaddingTop();
        // realHeight is the root's top and bottom padding plus the measured heights of the button
        // and content containers.
        realHeight += top;
        realHeight += view.getPaddingBottom();
        realHeight += btn_container.getMeasuredHeight();
        realHeight += content_container.getMeasuredHeight();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        dialog.setCancelable(false);
        params.width = (int) (ViewUtils.getScreenWidth(context) * 0.8);
        // The window takes the smaller of the measured height and the cap: on the screen above,
        // 1200 stays 1200 and 1700 becomes 1536. The width repeats the 80% calculation.
        params.height = (realHeight <= maxHeight) ? realHeight : maxHeight;

        DialogUtils.showWithLayoutParams(dialog, params);

        return dialog;
    }

    public static Dialog createAgreeDialog(final Context context, ProtocolCallback callback) {
        Dialog dialog = new Dialog(context, R.style.Dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.main_page_protocol_need_agree_dialog_layout, null);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        titleTv.setText(R.string.dialog_user_protocol_simple_title);

        // Offsets for this text: 21 to 29 spans 《用户服务协议》 and 30 to 36 spans 《隐私政策》, end exclusive;
        // they must follow any change to the wording.
        String content = "我们将充分尊重并保护您的隐私，您可再次查看《用户服务协议》和《隐私政策》。若您不同意隐私政策，我们将无法正常提供购买、客服、售后等服务。";
        TextView messageTv = (TextView) view.findViewById(R.id.dialog_msg);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // Link handling is the same as in createProtocolDialog.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(DisplayOptionPrefs.isProtocolShown()) {
                    ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=422", false);
                } else {
                    Uri uri = Uri.parse("https://m.shop.example/user/rulesdown?act_id=422");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置内容颜色
                ds.setColor(Color.RED);
            }
        };
        spannableString.setSpan(clickableSpan1, 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(DisplayOptionPrefs.isProtocolShown()) {
                    ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=507", false);
                } else {
                    Uri uri = Uri.parse("https://m.shop.example/user/rulesdown?act_id=507");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置内容颜色
                ds.setColor(Color.RED);
            }
        };
        spannableString.setSpan(clickableSpan2, 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(spannableString);
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击后的背景
        messageTv.setHighlightColor(Color.TRANSPARENT);

        TextView okBtn = (TextView) view.findViewById(R.id.dialog_ok);
        okBtn.setText(R.string.dialog_user_protocol_btn_agree_again);
        // Actions 0 and 1 map to onAgree and onDisagree.
        okBtn.setOnClickListener(new DialogClickListener(dialog, callback, 0));

        TextView cancelBtn = (TextView) view.findViewById(R.id.dialog_cancel);
        cancelBtn.setText(R.string.disagree_temp);
        cancelBtn.setOnClickListener(new DialogClickListener(dialog, callback, 1));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ViewUtils.getScreenWidth(context) * 0.8);
        // Height wraps content here with no cap, unlike createProtocolDialog.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        DialogUtils.showWithLayoutParams(dialog, params);

        return dialog;
    }

    /**
     * Receives the dialog outcome once dismiss has been called; when no callback was given,
     * neither method runs.
     */
    public interface ProtocolCallback {
        void onAgree();
        void onDisagree();
    }
}

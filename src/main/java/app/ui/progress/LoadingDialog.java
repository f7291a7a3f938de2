package app.ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalmetra.mobileshop.R;

/**
 * The spinner shown while a request runs: a small dark rounded box with a progress wheel in the
 * middle of the screen, or at a given distance from the top. It never dims the screen behind it.
 */
public class LoadingDialog extends Dialog {
    private final FrameLayout box;

    public LoadingDialog(Context context) {
        this(context, true);
    }

    /**
     * @param cancelable whether the back key closes the spinner
     */
    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.Dialog);
        int size = dp(context, 72);
        box = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        box.setBackground(bg);
        ProgressBar progress = new ProgressBar(context);
        progress.setId(R.id.loading_progress);
        progress.setIndeterminate(true);
        int wheel = dp(context, 36);
        box.addView(progress, new FrameLayout.LayoutParams(wheel, wheel, Gravity.CENTER));
        setContentView(box, new FrameLayout.LayoutParams(size, size));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Places the spinner this many pixels below the top of the screen instead of in the middle.
     */
    public void setTopMargin(int topMargin) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.y = topMargin;
        window.setAttributes(lp);
    }

    public void setOffset(int topMargin) {
        setTopMargin(topMargin);
    }

    /**
     * Places the spinner in the middle of a bottom panel that is this many pixels tall.
     */
    public void adjustHeight(int panelHeight) {
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        setTopMargin(Math.max(0, screenHeight - panelHeight / 2 - dp(getContext(), 72) / 2));
    }

    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

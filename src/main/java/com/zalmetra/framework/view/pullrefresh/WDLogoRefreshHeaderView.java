/*
 * A pull-to-refresh header that shows a circular progress view and a hint text. While the header
 * moves with no touch and no refresh running, progress is the pull distance over 90dp, and the
 * hint switches to the ready text at 1 or more. The animation starts on onRefresh and stops on
 * onReset. setColorFilter tints both children.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.zalmetra.framework.view.pullrefresh.swipe.SwipeRefreshHeaderLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.widget.ProgressView;

public class WDLogoRefreshHeaderView extends SwipeRefreshHeaderLayout {
    private ProgressView progressView;
    private TextView pullText;

    public WDLogoRefreshHeaderView(Context context) {
        this(context, null);
    }

    public WDLogoRefreshHeaderView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public WDLogoRefreshHeaderView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        inflate(context, R.layout.wd_pull_refresh_header_logo, this);
        progressView = (ProgressView) findViewById(R.id.progressView);
        // Auto start is off and progress is 0, so the circle stays empty and still until pulling
        // or refreshing drives it.
        progressView.setAutoStart(false);
        progressView.setCircleProgress(0);
        pullText = (TextView) findViewById(R.id.pullText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final void onRefresh() {
        progressView.startAnimation();
    }

    @Override
    public final void onPrepare() {
        Log.d("pullrefresh", "onPrepare()");
    }

    @Override
    public final void onMove(int y, boolean isTouch, boolean onRefreshing) {
        Log.d("pullrefresh", "onMove y =" + y);
        // Moves while the finger is down or a refresh runs leave the progress and text untouched.
        if (isTouch || onRefreshing) return;
        // Progress is not capped: half of the 90dp distance gives 0.5 and the normal hint, and 1.5
        // shows the ready hint.
        float progress = (float) y / UiUtil.dpToPx(getContext(), 90);
        progressView.setCircleProgress(progress);
        if (progress < 1) {
            pullText.setText(R.string.pull_refresh_header_hint_normal);
        } else {
            pullText.setText(R.string.pull_refresh_header_hint_ready);
        }
    }

    @Override
    public final void onRelease() {
        Log.d("pullrefresh", "onRelease()");
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onReset() {
        progressView.stopAnimation();
    }

    @Override
    public void setColorFilter(int color) {
        progressView.setColorFilter(color);
        pullText.setTextColor(color);
    }
}

/*
 * Refresh header that inflates a layout with a ProgressView and a hint TextView. It maps the pull
 * distance onto circular progress, measured against a 90dp header height. While the user drags, it
 * switches the hint between the "normal" and "ready" texts, can fade both views with the pull, and
 * forwards movement and reset to an optional PullProgressListener. The spinner runs from onRefresh
 * until onReset, which also hides the header.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.util3.ViewUtils;
import com.zalmetra.component.ui.view.ProgressView;
import com.zalmetra.component.ui.view.pullrefresh.swipe.PullProgressListener;
import com.zalmetra.component.ui.view.pullrefresh.swipe.SwipeRefreshHeaderLayout;
import com.zalmetra.mobileshop.R;

public class WDLogoRefreshHeaderView extends SwipeRefreshHeaderLayout {
    protected ProgressView progressView;
    protected TextView hintView;
    /**
     * When true, onMove sets the alpha of the progress view and the hint to the pull progress.
     */
    public boolean fadeWithPull = false;
    /**
     * Receives onMove and onReset after this header has handled them.
     */
    public PullProgressListener listener = null;
    protected int headerHeight;

    public WDLogoRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDLogoRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    /**
     * Runs from the constructor. The layout from getLayoutID must contain the progressView and
     * pullText ids, or the calls below fail.
     */
    protected void initViews() {
        inflate(getContext(), getLayoutID(), this);
        progressView = findViewById(R.id.progressView);
        // The spinner starts only in onRefresh; until then it shows progress drawn by hand.
        progressView.setAutoStart(false);
        progressView.setCircleProgress(0);
        hintView = findViewById(R.id.pullText);
        headerHeight = ViewUtils.dpToPxOrZero(getContext(), 90);
    }

    protected int getLayoutID() {
        return R.layout.wd_pull_refresh_header_logo;
    }

    @Override
    public void onPullDown(int offset) {
        androidx.exifinterface.media.DebugLog.logValue("onPullDown(), offset == ", offset, "pullrefresh");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        androidx.exifinterface.media.DebugLog.logValue("onMove y =", y, "pullrefresh");
        // Capped at 1. For example, with a 270px header, y = 135 gives 0.5 and y = 400 gives 1.
        float progress = Math.min(y / (float) headerHeight, 1F);
        // Only drags by the user update the circle and the hint. Automatic and completing moves
        // leave them as they are.
        if (!isComplete && !automatic) {
            progressView.setCircleProgress(progress);
            if (progress < 1F) {
                hintView.setText(R.string.pull_refresh_header_hint_normal);
            } else {
                hintView.setText(R.string.pull_refresh_header_hint_ready);
            }
        }
        // Fading uses the same capped progress, so both views are fully opaque once the pull
        // reaches the header height.
        if(fadeWithPull){
            progressView.setAlpha(progress);
            hintView.setAlpha(progress);
        }
        if(listener != null){
            listener.onMove(y, isComplete, automatic);
        }
    }

    @Override
    public void onRelease() {
        Log.d("pullrefresh", "onRelease()");
    }

    @Override
    public void onReset() {
        progressView.stopAnimation();
        // Resetting stops the spinner and hides the whole header view.
        this.setVisibility(View.GONE);
        Log.d("pullrefresh", "onReset()");
        if(listener != null){
            listener.onReset();
        }
    }

    @Override
    public void onComplete() {
        Log.d("pullrefresh", "onComplete()");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPrepare() {
        Log.d("pullrefresh", "onPrepare()");
    }

    @Override
    public void onRefresh() {
        progressView.startAnimation();
        Log.d("pullrefresh", "onRefresh()");
    }

    /**
     * Tints both the spinner and the hint text with one color.
     */
    @Override
    public void setColorFilter(int color){
        progressView.setColorFilter(color);
        hintView.setTextColor(color);
    }

}

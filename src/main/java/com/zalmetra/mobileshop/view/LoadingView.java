/*
 * Shows an overlay with four states: loading, network error, empty and content. Each show method
 * makes this view visible and shows exactly one of the three inner layouts, or, for content, hides
 * them all and this view too. An optional external content view is hidden in the three overlay
 * states and shown with content. The inner views are looked up in onFinishInflate, so the setters
 * need that to have run. The empty button calls the caller's listener, or without one opens main
 * tab 0.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.view.widget.ProgressView;

/**
 * 加载界面
 */
public class LoadingView extends FrameLayout {
    private View rootView;
    private ProgressView progressView;
    private View emptyView, networkLayout, loadingLayout;
    private View contentView;

    private TextView emptyMsgText, emptyBtn;
    private OnClickListener emptyClickListener;

    private ImageView emptyIcon;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.loading_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the lookups and listener setup are skipped, so the fields stay null
        // there.
        if (isInEditMode()) return;
        rootView = findViewById(R.id.loading_root);
        loadingLayout = findViewById(R.id.loading_layout);
        progressView = (ProgressView) findViewById(R.id.loading_progress);
        networkLayout = findViewById(R.id.network_layout);
        emptyView = findViewById(R.id.empty_view);
        emptyBtn = (TextView) findViewById(R.id.empty_btn);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyMsgText = (TextView) findViewById(R.id.empty_msg);
        emptyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyClickListener != null) {
                    emptyClickListener.onClick(v);
                } else {
                    ActivityUtils.openMainTab(getContext(), 0);
                }
            }
        });
        // setBackgroundColor is overridden below to paint rootView, so this makes the inner root
        // white rather than this FrameLayout.
        setBackgroundColor(Color.WHITE);
    }

    public void setYOffset(int offset) {
        rootView.setTranslationY(offset);
    }

    public void setEmptyMsg(String msg) {
        emptyMsgText.setText(msg);
    }

    public void setEmptyBtnVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the button keeps its space and the empty layout does not
        // shift.
        emptyBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setEmptyBtnText(String text) {
        emptyBtn.setText(text);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setEmptyIcon(int resId) {
        emptyIcon.setImageResource(resId);
    }

    public void setEmptyIcon(Drawable drawable) {
        emptyIcon.setImageDrawable(drawable);
    }

    public void setRetryBtnClick(OnClickListener onClickListener) {
        // The retry view is looked up on every call rather than kept in a field.
        findViewById(R.id.retry).setOnClickListener(onClickListener);
    }

    /**
     * A negative offset becomes a top margin and a non-negative one a bottom margin; for example,
     * -40 sets topMargin = 40 and 40 sets bottomMargin = 40. The opposite margin keeps whatever
     * value it had.
     */
    public void setProgressVerticalOffset(int offset) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        if (offset < 0) params.topMargin = -offset;
        else params.bottomMargin = offset;
        progressView.setLayoutParams(params);
    }

    public final void showLoading() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        networkLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        if (contentView != null) contentView.setVisibility(GONE);
    }

    public final void showNetworkError() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        networkLayout.setVisibility(VISIBLE);
        if (contentView != null) contentView.setVisibility(GONE);
    }

    public final void showEmpty() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        networkLayout.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        if (contentView != null) contentView.setVisibility(GONE);
    }

    /**
     * The layouts are hidden and the content shown before this overlay hides itself, so the
     * content view is visible once the overlay is gone.
     */
    public final void showContent() {
        loadingLayout.setVisibility(GONE);
        networkLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        if (contentView != null) contentView.setVisibility(VISIBLE);
        setVisibility(GONE);
    }

    /**
     * Replaces the view that the show methods and hide toggle. emptyBtn, emptyIcon and
     * emptyMsgText still refer to the views found in onFinishInflate.
     */
    public void setEmptyView(View view) {
        emptyView = view;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Hides the overlay and the empty view; the loading and network layouts and the content view
     * keep their current visibility.
     */
    public final void hide() {
        LoadingView.this.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    @Override
    public void setBackgroundResource(int resid) {
        rootView.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }
}

/*
 * An overlay that switches among loading, network-error and empty states and hides itself once
 * content is ready. Each show method sets the three state layouts and, when one was given, toggles
 * a separate content view the opposite way. Children are bound in onFinishInflate, and the root
 * swallows every touch so views underneath get no input while the overlay shows. Background
 * changes go to the inner root rather than to this frame.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;

/**
 * 数据加载相关的空页面
 */

public class LoadingView extends FrameLayout {
    /**
     * Receives the background and the Y offset and consumes touches.
     */
    private View rootView;
    private View loadingLayout;
    private View networkLayout;
    private View emptyView;
    private ProgressView progressView;
    private ImageView emptyIcon;
    private TextView emptyMsgText;
    private TextView emptyBtn;
    /**
     * Optional; while null, only this overlay changes visibility.
     */
    private View contentView;
    /**
     * When null, the empty button opens main tab 0 instead.
     */
    private OnClickListener emptyClickListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fields stay null here; they are filled in onFinishInflate, which runs when this view
        // is inflated from XML.
        inflate(context, R.layout.loading_layout, this);
    }

    /**
     * Loading and network layouts keep their current visibility; only this view and the empty view
     * are hidden.
     */
    public void hide() {
        setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public boolean isLoadingShown() {
        // Reports the loading layout's own flag, so it can be true after hide(), which hides the
        // whole view but not that layout.
        return loadingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The only state that hides this overlay as well as its three layouts, leaving the content
     * visible.
     */
    public void showContent() {
        loadingLayout.setVisibility(View.GONE);
        networkLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (contentView != null) contentView.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
    }

    public void showEmpty() {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        networkLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }

    /** The same as {@link #showNetworkError()} (the name most screens call). */
    public void showError() {
        showNetworkError();
    }

    /** The same as {@link #showContent()}: the load is done, the content shows. */
    public void hideLoading() {
        showContent();
    }

    public void showNetworkError() {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.VISIBLE);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        networkLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 如果在编辑模式，忽略
        if (isInEditMode()) return;

        rootView = findViewById(R.id.loading_root);
        // Returning true consumes every touch on the overlay.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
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
        // Goes through the override below, so the white lands on rootView.
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Redirects to rootView, which is null until onFinishInflate has bound it.
        rootView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setEmptyBtnText(String txt) {
        emptyBtn.setText(txt);
    }

    public void setEmptyBtnVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the layout.
        emptyBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setEmptyClickListener(OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setEmptyIcon(Drawable drawable) {
        emptyIcon.setImageDrawable(drawable);
    }

    public void setEmptyIcon(int resId) {
        emptyIcon.setImageResource(resId);
    }

    public void setEmptyMsg(String text) {
        emptyMsgText.setText(text);
    }

    public void setEmptyView(View emptyView) {
        // Later show calls toggle this view, not the inflated one.
        this.emptyView = emptyView;
    }

    public void setProgressVerticalOffset(int offset) {
        LayoutParams lp = (LayoutParams) progressView.getLayoutParams();
        // A negative offset becomes a top margin and a positive one a bottom margin: -40 gives
        // topMargin 40, 40 gives bottomMargin 40. The other margin keeps its old value, and 0
        // resets only the bottom margin.
        if (offset < 0) {
            lp.topMargin = -offset;
        } else {
            lp.bottomMargin = offset;
        }
        progressView.setLayoutParams(lp);
    }

    public void setProgressViewColor(int color) {
        progressView.setColorFilter(color);
    }

    public void setRetryBtnClick(OnClickListener listener) {
        // The retry view is looked up on each call rather than kept in a field.
        findViewById(R.id.retry).setOnClickListener(listener);
    }

    public void setYOffset(int offset) {
        // Shifts only the drawn position of the root; this frame's bounds stay where they are.
        rootView.setTranslationY(offset);
    }
}

/*
 * A FrameLayout that inflates a coupon info layout into itself and, once inflation finishes, keeps
 * references to a title, a description, a progress bar, a duration label and a percent label.
 * Callers push values through the setters. setProgress derives its percent text from the bar's
 * current max, so setMaxProgress must run before setProgress. The setters use fields that are
 * assigned in onFinishInflate, so they must not be called before inflation completes.
 */
package com.zalmetra.mobileshop.live.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;

/**
 * 直播间直播优惠券信息区域
 */

public class BririTraInfoView extends FrameLayout {
    private TextView titleView;
    private TextView descView;
    private ProgressBar progressBar;
    private TextView durationView;
    private TextView progressText;

    public BririTraInfoView(Context context) {
        super(context);
        initView(context);
    }

    public BririTraInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BririTraInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the layout's children directly to this frame; the child references are looked
        // up later, in onFinishInflate.
        inflate(context, R.layout.live_coupon_info, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here because the framework calls onFinishInflate only after this view and all
        // its children have been inflated.
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        durationView = (TextView) findViewById(R.id.duration);
        progressText = (TextView) findViewById(R.id.progress);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // When CommonUtils.isEmpty(title) is true, the title becomes INVISIBLE, so it keeps its layout space
        // instead of collapsing.
        boolean shouldHide = CommonUtils.isEmpty((CharSequence) title);
        titleView.setVisibility(shouldHide ? INVISIBLE : VISIBLE);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Integer math against the bar's max: with max 200 and progress 50, 50*100/200 gives 25,
        // shown as "25%". Max must be non-zero, otherwise the integer division throws.
        int percent = progress * 100 / progressBar.getMax();
        // Caps values above max, so progress 250 of max 200 gives 125, which becomes 100.
        percent = percent < 100 ? percent : 100;
        progressText.setText(String.format("%s%%", percent));
    }

    public final void setDuration(int duration) {
        durationView.setText(CommonUtils.b(duration));
    }


}

/*
 * Shows a title, description, duration and a progress bar with percentage text, all from a layout
 * inflated into this frame by either constructor. onFinishInflate looks up the child views, and
 * the setters write to them. The fields stay null until that lookup has run, so callers must use
 * the setters only after inflation has finished.
 */
package com.zalmetra.mobileshop.biz.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import text.StringUtils;
import time.TimeFormatter;

import com.zalmetra.mobileshop.R;

public class BririTraInfoView extends FrameLayout {
    private TextView descView;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView durationView;
    private TextView progressText;

    public BririTraInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.live_coupon_info, this);
    }

    public BririTraInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_coupon_info, this);
    }

    public void setDuration(int seconds) {
        durationView.setText(TimeFormatter.formatDuration(seconds, true));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        durationView = (TextView) findViewById(R.id.duration);
        progressText = (TextView) findViewById(R.id.progress);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Integer percentage of the bar's maximum, truncated: progress 45 of max 60 gives 4500 /
        // 60 = 75, shown as "75%".
        int percent = progress * 100 / progressBar.getMax();

        // Caps the text at 100, so progress 70 of max 60 (which computes to 116) still reads
        // "100%".
        if (percent >= 100) percent = 100;

        progressText.setText(String.format("%s%%", percent));
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // INVISIBLE rather than GONE, so the title keeps its space in the layout when
        // StringUtils.isEmpty reports it empty.
        titleView.setVisibility(StringUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
    }

}

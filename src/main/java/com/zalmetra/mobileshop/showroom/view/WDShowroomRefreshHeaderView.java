/*
 * Draws a pull-down refresh header: a progress circle, a hint line and the title, subtitle, icon
 * and slogan of the current showroom. Callbacks inherited from SwipeRefreshHeaderLayout drive it:
 * onMove while dragging, onRefresh to spin the circle and onReset to stop it, while onPullDistance
 * is forwarded to an optional OnPullDownListener. The header starts fully transparent and fades in
 * as the drag distance grows.
 */
package com.zalmetra.mobileshop.showroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.zalmetra.framework.view.pullrefresh.swipe.SwipeRefreshHeaderLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.showroom.ShowroomCatalog;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;
import com.zalmetra.mobileshop.view.widget.ProgressView;

import java.util.Locale;

/**
 * 展厅下拉刷新header
 */
public class WDShowroomRefreshHeaderView extends SwipeRefreshHeaderLayout {
    private TextView pullText;
    private ProgressView progressView;
    private TextView titleText, subtitleText, sloganText;
    private NetImageView iconImage;
    private OnPullDownListener pullDownListener;
    private ShowroomCatalog showroomData;

    public WDShowroomRefreshHeaderView(Context context) {
        this(context, null);
    }

    public WDShowroomRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Reads the showroom once at construction: the catalog's selected index picks an item, and
     * that item's own selected index picks the info that supplies the icon and slogan; with no
     * current showroom the texts and icon keep their layout values.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.wd_pull_refresh_header_showroom, this);

        progressView = (ProgressView) findViewById(R.id.progressView);
        // The circle starts empty and does not spin by itself; onMove fills it and onRefresh
        // starts it.
        progressView.setAutoStart(false);
        progressView.setCircleProgress(0);
        pullText = (TextView) findViewById(R.id.pullText);
        titleText = (TextView) findViewById(R.id.pull_showroom_title);
        subtitleText = (TextView) findViewById(R.id.pull_showroom_subtitle);
        sloganText = (TextView) findViewById(R.id.pull_showroom_slogan);
        iconImage = (NetImageView) findViewById(R.id.pull_showroom_icon);

        showroomData = ShowroomCatalog.CurrentShowroom.getCurrent();
        if (showroomData != null) {
            titleText.setText(showroomData.getTitle());
            subtitleText.setText(showroomData.getSubtitle());
            int index0 = showroomData.getSelectedIndex();
            int index1 = showroomData.getItems().get(index0).getSelectedIndex();
            iconImage.setImageURI(showroomData.getItems().get(index0).getInfos().get(index1).getImageUrl());
            sloganText.setText(showroomData.getItems().get(index0).getInfos().get(index1).getSlogan());
        }

        // Invisible until onMove raises the alpha, so a resting header shows nothing.
        setAlpha(0f);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        pullDownListener = listener;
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
    public final void onMove(int y, boolean flag, boolean flag1) {
        Log.d("pullrefresh", "onMove y =" + y);

        // When either flag is set the drag changes nothing here, leaving circle, text and alpha as
        // they were.
        if (flag || flag1) {
            return;
        }

        int threshold = UiUtil.dpToPx(getContext(), 80);
        int releaseThreshold = UiUtil.dpToPx(getContext(), 170);
        // p is the fraction of the 80dp threshold pulled; if that threshold is 160 px, y = 80
        // gives p = 0.5 and the normal hint, and y = 200 gives p = 1.25 and the ready hint.
        float p = y / (float) threshold;
        progressView.setCircleProgress(p);
        // Past releaseThreshold the circle is hidden and the text invites entering the showroom by
        // its title when a current showroom is set.
        if (y >= releaseThreshold) {
            progressView.setVisibility(GONE);
            ShowroomCatalog current = ShowroomCatalog.CurrentShowroom.getCurrent();
            if (current != null) {
                pullText.setText(String.format(Locale.CHINA,"下拉进入%s~",current.getTitle()));
            } else {
                pullText.setText(R.string.pull_refresh_header_hint_ready);
            }
        } else {
            progressView.setVisibility(VISIBLE);
            if (p < 1f) {
                pullText.setText(R.string.pull_refresh_header_hint_normal);
            } else {
                pullText.setText(R.string.pull_refresh_header_hint_ready);
            }
        }
        // Alpha reaches 1 at a 40dp pull, half the refresh threshold; with 40dp as 80 px, y = 40
        // gives alpha 0.5.
        float alpha = y / ((float)UiUtil.dpToPx(getContext(), 40));
        setAlpha(alpha);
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

    /**
     * Tints only the progress circle and the hint text; title, subtitle and slogan keep their
     * colors.
     */
    @Override
    public void setColorFilter(int color) {
        progressView.setColorFilter(color);
        pullText.setTextColor(color);
    }

    /**
     * 下拉进入的交互
     *
     * @param y Y轴距离
     */
    @Override
    public final void onPullDistance(int y) {
        // Without a listener the pull distance is dropped.
        if (pullDownListener != null) {
            pullDownListener.onPullDown(y);
        }
    }

    /**
     * 下拉进入展厅交互监听接口
     */
    public interface OnPullDownListener {
        void onPullDown(int y);
    }
}

package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

public class RightPullHeader implements id.PullHeader {

    private ImageView arrowView;
    private TextView textView;
    /**
     * Records which side of the 1.0 threshold was last seen, so each crossing starts exactly one
     * animation instead of one per progress event.
     */
    private boolean pulledOver;

    public RightPullHeader() {
    }

    @NonNull
    public View createView(ViewGroup parent) {
        View headerView = ViewInflater.inflate(parent, R.layout.goods_detail_photo_right_pull_bar, parent, false);
        this.arrowView = (ImageView) headerView.findViewById(R.id.arrow);
        this.textView = (TextView) headerView.findViewById(R.id.text);
        return headerView;
    }

    @Override
    public void onPositionChanged(int position, View header) {
    }

    @Override
    public void onPullProgress(float distance, float progress, View header) {
        // Flip the arrow once the pull passes its threshold, and back when it drops under it.
        if (progress > 1.0f && !this.pulledOver) {
            this.pulledOver = true;
            // The forward turn goes from 0 to 180 degrees over 500 ms and the return goes from 180
            // to 360, so the next forward run starting at 0 begins at the same visible angle as
            // 360 and shows no jump.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.arrowView, "rotation", 0.0f, 180.0f);
            animator.setDuration(500L);
            animator.start();
            this.textView.setText(R.string.goods_detail_right_pull_end);
        } else if (progress <= 1.0f && this.pulledOver) {
            this.pulledOver = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.arrowView, "rotation", 180.0f, 360.0f);
            animator.setDuration(500L);
            animator.start();
            this.textView.setText(R.string.goods_detail_right_pull_start);
        }
    }

    @Override
    public void onRefreshEnd(View header) {
    }

    @Override
    public void onRefreshStart(View header) {
    }
}

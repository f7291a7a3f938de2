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
     * True while the pull is past its threshold. Each crossing therefore starts one animation, not
     * one per progress event.
     */
    private boolean pulledOver;

    public RightPullHeader() {
    }

    @NonNull
    public View createView(ViewGroup parent) {
        // arrowView and textView are assigned only here, so createView must run before any
        // progress callback.
        View inflate2 = ViewInflater.inflate(parent, R.layout.goods_detail_photo_right_pull_bar, parent, false);
        this.arrowView = (ImageView) inflate2.findViewById(R.id.arrow);
        this.textView = (TextView) inflate2.findViewById(R.id.text);
        return inflate2;
    }

    @Override
    public void onPositionChanged(int i, View header) {
    }

    @Override
    public void onPullProgress(float f, float f2, View header) {
        // Flip the arrow once the pull passes its threshold, and back when it drops under it.
        if (f2 > 1.0f && !this.pulledOver) {
            this.pulledOver = true;
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.arrowView, "rotation", 0.0f, 180.0f);
            ofFloat.setDuration(500L);
            ofFloat.start();
            this.textView.setText(R.string.goods_detail_right_pull_end);
        } else if (f2 <= 1.0f && this.pulledOver) {
            this.pulledOver = false;
            // Rotating from 180 to 360 ends at the same visual angle as 0, so the next flip from 0
            // does not jump.
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.arrowView, "rotation", 180.0f, 360.0f);
            ofFloat2.setDuration(500L);
            ofFloat2.start();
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

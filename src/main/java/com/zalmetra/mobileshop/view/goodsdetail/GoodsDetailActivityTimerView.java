/*
 * Shows the time left for a goods activity and counts it down once a second by decrementing
 * goods.actLeftTime directly, so the Goods passed to setData is itself changed. The view starts
 * hidden. setData shows it, renders right away and restarts the one-second tick, which reposts
 * itself while time remains. refreshText picks what to show from actLeftTime and lowResidue, and
 * it hides the view when neither gives anything to display.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;

public class GoodsDetailActivityTimerView extends FrameLayout {
    private TextView timeText;
    private TextView suffixText;

    private Goods goods;

    private Runnable tickTask = new Runnable() {
        @Override
        public final void run() {
            // Stops ticking once the hosting GoodsDetailActivity is finishing.
            if (getContext() instanceof GoodsDetailActivity
                    && ((GoodsDetailActivity) getContext()).isFinishing()) {
                removeCallbacks(tickTask);
                return;
            }

            goods.actLeftTime --;
            refreshText();

            if (goods.actLeftTime > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public GoodsDetailActivityTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.goods_detail_activity_timer, this);
        bindViews();
        this.setVisibility(GONE);
    }

    private void bindViews() {
        timeText = (TextView) findViewById(R.id.goods_detail_activity_timer_time);
        suffixText = (TextView) findViewById(R.id.goods_detail_activity_timer_suffix);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tickTask);
    }

    public void setData(Goods goods) {
        this.goods = goods;
        this.setVisibility(VISIBLE);
        refreshText();
        // Removing before posting means a second setData restarts the tick instead of running two
        // at once.
        removeCallbacks(tickTask);
        postDelayed(tickTask, 1000);
    }

    private void refreshText() {
        // Exactly 604800 seconds (seven days) is still shown, as 7 days.
        if (goods.actLeftTime > 7 * 24 * 60 * 60) {
            this.setVisibility(GONE);

        } else if (goods.actLeftTime >= 24 * 60 * 60) {
            // 200000 seconds gives 200000 / 86400 = 2, shown as 2 followed by 天后.
            int day = (int) (goods.actLeftTime / (24 * 60 * 60));
            timeText.setText(day + "天后");

        } else if (goods.actLeftTime > 0) {
            // Under a day, the seconds are passed to CommonUtils.a and its result is shown.
            timeText.setText(anetwork.channel.h.CommonUtils.a((int) goods.actLeftTime, false));

        } else if (goods.lowResidue) {
            timeText.setText(R.string.goods_detail_low_residue);
            suffixText.setVisibility(GONE);

        } else {
            this.setVisibility(GONE);
        }
    }
}

/*
 * Shows a running combo count and ends the combo 500 ms after the last hit. Each increment bumps
 * the count, makes the view visible, plays a scale pulse if none is running, and re-arms a
 * CountdownHandler delay with message 0. When the delay fires, handleMessage hides the view,
 * reports the count with the target and source ids, and resets the count. setIds stores the ids
 * for that report and also arms the timer.
 */
package com.zalmetra.mobileshop.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.profile.ComboReporter;

/**
 * 连击数View
 * 规则: 最后一次连击500毫秒后消失, 并上报连击数
 */

public class ComboView extends LinearLayout implements MessageCallback {
    private TextView countView;
    /**
     * Hits since the last timeout; handleMessage resets it to 0.
     */
    private int comboCount = 0;
    private AnimatorSet animatorSet;
    private CountdownHandler timer;
    private String targetId;
    private String sourceId;
    private ComboReporter reporter;

    public ComboView(@NonNull Context context) {
        super(context);
        // The handler is given this view as its MessageCallback; handleMessage treats any message
        // it receives as a timeout.
        timer = new CountdownHandler(this);
        initView(context);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        timer = new CountdownHandler(this);
        initView(context);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timer = new CountdownHandler(this);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.live_combo_view, this);
        setOrientation(VERTICAL);
        // Starts hidden; the first increment makes it visible.
        setVisibility(GONE);
        reporter = new ComboReporter(context);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countView = (TextView) findViewById(R.id.comboCount);
    }

    public final void setIds(String targetId, String sourceId) {
        this.targetId = targetId;
        this.sourceId = sourceId;
        // Arms a timeout right after the ids are set. If no increment follows, handleMessage hides
        // the view and reports nothing, because the count is 0.
        timer.sendEmptyMessageDelayed(0, 500);
    }

    public final void increment() {
        ++comboCount;
        // Removing the pending message before resending restarts the 500 ms window. For hits at 0,
        // 300 and 700 ms, the timeout fires at 1200 ms and reports 3.
        timer.removeMessages(0);
        timer.sendEmptyMessageDelayed(0, 500);
        if (comboCount > 0) {
            countView.setText(String.valueOf(comboCount));
            setVisibility(VISIBLE);
            ensureAnimating();
        }
    }

    private void startScaleAnimation() {
        // One pulse scales both axes together from 1.0 to 1.4 and back, 100 ms each way.
        animatorSet = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(this, "scaleX", 1.0F, 1.4F);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "scaleY", 1.0F, 1.4F);
        xAnim.setRepeatMode(ObjectAnimator.REVERSE);
        yAnim.setRepeatMode(ObjectAnimator.REVERSE);
        xAnim.setRepeatCount(1);
        yAnim.setRepeatCount(1);
        animatorSet.setDuration(100L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(xAnim).with(yAnim);
        animatorSet.start();
    }

    private void ensureAnimating() {
        // A new pulse starts only if none exists or the previous one has finished. Hits during a
        // running pulse do not restart it, so rapid hits get at most one pulse per 200 ms.
        if (animatorSet == null || !animatorSet.isStarted()) {
            startScaleAnimation();
        }
    }

    /**
     * 定时器超时
     */
    @Override
    public final void handleMessage(Message msg) {
        // Hides first, then reports only a positive count. Resetting the count afterwards makes
        // the next combo start again from 1.
        setVisibility(GONE);
        if (comboCount > 0) {
            reporter.reportCombo(targetId, sourceId, comboCount);
        }
        comboCount = 0;
    }
}

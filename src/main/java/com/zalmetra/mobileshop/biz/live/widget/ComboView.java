/*
 * Shows a running combo count that pops on each tap and hides 500 ms after the last one. It then
 * reports the total through LiveApi.sendCombo and resets. addCombo increments the count and
 * reschedules the hide message. handleMessage, the MessageCallback that the handler is built with,
 * hides the view, reports and clears the count. setComboInfo supplies the type and name used in
 * that report.
 */
package com.zalmetra.mobileshop.biz.live.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

import couponapi.LiveApi;
import message.MessageCallback;
import message.MessageHandler;

public class ComboView extends LinearLayout implements MessageCallback {
    private int comboCount = 0;
    private TextView countText;
    private AnimatorSet scaleAnimator;
    private MessageHandler handler = new MessageHandler(this);
    private String comboName;
    private String comboType;
    private LiveApi reporter;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countText = (TextView) findViewById(R.id.comboCount);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.live_combo_view, this);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        reporter = new LiveApi(context);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_combo_view, this);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        reporter = new LiveApi(context);
    }

    public void addCombo(){
        comboCount += 1;
        // Dropping the pending message before rescheduling it debounces the taps. Taps 300 ms
        // apart keep the view up; a 500 ms gap hides it.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);//500毫秒后隐藏控件

        if (comboCount < 1) {
            return;
        }

        countText.setText(String.valueOf(comboCount));
        setVisibility(VISIBLE);

        // A pop starts only when none is running, so rapid taps don't stack animators.
        if (scaleAnimator == null || !scaleAnimator.isStarted()) {
            scaleAnimator = new AnimatorSet();

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.4f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.4f);
            // REVERSE with one repeat scales up to 1.4 and back to 1.
            scaleX.setRepeatMode(ObjectAnimator.REVERSE);
            scaleY.setRepeatMode(ObjectAnimator.REVERSE);
            scaleX.setRepeatCount(1);
            scaleY.setRepeatCount(1);

            // The set's duration overrides its children's, so each leg takes 100 ms and the whole
            // pop takes 200 ms.
            scaleAnimator.setDuration(100);
            scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimator.play(scaleX).with(scaleY);
            scaleAnimator.start();
        }
    }

    public void setComboInfo(String type, String name) {
        this.comboType = type;
        this.comboName = name;
        // Schedules a hide without clearing any pending one. If no combo has been counted, the
        // view simply hides and resets.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void handleMessage(Message msg) {
        setVisibility(GONE);

        // The combo is reported only when at least one tap was counted.
        if (comboCount >= 1) {
            reporter.sendCombo(comboType, comboName, comboCount);
        }

        comboCount = 0;
    }

}

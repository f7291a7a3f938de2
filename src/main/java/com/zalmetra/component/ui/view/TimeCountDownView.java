/*
 * Shows a remaining time in seconds as hour, minute and second blocks separated by two spacer
 * views, and counts it down. The constructor inflates the layout named by getLayoutID and styles
 * the blocks from XML attributes. setLeftTime seeds leftTime and posts a delayed message with code
 * 0 on handler. handleMessage turns each such tick into a decrement, a redraw through refreshTime
 * and, while time remains, the next post. Ticking pauses while the view is detached and resumes on
 * attach, and the optional OnTimeEndListener is called when the count reaches zero. Subclasses
 * reuse leftTime, interval and handler and may swap the layout.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.zxing.R;

import app.drawable.StateDrawableBuilder;
import message.MessageCallback;
import message.MessageHandler;
import app.util3.ViewUtils;

public class TimeCountDownView extends FrameLayout implements MessageCallback {
    /**
     * Transparent colour used as the block background when the XML gives none.
     */
    private int defaultBackground = R.color.transparent;
    private int timeTextColor;
    private float textSize;
    private int textStyle;
    /**
     * Delay between ticks in milliseconds. It is protected so a subclass can tick faster.
     */
    protected int interval = 1000;
    private int timePadding;
    private int spaceTextColor;
    private int timeBackgroundRes;
    protected OnTimeEndListener timeEndListener;
    /**
     * Carries the tick messages, code 0, with this view passed as its callback.
     */
    protected Handler handler = new MessageHandler(this);
    /**
     * Remaining time in whole seconds. setLeftTime and handleMessage clamp it at zero.
     */
    protected long leftTime;
    private int spacePadding;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView spaceOneView;
    private TextView spaceTwoView;

    public TimeCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before the findViewById calls below. getLayoutID runs during
        // construction, so an override must not depend on fields of its own subclass, which are
        // not yet initialised.
        FrameLayout.inflate(context, getLayoutID(), this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.zalmetra.mobileshop.R.styleable.TimeCountDownView);
        // Styleable indices are: 0 spacer colour, 1 digit colour, 2 digit padding, 3 spacer
        // padding, 4 text size, 5 text style, 6 block background. Each index falls back to the
        // default given here.
        timeTextColor = typedArray.getColor(1,
            ContextCompat.getColor(getContext(),
                com.zalmetra.mobileshop.R.color.TextColorWhite));
        spaceTextColor = typedArray.getColor(0,
            ContextCompat.getColor(getContext(),
                com.zalmetra.mobileshop.R.color.TextColorGrayDark));
        timePadding = typedArray.getDimensionPixelSize(2,
            ViewUtils.dpToPxOrZero(context, 1));
        spacePadding = typedArray.getDimensionPixelSize(3,
            ViewUtils.dpToPxOrZero(context, 1));
        // The size is read in pixels and applied with COMPLEX_UNIT_PX, so the font scale is not
        // applied on top of it.
        textSize = typedArray.getDimensionPixelSize(4,
            ViewUtils.dpToPxOrZero(context, 11));
        textStyle = typedArray.getInteger(5, Typeface.NORMAL);
        timeBackgroundRes = typedArray.getResourceId(6, defaultBackground);
        typedArray.recycle();
        hourView = (TextView) findViewById(com.zalmetra.mobileshop.R.id.time_hour);
        minuteView = (TextView) findViewById(com.zalmetra.mobileshop.R.id.time_min);
        secondView = (TextView) findViewById(com.zalmetra.mobileshop.R.id.time_sec);
        spaceOneView = (TextView) findViewById(com.zalmetra.mobileshop.R.id.time_space_one);
        spaceTwoView = (TextView) findViewById(com.zalmetra.mobileshop.R.id.time_space_two);
        hourView.setTextColor(timeTextColor);
        minuteView.setTextColor(timeTextColor);
        secondView.setTextColor(timeTextColor);
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hourView.setBackgroundResource(timeBackgroundRes);
        minuteView.setBackgroundResource(timeBackgroundRes);
        secondView.setBackgroundResource(timeBackgroundRes);
        spaceOneView.setTextColor(spaceTextColor);
        spaceTwoView.setTextColor(spaceTextColor);
        spaceOneView.setPadding(spacePadding, 0, spacePadding, 0);
        spaceTwoView.setPadding(spacePadding, 0, spacePadding, 0);
        hourView.setPadding(timePadding, 0, timePadding, 0);
        minuteView.setPadding(timePadding, 0, timePadding, 0);
        secondView.setPadding(timePadding, 0, timePadding, 0);
        // Only 0 gives the normal face. Any other style value, italic included, makes the digits
        // bold.
        if (textStyle == 0) {
            hourView.setTypeface(Typeface.defaultFromStyle(0));
            minuteView.setTypeface(Typeface.defaultFromStyle(0));
            secondView.setTypeface(Typeface.defaultFromStyle(0));
        } else {
            hourView.setTypeface(Typeface.defaultFromStyle(1));
            minuteView.setTypeface(Typeface.defaultFromStyle(1));
            secondView.setTypeface(Typeface.defaultFromStyle(1));
        }
    }

    protected int getLayoutID() {
        return com.zalmetra.mobileshop.R.layout.time_count_down;
    }


    /**
     * Formats leftTime as zero-padded blocks; for example, 3725 gives 01, 02 and 05. Hours are not
     * capped, so 360000 seconds shows 100 in the hour block.
     */
    protected void refreshTime() {
        int hours = (int) (leftTime / 3600L);
        hourView.setText(hours < 10 ? "0" + hours : String.valueOf(hours));
        int minutes = (int) (leftTime % 3600L / 60L);
        minuteView.setText(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
        int seconds = (int) (leftTime % 3600L % 60L);
        secondView.setText(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing any queued tick first means reattaching never runs two tick chains at once.
        handler.removeMessages(0);
        if (leftTime > 0)
            handler.sendEmptyMessageDelayed(0, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking while off screen, so leftTime stays frozen until the view is attached
        // again.
        handler.removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        // The decrement comes before the check, so a tick at 1 ends the count. leftTime becomes 0,
        // the listener fires once and no further tick is posted, while refreshTime still runs to
        // show all zeros.
        if (--leftTime <= 0) {
            leftTime = 0;
            if (timeEndListener != null)
                timeEndListener.onTimeEnd();
        } else
            handler.sendEmptyMessageDelayed(0, interval);
        refreshTime();
    }

    public void setLeftTime(long l) {
        // Dropping a pending tick lets the new value start a single fresh chain. A value of zero
        // or below only redraws zeros and schedules nothing.
        handler.removeMessages(0);
        leftTime = l > 0 ? l : 0;
        if (leftTime > 0)
            handler.sendEmptyMessageDelayed(0, interval);
        refreshTime();
    }

    /**
     * 设置时间背景图片
     */
    public void setTimeBg(int resId) {
        hourView.setBackgroundResource(resId);
        minuteView.setBackgroundResource(resId);
        secondView.setBackgroundResource(resId);
    }

    /**
     * @param color 设置时间块背景颜色
     */
    public void setTimeBgColor(@ColorInt int color) {
        StateDrawableBuilder builder = new StateDrawableBuilder(color, 1, color, 5);
        hourView.setBackground(builder.build());
        minuteView.setBackground(builder.build());
        secondView.setBackground(builder.build());

        // Spacers take the new block fill colour rather than the digit colour.
        spaceOneView.setTextColor(color);
        spaceTwoView.setTextColor(color);

        invalidate();
    }

    /**
     * @param color 设置时间颜色
     */
    public void setTimeColor(int color) {
        // Unlike the constructor, which gives spacers their own colour, this paints digits and
        // spacers alike.
        timeTextColor = color;
        hourView.setTextColor(timeTextColor);
        minuteView.setTextColor(timeTextColor);
        secondView.setTextColor(timeTextColor);
        spaceOneView.setTextColor(timeTextColor);
        spaceTwoView.setTextColor(timeTextColor);
        invalidate();
    }

    /**
     * Replaces any earlier listener; null turns the end callback off.
     */
    public void setTimeEndListsner(OnTimeEndListener timeEndListsner) {
        timeEndListener = timeEndListsner;
    }

    /**
     * Called from handleMessage when a tick brings the count to zero.
     */
    public interface OnTimeEndListener {
        void onTimeEnd();
    }
}

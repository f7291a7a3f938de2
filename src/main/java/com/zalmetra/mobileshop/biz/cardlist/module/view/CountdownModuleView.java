/*
 * Renders a countdown banner card and keeps its day, hour, minute and second boxes ticking against
 * server time. createContentView inflates the layout and binds the views. renderModule then
 * applies the card's colors, sizes, texts and alignment and starts the ticker. The ticker reposts
 * itself every second and reads the card from the inherited module field; every start removes any
 * pending copy first, so at most one is queued. It restarts on render, on a type 2 event while
 * time remains, and when the window becomes visible, and stops when the window is hidden, while
 * bus registration follows attach and detach.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.home.block.CountdownBannerModule;

import com.bumptech.glide.EnumValueUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;

import app.card.PageCard;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import event.EventMessage;
import app.drawable.StateDrawableBuilder;
import text.StringUtils;
import app.config.AppConfig;

public class CountdownModuleView extends ModuleView {
    private View rootView24;

    private LinearLayout contentContainer;
    private SimpleDraweeView bgImage;
    private TextView summaryLeft;
    private TextView summaryRight;
    private TextView summaryDay;
    private TextView timeDay;
    private TextView timeHour;
    private TextView timeMinute;
    private TextView timeSecond;
    private TextView timePointFirst;
    private TextView timePointSecond;

    public CountdownModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    }

    @Override
    public void renderModule(PageCard data) {
        CountdownBannerModule countdownModule = (CountdownBannerModule) data;
        // A null card collapses the view to zero height instead of hiding it, and nothing else is
        // styled.
        if (countdownModule == null) {
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }
        UIColor moduleBgColor = countdownModule.bgColor;
        if (moduleBgColor != null) {
            rootView24.setBackgroundColor(moduleBgColor.argb);
        } else {
            rootView24.setBackgroundColor(Color.WHITE);
        }
        // The background image is shown only for a non-empty URL; otherwise it is set GONE rather
        // than left with whatever it showed before.
        if (!StringUtils.isEmpty(countdownModule.bgImg)) {
            bgImage.setVisibility(VISIBLE);
            bgImage.setImageURI(countdownModule.bgImg);
        } else {
            bgImage.setVisibility(GONE);
        }

        summaryLeft.setText(countdownModule.textFirst);
        summaryRight.setText(countdownModule.textSecond);

        // Time digits and the two separators use timeTextSize, while the summary labels use
        // textSize; both are read as dip values.
        timeDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.timeTextSize);
        timeHour.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.timeTextSize);
        timeMinute.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.timeTextSize);
        timeSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.timeTextSize);

        timePointFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.timeTextSize);
        timePointSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.timeTextSize);

        summaryLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.textSize);
        summaryRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.textSize);
        summaryDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countdownModule.textSize);

        contentContainer.setGravity(EnumValueUtils.alignGravity(countdownModule.align));
        // Separators follow the label color rather than the digit color; a null label color falls
        // back to the gray resource, and a null digit color falls back to white.
        if (countdownModule.textColor != null) {
            summaryLeft.setTextColor(countdownModule.textColor.argb);
            summaryRight.setTextColor(countdownModule.textColor.argb);
            summaryDay.setTextColor(countdownModule.textColor.argb);
            timePointFirst.setTextColor(countdownModule.textColor.argb);
            timePointSecond.setTextColor(countdownModule.textColor.argb);
        } else {
            summaryLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
            summaryRight.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
            summaryDay.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
            timePointFirst.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
            timePointSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
        }
        if (countdownModule.timeTextColor != null) {
            timeDay.setTextColor(countdownModule.timeTextColor.argb);
            timeHour.setTextColor(countdownModule.timeTextColor.argb);
            timeMinute.setTextColor(countdownModule.timeTextColor.argb);
            timeSecond.setTextColor(countdownModule.timeTextColor.argb);
        } else {
            timeDay.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorWhite));
            timeHour.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorWhite));
            timeMinute.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorWhite));
            timeSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorWhite));
        }
        // Every digit box gets a background built from timeBgColor, black when it is absent;
        // build() is called once per box rather than sharing one result.
        int bgColor;
        if (countdownModule.timeBgColor != null)
            bgColor = countdownModule.timeBgColor.argb;
        else bgColor = Color.BLACK;
        StateDrawableBuilder shapeStyle = new StateDrawableBuilder(bgColor, 1, bgColor, 5);
        timeDay.setBackground(shapeStyle.build());
        timeHour.setBackground(shapeStyle.build());
        timeMinute.setBackground(shapeStyle.build());
        timeSecond.setBackground(shapeStyle.build());
        // Removing before posting keeps a single pending ticker, so rendering the same view again
        // does not stack extra ticks.
        removeCallbacks(ticker);
        post(ticker);
        applyRatio();
    }

    @Override
    public void createContentView(FrameLayout parentLayout) {
        // Inflates into parentLayout and then looks views up on this view; the lookups must come
        // after inflation or every field stays null.
        inflate(getContext(), R.layout.module_countdown, parentLayout);
        rootView24 = findViewById(R.id.root);
        contentContainer = (LinearLayout) findViewById(R.id.module_countdown_content_container);
        bgImage = (SimpleDraweeView) findViewById(R.id.module_countdown_bg_image);

        summaryLeft = (TextView) findViewById(R.id.module_countdown_summary_left);
        summaryRight = (TextView) findViewById(R.id.module_countdown_summary_right);
        summaryDay = (TextView) findViewById(R.id.module_countdown_summary_day);

        timeDay = (TextView) findViewById(R.id.module_countdown_time_day);
        timeHour = (TextView) findViewById(R.id.module_countdown_time_hour);
        timeMinute = (TextView) findViewById(R.id.module_countdown_time_minute);
        timeSecond = (TextView) findViewById(R.id.module_countdown_time_second);
        timePointFirst = (TextView) findViewById(R.id.module_countdown_time_point_first);
        timePointSecond = (TextView) findViewById(R.id.module_countdown_time_point_second);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visibility) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so type 2 events can restart the ticker; unregistering
        // on detach keeps the bus from holding this view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // For type 2 events the ticker restarts only when the inherited module still has time
        // left, e.g. endTime 1000 and server seconds 940 leave 60; an expired card is not
        // restarted here.
        if (event.getType() == 2) {
            long now = AppConfig.getServerElapsedSeconds();
            CountdownBannerModule countdownBannerModule = (CountdownBannerModule) this.module;
            long endTime = countdownBannerModule.endTime;
            long leftTime = endTime - now;
            if (leftTime > 0) {
                removeCallbacks(ticker);
                post(ticker);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Ticking follows window visibility: a visible window restarts it from a fresh post, and
        // any other state only removes it so no updates run while hidden.
        if (visibility == View.VISIBLE) {
            removeCallbacks(ticker);
            post(ticker);
        } else {
            removeCallbacks(ticker);
        }
    }

    /**
     * Reads endTime and the server clock on each run, so the display is recomputed from time left
     * rather than by counting down a stored value.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            CountdownBannerModule countdownModule = (CountdownBannerModule) module;
            long now = AppConfig.getServerElapsedSeconds();
            long leftTime = countdownModule.endTime - now;
            // At or past endTime every box shows 00 and the summary texts are not refreshed.
            if (leftTime <= 0) {
                // 时间过期，倒计时结束
                updateTimeText(CountdownModuleView.this, 0);
            } else {
                summaryLeft.setText(countdownModule.textFirst);
                summaryRight.setText(countdownModule.textSecond);
                updateTimeText(CountdownModuleView.this, leftTime);
            }
            // Reposts itself even after expiry; it stops only when removeCallbacks runs from the
            // window visibility code or before a fresh post.
            postDelayed(ticker, 1000);
        }
    };

    /**
     * Splits a second count into days, hours, minutes and seconds, padding each value below 10
     * with a leading zero; negative input is treated as 0.
     */
    static void updateTimeText(CountdownModuleView countDownModule, long ts) {
        if (ts <= 0) {
            ts = 0;
        }
        // Worked example: 93784 seconds gives 1 day, (93784 / 3600) % 24 = 2 hours, (93784 % 3600)
        // / 60 = 3 minutes and 93784 % 60 = 4 seconds, shown as 01 02 03 04.
        int countDay = (int) (ts / 86400);
        // The day box and its label are hidden when no full day remains, so under 86400 seconds
        // only hours, minutes and seconds show.
        countDownModule.timeDay.setVisibility(countDay != 0 ? VISIBLE : GONE);
        countDownModule.summaryDay.setVisibility(countDay != 0 ? VISIBLE : GONE);
        // Days are padded to two digits but not capped, so 123 days shows as 123.
        countDownModule.timeDay.setText(countDay < 10 ? "0" + countDay : String.valueOf(countDay));
        int countHour = (int) ((ts / 3600) % 24);
        countDownModule.timeHour.setText(countHour < 10 ? "0" + countHour : String.valueOf(countHour));
        int countMinute = (int) ((ts % 3600) / 60);
        countDownModule.timeMinute.setText(countMinute < 10 ? "0" + countMinute : String.valueOf(countMinute));
        int countSecond = (int) (ts % 60);
        countDownModule.timeSecond.setText(countSecond < 10 ? "0" + countSecond : String.valueOf(countSecond));
    }
}

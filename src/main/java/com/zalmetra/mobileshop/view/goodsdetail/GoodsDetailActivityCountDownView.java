/*
 * Shows an activity countdown as hour, minute and second boxes over a background image. The
 * colours switch on whether the activity is active, and a tap opens the activity's action.
 * bindGoods applies the colours and the click handler on every call. It creates and starts the
 * CountdownUtil only on the first bind, seeding it with endTime minus AppConfig.getCurrentTime();
 * later binds leave the running countdown alone. The CountdownUtil calls onTick and onFinish,
 * which write the remaining seconds into two-digit fields. The views are found in onFinishInflate,
 * so inflation must finish before bindGoods.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.detail.ActivityCountdownInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.CountdownUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import java.text.DecimalFormat;

public class GoodsDetailActivityCountDownView extends GoodsDetailCell implements CountdownUtil.OnTimeCountdownListener {
    private NetImageView background;
    private TextView hour;
    private TextView minute;
    private TextView second;
    private View dividerLine;
    private TextView colon1;
    private TextView colon2;
    private TextView tips;

    private DecimalFormat timeFormat;
    private int highlightBg;
    private int brightText;
    private int dimBg;
    private int dimText;
    private CountdownUtil countdown;

    public GoodsDetailActivityCountDownView(@NonNull Context context) {
        super(context);
        initColors();
    }

    public GoodsDetailActivityCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        // The "00" pattern pads to two digits, so 7 formats as "07".
        timeFormat = new DecimalFormat("00");
        highlightBg = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
        // brightText and dimBg are both white.
        brightText = dimBg = ContextCompat.getColor(getContext(), R.color.white);
        dimText = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = (NetImageView) findViewById(R.id.background);
        hour = (TextView) findViewById(R.id.hour);
        minute = (TextView) findViewById(R.id.minute);
        second = (TextView) findViewById(R.id.second);
        dividerLine = findViewById(R.id.divider_line);
        colon1 = (TextView) findViewById(R.id.colon_1);
        colon2 = (TextView) findViewById(R.id.colon_2);
        tips = (TextView) findViewById(R.id.tips);
    }

    /**
     * Uses only the first four views, so callers must pass at least four.
     */
    private void setBackgrounds(boolean highlight, View... views) {
        for (int i = 0; i < 4; i++) {
            views[i].setBackgroundColor(highlight ? highlightBg : dimBg);
        }
    }

    /**
     * Uses only the first three views, so callers must pass at least three.
     */
    private void setTextColors(boolean dim, TextView... views) {
        for (int i = 0; i < 3; i++) {
            views[i].setTextColor(dim ? dimText : brightText);
        }
    }

    @Override
    public final void bindGoods(Goods goods) {
        final ActivityCountdownInfo info = goods.activityCountdown;
        background.setImageURI(info.imageUrl);

        // Active: BgColorBlack boxes with white digits, and TextColorGrayDark colons and tips.
        // Inactive: white boxes with TextColorGrayDark digits, and white colons and tips.
        if (info.active) {
            setBackgrounds(true, hour, minute, second, dividerLine);
            setTextColors(false, hour, minute, second);
            setTextColors(true, colon1, colon2, tips);
        } else {
            setBackgrounds(false, hour, minute, second, dividerLine);
            setTextColors(true, hour, minute, second);
            setTextColors(false, colon1, colon2, tips);
        }

        // A new listener replaces the old one on each bind, so taps use the latest info.action.
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActionUtil.openUri(getContext(), info.action);
            }
        });

        if (countdown == null) {
            countdown = new CountdownUtil(this);
            // The difference is passed as seconds, so both values are taken as seconds here.
            long initialSeconds = info.endTime - AppConfig.getCurrentTime();
            countdown.setRemainingSeconds(initialSeconds);
            countdown.start();
        }
    }

    private void setTimeText(long remainingSeconds) {
        // Cap the display at 99:59:59
        if (remainingSeconds >= (100 * 60 * 60)) {
            // Any value of 360000 seconds (100 hours) or more becomes 359999 before the fields are
            // computed.
            remainingSeconds = 100 * 60 * 60 - 1;
        }

        hour.setText(format(CountdownUtil.getHours(remainingSeconds)));
        minute.setText(format(CountdownUtil.getMinutes(remainingSeconds)));
        second.setText(format(CountdownUtil.getSeconds(remainingSeconds)));
    }

    @Override
    public final void onTick(long remainingSeconds) {
        setTimeText(remainingSeconds);
    }

    @Override
    public final void onFinish() {
        // When the countdown finishes, the display is set from zero remaining seconds.
        setTimeText(0);
    }

    private String format(int n) {
        return timeFormat.format(n);
    }
}

/*
 * Title bar laid over scrolling content that fades from transparent to opaque white as the caller
 * reports scroll offsets. updateScrollOffset maps the offset onto maxDistance to set background
 * alpha, title alpha, the round icon backgrounds and an icon cross-fade from white to black, and
 * it shows a bottom line once the bar is fully opaque. Back and share taps are forwarded to a
 * HeaderListener.
 */
package com.zalmetra.mobileshop.brand.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.util.UiUtil;

public class BrandGradientHeaderView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView shareButton;
    private ImageView backButton;
    private View shareContainer;
    private ImageView shareBgImage;
    private ImageView backBgImage;
    private View headerLine;
    private HeaderListener listener;

    /**
     * Scroll distance in pixels over which the fade runs; defaults to 172 dp via the application
     * context and can be changed with setMaxDistance.
     */
    private int maxDistance = UiUtil.dpToPx(ZalmetraApp.getInstance().getApplication(), 172);

    public BrandGradientHeaderView(Context context) {
        super(context);
        initViews();
    }

    public BrandGradientHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves the bar in its zero-scroll look: white icons, icon backgrounds at alpha 128, title
     * invisible, share hidden.
     */
    private void initViews() {
        inflate(getContext(), R.layout.base_gradient_title_view, this);
        headerLine = findViewById(R.id.goods_detail_header_line);
        backButton = (ImageView) findViewById(R.id.top_view_back);
        shareContainer = findViewById(R.id.goods_detail_share_container);
        shareButton = (ImageView) findViewById(R.id.goods_detail_share);
        titleView = (TextView) findViewById(com.google.zxing.R.id.title);

        backButton.setColorFilter(Color.WHITE);
        shareButton.setColorFilter(Color.WHITE);

        shareContainer.setVisibility(GONE);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        backBgImage = (ImageView) findViewById(R.id.goods_detail_header_back_bg);
        shareBgImage = (ImageView) findViewById(R.id.goods_detail_header_share_bg);
        shareBgImage.setImageAlpha(128);
        backBgImage.setImageAlpha(128);
        titleView.setAlpha(0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Hiding uses INVISIBLE, so the share area keeps its space, unlike the GONE state set in
     * initViews.
     */
    public final void setShareVisible(boolean visible) {
        shareContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // Fades the header in as the content scrolls; icons turn from white to black halfway
    public final void updateScrollOffset(int scrollY) {
        int iconColor = Color.BLACK;
        int bgColor;
        int iconAlpha;
        int bgImageAlpha;
        // Example with maxDistance 344 px: scrollY 86 gives ratio 0.25, background alpha 63, icon
        // backgrounds 96 and white icons at alpha 127; scrollY 258 gives ratio 0.75, background
        // 191 and black icons at 127. At ratio 0.5 the icons reach alpha 0, so the colour switch
        // is not seen.
        if (scrollY <= maxDistance && scrollY >= 0) {
            float alphaRatio = (float) scrollY / maxDistance;
            bgColor = (int) (255 * alphaRatio);
            bgImageAlpha = (int) (128 * (1 - alphaRatio));
            if (alphaRatio < 0.5f) {
                iconColor = Color.WHITE;
                iconAlpha = (int) ((1 - alphaRatio / 0.5f) * 255);
            } else {
                iconAlpha = (int) ((alphaRatio - 0.5f) / 0.5f * 255);
            }
        } else {
            bgColor = 255;
            iconAlpha = 255;
            bgImageAlpha = 0;
        }
        // Keeps each value within 0..255 before it is applied.
        bgColor = clampColorChannel(bgColor);
        iconAlpha = clampColorChannel(iconAlpha);
        bgImageAlpha = clampColorChannel(bgImageAlpha);
        setBackgroundColor(Color.argb(bgColor, 255, 255, 255));
        // Reached only at full opacity, that is scrollY equal to maxDistance or outside the range.
        if (bgColor >= 255) {
            headerLine.setVisibility(VISIBLE);
        } else {
            headerLine.setVisibility(GONE);
        }
        backBgImage.setImageAlpha(bgImageAlpha);
        shareBgImage.setImageAlpha(bgImageAlpha);
        backButton.setColorFilter(iconColor);
        shareButton.setColorFilter(iconColor);
        backButton.setImageAlpha(iconAlpha);
        shareButton.setImageAlpha(iconAlpha);
        titleView.setAlpha((float) bgColor / 255);
    }

    private static int clampColorChannel(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > 255) {
            value = 255;
        }
        return value;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.top_view_back:
                listener.onBackClicked();
                break;
            case R.id.goods_detail_share:
                listener.onShareClicked();
                break;
            default:
                break;
        }
    }

    public interface HeaderListener {
        void onBackClicked();
        void onShareClicked();
    }
}

/*
 * Fills the half-screen share dialog with an optional ad banner taken from the share's bubble
 * panel. loadContent sets the banner container's ratio, loads its background image and attaches
 * the click handler. It then waits for the first global layout, when the container has real
 * measured dimensions. At that point it places the text block at fractional offsets of that size
 * and adds one single-line TextView per ad text entry. getContentLayoutId supplies the layout
 * whose views loadContent looks up by id.
 */
package com.zalmetra.mobileshop.biz.share.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.ShareAdClickListener;
import com.zalmetra.mobileshop.biz.goods.protocol.ShareAd;
import com.zalmetra.mobileshop.biz.goods.protocol.ShareAdText;
import com.zalmetra.mobileshop.biz.goods.protocol.ShareBubblePanel;

public class ShareHalfScreenActivity extends ShareBaseActivity {
    public static final int SHARE_MODE_HALF = 0;

    @Override
    protected void loadContent() {
        // Without a bubble panel nothing is shown, and with a panel but no ad info the ad views
        // are left untouched.
        ShareBubblePanel bubblePanel = getShare().bubblePanel;
        if (bubblePanel == null) {
            return;
        }
        final ShareAd ad = bubblePanel.getAdInfo();

        if (ad != null) {
            final RatioFrameLayout container = (RatioFrameLayout) findViewById(R.id.dialog_share_ad_container);
            container.setRatio(ad.getScale());
            NetImageView bg = (NetImageView) findViewById(R.id.dialog_share_ad_bg);
            bg.setGifUrl(ad.getBgImg());

            final LinearLayout textContainer = (LinearLayout) findViewById(R.id.dialog_share_ad_text_container);
            container.setOnClickListener(new ShareAdClickListener(this, ad));
            // Measured width and height are still zero before layout, so the positioning waits for
            // this callback instead of running inline.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //不能多次调用不然会一直回调
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = container.getMeasuredWidth();
                    int height = container.getMeasuredHeight();

                    //设置leftmargin和topmargin
                    ViewGroup.LayoutParams layoutParams = textContainer.getLayoutParams();
                    // This cast requires the text container's layout params to be
                    // FrameLayout.LayoutParams.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                    // Offsets are fractions of the container size, e.g. textX 0.1 with a width of
                    // 1080 gives a leftMargin of 108, and the int cast truncates.
                    params.leftMargin = (int) (ad.getTextX() * width);
                    params.topMargin = (int) (ad.getTextY() * height);
                    textContainer.setLayoutParams(params);

                    //填充文字
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    for (ShareAdText text : ad.getTxtList()) {
                        TextView textView = new TextView(ShareHalfScreenActivity.this);
                        textView.setText(text.getText());
                        // setTextSize with a single number reads it in scaled pixels.
                        textView.setTextSize(text.getSize());
                        // The color must be a string Color.parseColor accepts, such as "#FF0000",
                        // otherwise the default text color is kept.
                        try {
                            textView.setTextColor(Color.parseColor(text.getColor()));
                        } catch (RuntimeException e) {
                            // keep the default text color
                        }
                        textView.setSingleLine(true);
                        if (text.isBold()) {
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        textContainer.addView(textView, textParams);
                    }

                }
            });

        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_half_share_bottom;
    }

}

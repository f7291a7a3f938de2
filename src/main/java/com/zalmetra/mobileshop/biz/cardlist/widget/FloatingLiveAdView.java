/*
 * Shows a floating live-stream ad that animates the whole view 81 dp sideways to hide and show it,
 * with the same hidden-flag protocol as FloatingAdView. The constructor sets up a centre-cropped
 * background from HoverInfo and a GIF from a raw resource. It also attaches
 * FloatingLiveAdClickListener instances built with 0 for the background and 1 for the exit button.
 * onAdImageClick opens the ad's action link, and onExitClick records the ad as shown in
 * LiveAdCache, hides the view and notifies the close listener.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lihang.ShadowLayout;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.protocol.HoverInfo;

import ui.cardnav.LiveAdCache;
import app.click.SchemeRouter;
import listener.FloatingLiveAdClickListener;
import text.StringUtils;
import app.util3.ViewUtils;

public class FloatingLiveAdView extends FrameLayout {
    /**
     * Slide distance in pixels, computed once per view.
     */
    private final int slideOffset = ViewUtils.dpToPxOrZero(getContext(), 81);
    /**
     * True from the end of a slide-out until an uncancelled slide-in ends.
     */
    private boolean hidden;
    private NetPagImageView bgImage;
    private OnLiveHoverCloseListener closeListener;
    private ShadowLayout shadowContainer;
    private HoverInfo hoverInfo;

    public FloatingLiveAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.float_live_ad_view, this);
        shadowContainer = findViewById(R.id.container);
        bgImage = findViewById(R.id.adForLiveBgImg);
        bgImage.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        NetImageView gifImageview = findViewById(R.id.ic_ad_for_live);
        gifImageview.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        // Red shows behind the GIF wherever its centre-inside scaling leaves space.
        gifImageview.getHierarchy().setBackgroundImage(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.Red)));

        String url = "res://" + getContext().getPackageName() + "/" + R.raw.ic_ad_for_live;
        gifImageview.setGifUrl(url);

        bgImage.setClickable(true);
        bgImage.setOnClickListener(new FloatingLiveAdClickListener(this, 0));

        findViewById(R.id.adForLiveExitBtn).setOnClickListener(new FloatingLiveAdClickListener(this, 1));
    }

    /**
     * clickedView is not used; does nothing without hoverInfo.
     */
    public static void onAdImageClick(FloatingLiveAdView view, View clickedView) {
        if (view.hoverInfo != null) {
            if (!StringUtils.isEmpty(null)) {
                SchemeRouter.openLinkWithSource(view.getContext(), view.hoverInfo.action, null);
            } else {
                SchemeRouter.openLink(view.getContext(), view.hoverInfo.action);
            }
        }
    }

    /**
     * hoverInfo.action is read without a null check, so hoverInfo must be set before this runs.
     */
    public static void onExitClick(FloatingLiveAdView view, View clickedView) {
        view.clearAnimation();
        LiveAdCache.INSTANCE.recordLiveAdShown(view.hoverInfo.action);
        view.setVisibility(View.GONE);
        OnLiveHoverCloseListener listener = view.closeListener;
        if (listener != null) {
            listener.onClose();
        }
    }

    public void slideOut() {
        // getAnimation may return null, and instanceof on null is false, so the checks below need
        // no null test.
        Animation animation = getAnimation();
        if (animation instanceof SlideInAnimation && (!animation.hasStarted() || !animation.hasEnded())) {
            animation.cancel();
        }

        // Grouped as (running slide-out) || hidden. A cancelled pending slide-in leaves hidden
        // true, so nothing restarts.
        if ((animation instanceof SlideOutAnimation) && !animation.hasEnded() || hidden) {
            return;
        }

        TranslateAnimation translateOutAnimation = new SlideOutAnimation();
        startAnimation(translateOutAnimation);
    }

    public void slideIn() {
        Animation animation = getAnimation();
        // A slide-out that never started fires no end listener when cancelled, so hidden is forced
        // true here.
        if (animation instanceof SlideOutAnimation && !animation.hasEnded()) {
            animation.cancel();
            hidden = true;
        }

        if ((animation instanceof SlideInAnimation && !animation.hasEnded()) || !hidden) {
            return;
        }

        TranslateAnimation slideAnimation = new SlideInAnimation();
        // Delays the return by 800 ms; slideOut cancels it if called during that wait.
        slideAnimation.setStartOffset(800);
        startAnimation(slideAnimation);
    }

    public float getShadowLimit(){
        // Passes through the ShadowLayout container's shadow limit.
        return shadowContainer.getmShadowLimit();
    }

    /**
     * Without a logo the whole view is hidden. Setting a logo later does not make it visible
     * again.
     */
    public void setHoverInfo(HoverInfo hoverInfo) {
        this.hoverInfo = hoverInfo;
        if (hoverInfo == null || StringUtils.isEmpty(hoverInfo.logo)) {
            setVisibility(GONE);
        } else {
            bgImage.setUrls(hoverInfo.logo, hoverInfo.logoPag);
        }
    }

    public void setOnLiveHoverCloseListener(OnLiveHoverCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnLiveHoverCloseListener {
        void onClose();
    }


    /**
     * Moves from slideOffset pixels right back to rest in 600 ms; fill-after keeps the final
     * position.
     */
    private class SlideInAnimation extends TranslateAnimation {
        boolean cancelled;

        SlideInAnimation() {
            super(Animation.ABSOLUTE, slideOffset, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            setDuration(600);
            setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!SlideInAnimation.this.cancelled) {
                        hidden = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            setFillAfter(true);
        }

        /**
         * Records cancellation so the end listener, which cancel also fires, leaves hidden true.
         */
        @Override
        public void cancel() {
            cancelled = true;
            super.cancel();
        }

        @Override
        public void start() {
            super.start();
        }
    }

    /**
     * Shifts slideOffset pixels right in 400 ms and stays there through fill-after; hidden is set
     * on end.
     */
    private class SlideOutAnimation extends TranslateAnimation {
        SlideOutAnimation() {
            super(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, slideOffset, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            setDuration(400);
            setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hidden = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            setFillAfter(true);
        }
    }

}

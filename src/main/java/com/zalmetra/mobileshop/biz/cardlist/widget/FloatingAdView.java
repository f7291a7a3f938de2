/*
 * Shows a floating ad image from HoverInfo.logo and slides it 36 dp sideways to hide it and back
 * to show it. slideOut and slideIn coordinate through the image's current Animation and the hidden
 * flag. A finished slide-out sets hidden, and a slide-in clears it when it ends, unless it was
 * cancelled. Because Animation.cancel fires the end listener, SlideInAnimation records
 * cancellation so that a cancelled slide-in leaves hidden true. Taps go through
 * FloatingAdClickListener, which reads the public hoverInfo.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.protocol.HoverInfo;

import text.StringUtils;
import app.util3.ViewUtils;

public class FloatingAdView extends FrameLayout {
    /**
     * Public so FloatingAdClickListener can read its action; null means no ad.
     */
    public HoverInfo hoverInfo;
    /**
     * Field initialisers run after the FrameLayout constructor, so getContext is already usable
     * here.
     */
    private final int hideOffset = ViewUtils.dpToPxOrZero(getContext(), 36);
    /**
     * True from the end of a slide-out until an uncancelled slide-in ends; slideIn does nothing
     * while it is false.
     */
    private boolean hidden;
    private NetPagImageView adImage;

    public FloatingAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_float_ad, this);
        adImage = findViewById(R.id.floatAdImage);
        adImage.setOnClickListener(new FloatingAdClickListener(this));
    }

    public void slideOut() {
        Animation animation = adImage.getAnimation();
        // Also catches a slide-in still waiting out its 800 ms start offset, which has not started
        // yet.
        if (animation != null && animation instanceof SlideInAnimation && (!animation.hasStarted() || !animation.hasEnded())) {
            animation.cancel();
        }

        // Precedence groups this as (running slide-out) || hidden. After a pending slide-in was
        // cancelled above, hidden is still true, so no new slide-out starts.
        if (animation != null && !animation.hasEnded() && (animation instanceof SlideOutAnimation) || hidden) {
            return;
        }

        SlideOutAnimation slideOutAnimation = new SlideOutAnimation();
        adImage.startAnimation(slideOutAnimation);
    }

    public void slideIn() {
        Animation animation = adImage.getAnimation();
        // Cancelling fires the slide-out's end listener only if it had started, so hidden is set
        // here as well.
        if (animation != null && animation instanceof SlideOutAnimation && !animation.hasEnded()) {
            animation.cancel();
            hidden = true;
        }

        if ((animation != null && animation instanceof SlideInAnimation && !animation.hasEnded()) || !hidden) {
            return;
        }

        TranslateAnimation animationSet = new SlideInAnimation();
        // Waits 800 ms before sliding back in, and the wait can be cut short by slideOut
        // cancelling it.
        animationSet.setStartOffset(800);
        adImage.startAnimation(animationSet);
    }

    /**
     * A null ad or empty logo hides only the image. Otherwise a Fresco controller with autoplay is
     * passed, together with logoPag, to NetPagImageView.
     */
    public void setImageUrl(HoverInfo hoverInfo) {
        this.hoverInfo = hoverInfo;
        if (hoverInfo == null || StringUtils.isEmpty(hoverInfo.logo)) {
            adImage.setVisibility(GONE);
            return;
        }
        adImage.setVisibility(VISIBLE);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(hoverInfo.logo).setAutoPlayAnimations(true);
        builder.setControllerListener(new ControllerListener() {
            @Override
            public void onSubmit(String s, Object o) {

            }

            @Override
            public void onFinalImageSet(String s, @Nullable Object o, @Nullable Animatable animatable) {
                ImageInfo imageInfo = (ImageInfo) o;
                adImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onIntermediateImageSet(String s, @Nullable Object o) {
                ImageInfo imageInfo = (ImageInfo) o;
            }

            @Override
            public void onFailure(String s, Throwable throwable) {

            }

            @Override
            public void onRelease(String s) {

            }

            @Override
            public void onIntermediateImageFailed(String s, Throwable throwable) {

            }
        });
        adImage.setImage(builder.build(), hoverInfo.logoPag);
    }

    /**
     * Moves from hideOffset pixels right back to the resting spot in 600 ms; fill-after keeps the
     * final position.
     */
    private class SlideInAnimation extends TranslateAnimation {
        boolean cancelled;

        SlideInAnimation() {
            super(Animation.ABSOLUTE, hideOffset, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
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
         * Marks the animation so the end listener, which cancel also fires, does not clear hidden.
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
     * Shifts hideOffset pixels right in 400 ms and stays there through fill-after. Hidden is set
     * on end, including when slideIn cancels it.
     */
    private class SlideOutAnimation extends TranslateAnimation {
        SlideOutAnimation() {
            super(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, hideOffset, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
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

/*
 * Shows a tappable ad image in a frame and slides it horizontally between two positions.
 * setImageUrl stores the ad and loads its image through Fresco, showing the image view only once
 * the final image arrives, or hides the view when there is no URL; a tap then opens the ad's
 * action. animateIn and animateOut start ShowAnimation and HideAnimation on the image view. Both
 * animations share the adVisible flag with the outer view, and the two methods check it and the
 * view's current animation so that a repeated call does not restart a move already under way.
 */
package com.zalmetra.mobileshop.view.card;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.AdImageAction;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;

public class FloatingAdView extends FrameLayout {
    /**
     * Horizontal travel of both animations: 36dp converted to pixels once, at construction.
     */
    private final int offset;

    /**
     * Last value passed to setImageUrl, possibly null; taps are ignored while it is null.
     */
    public AdImageAction ad;
    private SimpleDraweeView adImageView;

    /**
     * Starts false, becomes true when a ShowAnimation ends or is cut short by animateOut, and
     * becomes false again only when a HideAnimation ends without being cancelled.
     */
    private boolean adVisible;

    public FloatingAdView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.offset = UiUtil.dp2px(getContext(), 36);
        initViews();
    }

    private void initViews() {
        // Inflates into this frame itself, so the image lookup below must follow it.
        inflate(this.getContext(), R.layout.view_float_ad, this);
        this.adImageView = (SimpleDraweeView) findViewById(R.id.floatAdImage);
        this.adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (FloatingAdView.this.ad != null) {
                    if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) null)) {
                        ActionUtil.openUriFromSource(FloatingAdView.this.getContext(), FloatingAdView.this.ad.action, null);
                    } else {
                        ActionUtil.openUri(FloatingAdView.this.getContext(), FloatingAdView.this.ad.action);
                    }
                }
            }
        });
    }

    /**
     * Null or an empty image URL hides the image but still replaces the stored ad. Otherwise
     * visibility is left unchanged until onFinalImageSet, so a view hidden by an earlier empty ad
     * stays hidden while loading, and also after a failed load, since onFailure does nothing.
     */
    public void setImageUrl(AdImageAction adImage) {
        this.ad = adImage;
        if (adImage != null && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) adImage.imageUrl)) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(adImage.imageUrl).setAutoPlayAnimations(true)
                    .setControllerListener(new ControllerListener() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {

                        }

                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            adImageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onIntermediateImageSet(String id, Object imageInfo) {

                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                        }

                        @Override
                        public void onRelease(String id) {

                        }
                    }).build();
            this.adImageView.setController(controller);
            return;
        }
        this.adImageView.setVisibility(View.GONE);
    }

    /**
     * Any pending or running hide is cancelled first, and its cancelled flag keeps adVisible true.
     * A show then starts only when adVisible is false and no unfinished ShowAnimation is attached,
     * so repeated calls while showing do nothing.
     */
    public final void animateIn() {
        Animation lastAni = this.adImageView.getAnimation();
        if (lastAni != null && lastAni instanceof HideAnimation) {
            if (!lastAni.hasStarted() || !lastAni.hasEnded()) {
                lastAni.cancel();
            }
        }
        if ((lastAni == null || lastAni.hasEnded() || !(lastAni instanceof ShowAnimation)) && !this.adVisible) {
            Animation ai = new ShowAnimation();
            this.adImageView.startAnimation(ai);
        }
    }

    /**
     * An unfinished show that is cut short counts as shown, so adVisible is forced true and the
     * hide below can start. A hide starts only while adVisible is true and no unfinished
     * HideAnimation is attached.
     */
    public final void animateOut() {
        Animation lastAni = this.adImageView.getAnimation();
        if (lastAni != null && lastAni instanceof ShowAnimation) {
            if (!lastAni.hasEnded()) {
                lastAni.cancel();
                this.adVisible = true;
            }
        }
        if ((lastAni == null || !(lastAni instanceof HideAnimation) || lastAni.hasEnded()) && this.adVisible) {
            HideAnimation ai = new HideAnimation();
            // The hide waits 800 ms before it moves, and animateIn during that wait cancels it.
            ai.setStartOffset(800L);
            this.adImageView.startAnimation(ai);
        }
    }

    /**
     * Moves x from offset back to 0 over 600 ms and leaves y unchanged.
     */
    final class HideAnimation extends TranslateAnimation {
        /**
         * Set by cancel so that an interrupted hide does not clear adVisible in its end callback.
         */
        boolean cancelled;

        HideAnimation() {
            this(FloatingAdView.this.offset);
            setDuration(600L);
            HideAnimation hideAnimation = this;
            setAnimationListener(new AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    if (!hideAnimation.cancelled) {
                        hideAnimation.getOuter().adVisible = false;
                    }
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {

                }

                @Override
                public final void onAnimationStart(Animation animation) {

                }
            });
            // Without fill-after the image would jump back to its untranslated place when the
            // animation finished.
            setFillAfter(true);
        }

        private HideAnimation(float offset) {
            super(Animation.ABSOLUTE, offset, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        }

        @Override
        public final void cancel() {
            this.cancelled = true;
            super.cancel();
        }

        @Override
        public final void start() {
            super.start();
        }

        final FloatingAdView getOuter() {
            return FloatingAdView.this;
        }
    }

    final class ShowAnimation extends TranslateAnimation {
        ShowAnimation() {
            this(FloatingAdView.this.offset);
            setDuration(400L);
            ShowAnimation showAnimation = this;
            setAnimationListener(new AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    // Lets animateOut hide the ad, and stops animateIn from starting another show.
                    showAnimation.getOuter().adVisible = true;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {

                }

                @Override
                public final void onAnimationStart(Animation animation) {

                }
            });
            setFillAfter(true);
        }

        private ShowAnimation(float offset) {
            // Moves x from 0 to offset in pixels and leaves y unchanged; runs for 400 ms and keeps
            // its end position.
            super(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, offset, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        }

        final FloatingAdView getOuter() {
            return FloatingAdView.this;
        }
    }
}

package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsCover;

import app.util3.ViewUtils;

/**
 * The cover badge on the first goods photo: a round image with a label in a dark pill. Its
 * animation fades the label out (AvatarFadeOutListener), flips the image over to the cover's
 * middle image (FlipAnimation) and fades the label back in (AvatarFadeInListener); leaving the
 * window cancels it.
 */
public class GoodsDetailAvatarView extends LinearLayout {
    final NetImageView avatarImage;
    final TextView labelView;
    Animation currentAnimation;
    boolean animationCancelled;
    private final int avatarSize;
    private GoodsCover cover;

    public GoodsDetailAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarSize = ViewUtils.dpToPxOrZero(context, 28);
        int padding = ViewUtils.dpToPxOrZero(context, 3);
        setPadding(padding, padding, padding * 3, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(160, 0, 0, 0));
        background.setCornerRadius(avatarSize);
        setBackground(background);

        avatarImage = new NetImageView(context, null);
        addView(avatarImage, new LayoutParams(avatarSize, avatarSize));
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(12);
        labelView.setSingleLine(true);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = padding * 2;
        addView(labelView, labelParams);
    }

    public int getAvatarSize() {
        return avatarSize;
    }

    /** Shows the cover's user image and text; size is the image's edge in pixels. */
    public void bind(GoodsCover cover, int size) {
        this.cover = cover;
        LayoutParams params = (LayoutParams) avatarImage.getLayoutParams();
        params.width = size;
        params.height = size;
        avatarImage.setLayoutParams(params);
        avatarImage.setImageURI(cover == null ? null : cover.userImageUrl);
        labelView.setText(cover == null ? null : cover.content);
        labelView.setVisibility(VISIBLE);
    }

    public void setBgClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** Starts the label fade-out, flip and fade-in sequence once, after a short pause. */
    public void startAnimation() {
        animationCancelled = false;
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setStartOffset(2000);
        fadeOut.setDuration(133);
        fadeOut.setAnimationListener(new AvatarFadeOutListener(this));
        labelView.startAnimation(fadeOut);
        currentAnimation = fadeOut;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationCancelled = true;
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
    }

    /**
     * Turns the image about its vertical axis; at the half turn it swaps to the cover's middle
     * image (reverse: back to the user image). The label fades in when it ends.
     */
    final class FlipAnimation extends Animation {
        private final boolean reverse;
        private final Camera camera = new Camera();
        private boolean swapped;

        FlipAnimation(boolean reverse) {
            this.reverse = reverse;
            setAnimationListener(new AvatarFadeInListener(GoodsDetailAvatarView.this));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = 180f * interpolatedTime;
            if (interpolatedTime >= 0.5f) {
                degrees -= 180f;
                if (!swapped && cover != null) {
                    swapped = true;
                    avatarImage.setImageURI(reverse ? cover.userImageUrl : cover.middleImage);
                }
            }
            float centerX = avatarImage.getWidth() / 2f;
            float centerY = avatarImage.getHeight() / 2f;
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}

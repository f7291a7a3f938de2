package com.zalmetra.mobileshop.biz.homepage.showroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The showroom above the home list: a pager that the pull-down reveals stage by stage (setStage
 * with the pulled offset), opens once pulled its full height, and closes animated. An entrance
 * animation can show it on its own for a while.
 */
public class ShowroomAnimationContainer extends FrameLayout {
    public final ViewPager viewPager;
    private boolean animating;
    private boolean showroomOpen;
    private Animator running;

    public ShowroomAnimationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(INVISIBLE);
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isShowroomOpen() {
        return showroomOpen;
    }

    /** Follows the pull: hidden at 0, fading and sliding in with the offset, open at full height. */
    public void setStage(int offset) {
        if (animating) {
            return;
        }
        int height = getHeight();
        if (offset <= 0) {
            if (!showroomOpen) {
                setVisibility(INVISIBLE);
            }
            return;
        }
        setVisibility(VISIBLE);
        if (height > 0) {
            setAlpha(Math.min(1f, offset * 2f / height));
            setTranslationY(Math.min(0, offset - height));
            if (offset >= height) {
                showroomOpen = true;
            }
        }
    }

    public void playEntranceAnimation() {
        cancelRunning();
        setVisibility(VISIBLE);
        animating = true;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(this, "translationY", -getHeight() / 4f, 0f));
        set.setDuration(400);
        running = set;
        set.start();
    }

    public void closeShowroom() {
        cancelRunning();
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        fade.setDuration(300);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                setTranslationY(0);
                animating = false;
                showroomOpen = false;
            }
        });
        running = fade;
        fade.start();
    }

    private void cancelRunning() {
        if (running != null && running.isRunning()) {
            running.cancel();
        }
        running = null;
    }
}

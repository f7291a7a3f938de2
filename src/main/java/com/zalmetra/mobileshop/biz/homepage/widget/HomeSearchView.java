/*
 * Builds a search bar from an inflated layout with a logo, a logo caption, a background strip and
 * a hint text, and registers a global-layout listener on itself. playEntranceAnimation runs five
 * animators together for 500 ms. The background and hint fade in while the background grows
 * through setBgSize. The logo spins one full turn, dips to transparent and back, and slides toward
 * the right edge, while the caption fades out sliding the same way. Every end position is computed
 * from getWidth() when the animation is built, so it must run after layout; before layout the
 * width is 0.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;

import java.util.Objects;

public class HomeSearchView extends RelativeLayout {
    public HomeSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_search_container, this);
        logo = (ImageView) findViewById(R.id.main_search_logo);
        logoName = (TextView) findViewById(R.id.main_search_logo_name);
        searchBg = findViewById(R.id.main_search_bg);
        searchText = (TextView) findViewById(R.id.main_search_text);
        // The listener gets this view, so it is told of each global layout pass of this view's
        // tree.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new HomeSearchLayoutListener(this));
    }

    boolean animated = false;
    ImageView logo;
    TextView logoName;
    View searchBg;
    TextView searchText;

    static void playEntranceAnimation(final HomeSearchView holder) {
        // A null holder throws here, before any animator is built.
        Objects.requireNonNull(holder);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(holder.searchBg, "alpha", 0.0f, 1.0f);
        // Animates a plain 0 to 1 progress value, which setBgSize turns into a width and a height
        // on every frame.
        ValueAnimator bgSize = ValueAnimator.ofFloat(0.0f, 1.0f);
        bgSize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.setBgSize((Float) animation.getAnimatedValue());
            }
        });
        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(holder.searchText, "alpha", 0.0f, 1.0f);
        // The keyframes are spread over the whole run, so the logo is at 180 degrees and fully
        // transparent at the midpoint, then ends upright and opaque.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", 0, 180, 360);
        PropertyValuesHolder logoAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0, 1);
        // Target x leaves the logo's right edge 10dp inside the bar, e.g. a 1080px bar, a 60px
        // logo and 10dp = 30px gives 1080 - 60 - 30 = 990.
        PropertyValuesHolder logoX = PropertyValuesHolder.ofFloat("x", holder.logo.getTranslationX(), holder.getWidth() - holder.logo.getWidth() - ViewUtils.dpToPxOrZero(holder.getContext(), 10));
        ObjectAnimator logoAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.logo, rotation, logoX, logoAlpha);
        logoAnimator.addUpdateListener(new HomeSearchRotationListener(holder));
        PropertyValuesHolder nameAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        // The caption's left edge ends 20dp in from the right edge while it fades out.
        PropertyValuesHolder nameX = PropertyValuesHolder.ofFloat("x", holder.logoName.getTranslationX(), holder.getWidth() - ViewUtils.dpToPxOrZero(holder.getContext(), 20));
        ObjectAnimator nameAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.logoName, nameAlpha, nameX);
        // The set's duration is applied to all five children, so they all start together and end
        // together at 500 ms.
        set.setDuration(500);
        set.playTogether(bgAlpha, textAlpha, bgSize, logoAnimator, nameAnimator);
        set.start();
    }

    @Keep
    private void setBgSize(float size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBg.getLayoutParams();
        // Width is linear in progress. Height goes from 23dp to 35dp, e.g. size 0.5 at 3x density
        // gives 69 + 36 * 0.5 = 87px. The int casts truncate.
        params.width = (int) (getWidth() * size);
        params.height = (int) (ViewUtils.dpToPxOrZero(getContext(), 23) + ViewUtils.dpToPxOrZero(getContext(), 12) * size);
        searchBg.setLayoutParams(params);
    }

    public void setText(String text) {
        searchText.setText(text);
    }

    public void setTextColor(int color) {
        searchText.setTextColor(color);
    }

    public void setText(int resId) {
        searchText.setText(resId);
    }
}

/*
 * Shows a search bar header with an intro animation. On the first global layout while the view is
 * shown, the logo and its name are centred; 500 ms later one 500 ms animation set plays. The logo
 * spins a full turn and slides to the right edge, changing to the search icon halfway. The name
 * slides right and fades out, while the search background grows and fades in together with its
 * hint text. The widths this needs are known only after layout, which is why the work waits for
 * that callback.
 */
package com.zalmetra.mobileshop.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class HomeSearchView extends RelativeLayout {
    ImageView logoImage;
    TextView logoNameText;
    View bgView;
    TextView textView;

    /**
     * Makes the search icon be set once, on the first frame at or past 180°, rather than on every
     * later frame.
     */
    boolean iconSwapped = false;

    public HomeSearchView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HomeSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.home_search_container, this);
        logoImage = (ImageView) findViewById(R.id.main_search_logo);
        logoNameText = (TextView) findViewById(R.id.main_search_logo_name);
        bgView = findViewById(R.id.main_search_bg);
        textView = (TextView) findViewById(R.id.main_search_text);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layouts that happen while the view is hidden are skipped, and the listener stays
                // registered until a shown layout arrives.
                if (isShown()) {
                    bgView.setAlpha(0f);
                    textView.setAlpha(0f);
                    //绑定完成就移除监听
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The logo and name are centred as one block: logo width, a 5dp gap, then name
                    // width. For example, with a 1000px view, a 90px logo, a 15px gap and a 195px
                    // name, the block is 300px wide, so x = 350 and the name sits at 350 + 15 + 90
                    // = 455.
                    int logoWidth = logoImage.getWidth() + UiUtil.dp2px(getContext(), 5) + logoNameText.getWidth();
                    int x = (int) ((getWidth() - logoWidth) * 0.5f);
                    logoImage.setTranslationX(x);
                    logoNameText.setTranslationX(x + UiUtil.dp2px(getContext(), 5) + logoImage.getWidth());
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAnimation();
                        }
                    }, 500);
                }
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int textId) {
        textView.setText(textId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Keep
    public void setBgSize(float size) {
        LayoutParams param = (LayoutParams) bgView.getLayoutParams();
        param.width = (int)(getWidth() * size);
        param.height = (int)(UiUtil.dp2px(getContext(), 23) + UiUtil.dp2px(getContext(), 12) * size);
        bgView.setLayoutParams(param);
    }

    final void startAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaOA = ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f);
        ObjectAnimator sizeOA = ObjectAnimator.ofFloat(this, "bgSize", 0f, 1f);
        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f);

        // Rotation (0, 180, 360) and alpha (1, 0, 1) run in the same animator with the same
        // interpolator, so the logo is fully transparent exactly at 180°, which hides the image
        // swap below.
        PropertyValuesHolder rotationPV = PropertyValuesHolder.ofFloat("rotation",
                0.0f, 180.0f, 360.0f);
        PropertyValuesHolder transAlphaPV = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f);
        // The logo's "x" property animates toward a point 10dp inside the right edge, starting
        // from its current translation.
        PropertyValuesHolder transPV = PropertyValuesHolder.ofFloat("x", logoImage.getTranslationX(), getWidth() - logoImage.getWidth() - UiUtil.dp2px(getContext(), 10));
        ObjectAnimator swapOA = ObjectAnimator.ofPropertyValuesHolder(logoImage, rotationPV, transPV, transAlphaPV);
        swapOA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue("rotation");
                if (!iconSwapped && val >= 180f) {
                    logoImage.setImageResource(R.drawable.ic_home_search);
                    iconSwapped = true;
                }
            }
        });

        PropertyValuesHolder transAlphaPV2 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        // The name's "x" ends 20dp from the right edge while it fades fully out.
        PropertyValuesHolder transPV2 = PropertyValuesHolder.ofFloat("x", logoNameText.getTranslationX(), getWidth() - UiUtil.dp2px(getContext(), 20));
        ObjectAnimator transOA = ObjectAnimator.ofPropertyValuesHolder(logoNameText, transAlphaPV2, transPV2);

        // All five animators share the 500 ms duration and start together.
        animatorSet.setDuration(500);
        animatorSet.playTogether(alphaOA, textAlpha, sizeOA, swapOA, transOA);
        animatorSet.start();
    }
}

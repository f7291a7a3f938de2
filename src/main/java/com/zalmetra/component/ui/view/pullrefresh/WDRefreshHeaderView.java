/*
 * Animated refresh header with an animation container that swings while refreshing, a package
 * image that follows the pull, and five cloud images that drift across during a refresh. The
 * constructor inflates the layout and adds the hidden clouds; onMove shifts the package as the
 * user pulls; onRefresh sets loading, starts a one-off swing whose HeaderAnimationListener then
 * starts an endless loop while loading is true, and launches the clouds; onReset clears loading,
 * stops the container's animation and hides the clouds. loading, animContainer and loopAnimation
 * are package-visible so that listener can read them.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.zalmetra.component.ui.view.pullrefresh.swipe.SwipeRefreshHeaderLayout;
import com.zalmetra.mobileshop.R;

import java.util.Random;

import app.util3.ViewUtils;

@Deprecated
public class WDRefreshHeaderView extends SwipeRefreshHeaderLayout {
    private ImageView packageImage;
    private ImageView[] cloudViews = new ImageView[5];
    private AnimationSet releaseAnimation = null;
    View animContainer;
    AnimationSet loopAnimation = null;
    boolean loading = false;

    public WDRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onMove(int offset, boolean isFirstTouchTarget, boolean alreadyMoved) {
        // Moves the package down by 65 dp minus the pull offset, never below 0: with 65 dp as 130
        // px, an offset of 50 gives 80 and an offset of 200 gives 0.
        if (!isFirstTouchTarget && !alreadyMoved) {
            int per = ViewUtils.dpToPxOrZero(getContext(), 65);
            int nu = per - offset;
            if (nu < 0) {
                nu = 0;
            }
            packageImage.setTranslationY(nu);
        }
    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onReset() {
        loading = false;
        // Clearing the container's animation also ends the release swing; because loading is
        // already false, HeaderAnimationListener does not start the loop.
        animContainer.clearAnimation();
        for (ImageView cloudView : this.cloudViews) {
            cloudView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPrepare() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
        for (ImageView clearAnimation : this.cloudViews) {
            clearAnimation.clearAnimation();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onRefresh() {
        // The loop is built once and reused: a 1000 ms rotation from -8 to 8 degrees around the
        // horizontal centre of the top edge, repeating forever and reversing each time.
        if (this.loopAnimation == null) {
            this.loopAnimation = new AnimationSet(true);
            this.loopAnimation.setRepeatMode(Animation.REVERSE);
            this.loopAnimation.setRepeatCount(-1);
            this.loopAnimation.setDuration(1000);
            RotateAnimation rotateAnimation = new RotateAnimation(-8.0f, 8.0f, 1, 0.5f, 0, 0.0f);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setRepeatCount(-1);

            // PathInterpolatorCompat needs a path running from (0,0) to (1,1); the path starts at
            // the origin and its last segment ends at (1,1).
            Path path = new Path();
            path.lineTo(0.19f, 0.57f);
            path.lineTo(0.86f, 0.68f);
            path.lineTo(1.0f, 1.0f);
            Interpolator interpolator = PathInterpolatorCompat.create(path);
            rotateAnimation.setInterpolator(interpolator);

            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.07f, 1, -0.071f, 1, 0.0f, 1, 0.05f);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setRepeatCount(-1);
            this.loopAnimation.addAnimation(rotateAnimation);
        }
        // A 700 ms swing from 0 to -8 degrees. Its listener starts loopAnimation when it ends
        // during a refresh.
        if (this.releaseAnimation == null) {
            this.releaseAnimation = new AnimationSet(true);
            this.releaseAnimation.setAnimationListener(new HeaderAnimationListener(this));
            this.releaseAnimation.setDuration(700);
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -8.0f, 1, 0.5f, 0, 0.0f);
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.07f, 1, 0.0f, 1, 0.0f);
            this.releaseAnimation.addAnimation(rotateAnimation);
        }
        // loading must be true before the swing starts, because the swing's end listener starts
        // the loop only while it is set.
        this.loading = true;
        this.animContainer.startAnimation(this.releaseAnimation);
        // The header is split into five bands of h pixels, and each cloud gets a random offset
        // inside its own band that stays offset pixels short of the next band: with h at 36 and
        // offset at 14, cloud 2 lands between 72 and 93. nextInt needs h to be greater than
        // offset.
        int h = ViewUtils.dpToPxOrZero(getContext(), 90) / 5;
        int offset = ViewUtils.dpToPxOrZero(getContext(), 7);
        Random r = new Random();
        for (int i = 0; i < 5; i++) {
            this.cloudViews[i].setVisibility(View.VISIBLE);
            this.cloudViews[i].setTranslationY(r.nextInt(h - offset) + (h * i));
            AnimationSet set = new AnimationSet(true);

            Random r2 = new Random();
            View cloudView = this.cloudViews[i];
            OffsetAnimationListener offsetAnimationListener = new OffsetAnimationListener(this, set, cloudView);

            // Each cloud crosses in 2000 to 2499 ms and fades in over 0 to 799 ms.
            int duration = 2000 + new Random().nextInt(500);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(new Random().nextInt(800));

            int width = getWidth();
            int startOffset = ViewUtils.dpToPxOrZero(getContext(), 14);

            // Starts the cloud to the left of its layout position by 14 dp plus a random part of a
            // sixth of the width, and ends it 1.1 container widths to the right; the width must be
            // at least 6 px for nextInt to accept the bound.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, -(startOffset + r2.nextInt(width / 6)), Animation.RELATIVE_TO_PARENT, 1.1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setDuration((long) duration);
            translateAnimation.setRepeatCount(-1);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);

            set.setAnimationListener(offsetAnimationListener);
            // The first cloud waits 200 ms, and cloud i waits a random time below (i + 1) × 500
            // ms, for example under 2000 ms for cloud 3.
            set.setStartOffset(i > 0 ? (long) r2.nextInt((i + 1) * 500) : 200);
            cloudView.startAnimation(set);
        }
    }

    public WDRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FrameLayout.inflate(context, R.layout.wd_pull_refresh_header, this);
        animContainer = findViewById(R.id.pull_refresh_header_anim_container);
        ImageView pullRefreshHeaderBallon = (ImageView) findViewById(R.id.pull_refresh_header_ballon);
        this.packageImage = (ImageView) findViewById(R.id.pull_refresh_header_package);
        FrameLayout pullRefreshHeaderCloudContainer = (FrameLayout) findViewById(R.id.pull_refresh_header_cloud_container);
        Random scaleRandom1 = new Random();
        for (int i = 0; i < 5; i++) {
            // nextFloat is in [0, 1), so each cloud is scaled by a random factor from 1 up to, but
            // not including, 2.
            float scaleRandom2 = scaleRandom1.nextFloat() + 1.0f;
            this.cloudViews[i] = new ImageView(getContext());
            this.cloudViews[i].setImageResource(R.drawable.ic_pull_header_cloud);
            this.cloudViews[i].setScaleType(ImageView.ScaleType.CENTER);
            this.cloudViews[i].setScaleX(scaleRandom2);
            this.cloudViews[i].setScaleY(scaleRandom2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            pullRefreshHeaderCloudContainer.addView(this.cloudViews[i], params);
        }
        for (ImageView setVisibility : this.cloudViews) {
            setVisibility.setVisibility(View.GONE);
        }
    }
}

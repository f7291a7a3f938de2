/*
 * Pull-to-refresh header that animates while refreshing. The refresh layout drives it through
 * callbacks. onMove shifts the package image with the drag distance. onRefresh plays a short fade,
 * then a looping swing of the animation container, and starts five clouds drifting across.
 * onPrepare clears cloud animations, and onReset stops everything and hides the clouds. The
 * loading flag decides whether the fade hands over to the swing, and both animation sets are built
 * on first use and reused afterwards.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.graphics.Path;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmetra.framework.view.pullrefresh.swipe.SwipeRefreshHeaderLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.Random;

public class WDRefreshHeaderView extends SwipeRefreshHeaderLayout {

  private View animContainer;
  private ImageView packageView;

  /**
   * The loops below assume exactly five clouds.
   */
  private ImageView[] cloudViews = new ImageView[5];

  private AnimationSet fadeAnimation = null;
  private AnimationSet swingAnimation = null;
  private boolean loading = false;


  public WDRefreshHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WDRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.wd_pull_refresh_header, this);
    animContainer = findViewById(R.id.pull_refresh_header_anim_container);
    findViewById(R.id.pull_refresh_header_ballon);
    packageView = (ImageView) findViewById(R.id.pull_refresh_header_package);
    initClouds();
  }

  private void initClouds() {
    FrameLayout cloudContainer = (FrameLayout) findViewById(R.id.pull_refresh_header_cloud_container);
    Random random = new Random();
    for (int i = 0; i < 5; i++) {
      // The random scale falls in [1, 2), so each cloud is drawn between one and two times its
      // image size.
      float scale = 1f + random.nextFloat();

      // init  clouds
      cloudViews[i] = new ImageView(getContext());
      cloudViews[i].setImageResource(R.drawable.ic_pull_header_cloud);
      cloudViews[i].setScaleType(ImageView.ScaleType.CENTER);
      cloudViews[i].setScaleX(scale);
      cloudViews[i].setScaleY(scale);

      // -2 is WRAP_CONTENT for both width and height.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
      cloudContainer.addView(cloudViews[i], params);
    }
    // Clouds stay hidden until a refresh starts.
    hideClouds();
  }

  private void hideClouds() {
    for (int i = 0; i < 5; i++) {
      cloudViews[i].setVisibility(GONE);
    }
  }

  private void clearCloudAnimations() {
    for (int i = 0; i < 5; i++) {
      cloudViews[i].clearAnimation();
    }
  }


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  private void showClouds() {
    // The 90dp header height is split into five bands, one per cloud. At density 2 that is 180 / 5
    // = 36 px with a 14 px offset, so cloud i starts at 36 * i plus a value from 0 to 21.
    int blockHeight = UiUtil.dpToPx(getContext(), 90) / 5;
    int offset = UiUtil.dpToPx(getContext(), 7);
    Random random = new Random();
    for (int i = 0; i < 5; i++) {
      cloudViews[i].setVisibility(VISIBLE);
      // nextInt needs a positive bound, so the band must stay taller than the offset.
      int startY = blockHeight * i + random.nextInt(blockHeight - offset);
      cloudViews[i].setTranslationY(startY);
      animateCloud(cloudViews[i], i);
    }
  }

  private Animation animateCloud(final View cloud, final int index) {
    Random random = new Random();
    final AnimationSet animationSet = new AnimationSet(true);
    Random duration = new Random();
    // Each cloud drifts for 2000 to 2499 ms per pass; the fade-in lasts under 800 ms and may be 0.
    int durationValue = duration.nextInt(500) + 2000;

    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
    alphaAnimation.setDuration(new Random().nextInt(800));

    int dis = getWidth();
    int offset = UiUtil.dpToPx(getContext(), 14);
    // Requires a width of at least 6 px, because nextInt(0) throws. At width 1080 and density 3,
    // xd is 0 to 179 and the offset is 42, so fromX is between -221 and -42.
    int rd = dis / 6;
    int xd = random.nextInt(rd);
    int fromX = -(xd + offset);
    // Each cloud moves from just left of its start to 1.1 parent widths, which carries it past the
    // right edge.
    TranslateAnimation translateAnimation = new TranslateAnimation(
      Animation.ABSOLUTE, fromX,
      Animation.RELATIVE_TO_PARENT, 1.1F,
      Animation.RELATIVE_TO_SELF, 0.0F,
      Animation.RELATIVE_TO_SELF, 0.0F);
    translateAnimation.setInterpolator(new AccelerateInterpolator());

    translateAnimation.setDuration(durationValue);
    translateAnimation.setRepeatCount(Animation.INFINITE);

    animationSet.addAnimation(alphaAnimation);
    animationSet.addAnimation(translateAnimation);
    animationSet.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                          // Restarts use no start offset, so the random stagger
                                          // applies only to the first run.
                                          animationSet.setStartOffset(0);
                                          cloud.startAnimation(animationSet);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                      }
    );
    // Cloud 0 waits 200 ms; cloud i > 0 waits a random time under (i + 1) * 500 ms, for example
    // under 1500 ms for cloud 2.
    animationSet.setStartOffset(index > 0 ? random.nextInt((index + 1) * 500) : 200);
    cloud.startAnimation(animationSet);
    return animationSet;
  }

  private void startLoadingAnimation() {

    // The swing swings between -8 and 8 degrees around the horizontal center and top edge,
    // reversing every 1000 ms without end.
    if (swingAnimation == null) {
      swingAnimation = new AnimationSet(true);
      swingAnimation.setRepeatMode(Animation.REVERSE);
      swingAnimation.setRepeatCount(Animation.INFINITE);
      swingAnimation.setDuration(1000L);

      RotateAnimation swingRotate = new RotateAnimation(-8f, 8f, Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.ABSOLUTE, 0);
      swingRotate.setRepeatMode(Animation.REVERSE);
      swingRotate.setRepeatCount(Animation.INFINITE);

      Path path = new Path();
      path.lineTo(0.19f, 0.57f);
      path.lineTo(0.86f, 0.68f);
      path.lineTo(1f, 1f);
      swingRotate.setInterpolator(PathInterpolatorCompat.create(path));

      TranslateAnimation swingTranslateX = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.07F,
        Animation.RELATIVE_TO_SELF, -0.071F,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0.05F);
      swingTranslateX.setRepeatMode(Animation.REVERSE);
      swingTranslateX.setRepeatCount(Animation.INFINITE);

      swingAnimation.addAnimation(swingRotate);

    }

    if (fadeAnimation == null) {
      fadeAnimation = new AnimationSet(true);
      fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // When the fade ends during a refresh, the swing loop starts.
          if (loading) {
            // loading is checked because onReset may clear it before the 700 ms fade ends; the
            // swing then does not start.
            animContainer.startAnimation(swingAnimation);
          }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      fadeAnimation.setDuration(700L);
      // The fade ends at -8 degrees, the angle where the swing rotation starts, so the hand-over
      // has no jump.
      RotateAnimation fadeRotate = new RotateAnimation(0f, -8f, Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.ABSOLUTE, 0);

      TranslateAnimation fadeTrans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0.07F,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f);
      fadeAnimation.addAnimation(fadeRotate);
    }

    // Set before the fade starts, so a fade ending during the refresh chains into the swing.
    loading = true;
    animContainer.startAnimation(fadeAnimation);

  }

  @Override
  public final void onRefresh() {
    startLoadingAnimation();
    showClouds();
  }

  @Override
  public final void onPrepare() {
    Log.d("TwitterRefreshHeader", "onPrepare()");
    // Cloud motion stops here, but the clouds stay visible until onReset hides them.
    clearCloudAnimations();
  }

  /**
   * Moves the package view along with the vertical scrolled distance.
   *
   * @param yScrolled the vertical scrolled distance
   */
  @Override
  public final void onMove(int yScrolled, boolean isComplete, boolean automatic) {

    // The package only follows manual, unfinished drags; automatic or completed moves leave it in
    // place.
    if (!isComplete && !automatic) {
      // At density 2, 65dp is 130 px: a drag of 50 gives 80, and a drag of 200 is clamped to 0, so
      // the package settles at its layout position.
      int value = UiUtil.dpToPx(getContext(), 65) - yScrolled;
      if (value < 0) {
        value = 0;
      }

      packageView.setTranslationY(value);
    }
  }

  @Override
  public final void onRelease() {
    Log.d("TwitterRefreshHeader", "onRelease()");
  }

  @Override
  public final void onComplete() {
  }

  @Override
  public final void onReset() {
    // Clearing loading first keeps a still-running fade from starting the swing when it ends.
    loading = false;
    animContainer.clearAnimation();
    hideClouds();
  }


}

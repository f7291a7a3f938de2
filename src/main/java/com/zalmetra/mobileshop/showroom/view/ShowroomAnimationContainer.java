/*
 * A full-screen showroom overlay that appears either as a collapsed card dropping from the top
 * (slideIn) or as an expanded panel animating out from a given point (expand), and that the user
 * drags vertically to expand or dismiss. setData fills a row of catalog tabs (Indicator) and a
 * ViewPager of the selected catalog's items. The tab index and the pager position together pick
 * the item whose cover, slogan and action are shown. Touches on the background drag bg, icon,
 * slogan and arrow together through moveBy, and on release settle chooses collapse, snap-back,
 * dismissal or full expansion. The expanded and shown flags, set when animations end, tell later
 * calls which state is current. Pager callbacks and button clicks read data without a null check,
 * so setData must run before any of them fire.
 */
package com.zalmetra.mobileshop.showroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.net.showroom.ShowroomCatalog;
import com.zalmetra.mobileshop.protocol.net.showroom.ShowroomItem;
import com.zalmetra.mobileshop.protocol.net.showroom.ShowroomItemInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.TutorialUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import java.util.List;

public class ShowroomAnimationContainer extends FrameLayout {

  /**
   * Child views found in initViews from the inflated layout; their translationY values are the
   * state that every animation and drag reads and writes.
   */
  private TextView title;
  private TextView titleJp;
  public NetImageView showroomIcon;
  private ImageView arrow;
  private TextView slogan;
  private View bg;
  private TextView actionButton;
  private View indicator;
  private View indicatorLeft;
  private View titleContainer;
  private View indicatorRight;
  /**
   * Obtained on the first touch event that needs it and recycled on up or cancel; onTouchEvent
   * reads it on ACTION_UP to choose a fling direction.
   */
  private VelocityTracker velocityTracker;
  /**
   * Set in readViewConfig to 300 dp in pixels, and compared with the vertical velocity, not a
   * distance, in onTouchEvent.
   */
  private int minFlingDistance;
  private int maxFlingVelocity;
  /**
   * downY is where the gesture went down; lastY is the reference point for the step-by-step drag
   * deltas in onTouchEvent.
   */
  private float downY;
  private float lastY;
  private int touchSlop;
  private int compactMoveEvent = UiUtil.dpToPx(getContext(), 20);
  /**
   * pendingDrag means a down landed on bg but has not yet passed touch slop. dragging means the
   * panel follows the finger; it is set after the slop in onInterceptTouchEvent, or at once on a
   * down inside bg in onTouchEvent.
   */
  private boolean dragging = false;
  private boolean pendingDrag = false;
  private View bgColor;
  private ShowroomCatalog data;
  /**
   * The looping gradient animator is replaced each time startGradientAnimation runs, cancelled on
   * detach, restarted on attach while expanded, and ended by slideOut.
   */
  private ValueAnimator colorAnimator;
  private AnimatorSet entranceAnimator;
  /**
   * Side length of the square bg, computed in onMeasure; settle and slideIn use it to turn
   * bg.translationY into the position of bg's bottom edge.
   */
  private int bgSize;
  private IconController iconController = new IconController();
  private Indicator indicatorController = new Indicator();
  /**
   * Field initialisers run after the FrameLayout constructor, so getContext() already works here;
   * 300 dp is the visible height of the collapsed card.
   */
  private final int collapsedHeight = UiUtil.dpToPx(getContext(), 300);
  /**
   * Holds the latest snap or slide animation so that a new touch-down inside bg can cancel it.
   */
  private AnimatorSet switchAnimator;
  /**
   * expanded becomes true when the entrance or full-expansion animation ends and false when
   * slideOut ends; shown is true only from the end of slideIn until slideOut or expandFully.
   */
  private boolean expanded;
  private boolean shown;
  public ViewPager viewPager;

  public ShowroomAnimationContainer(@NonNull Context context) {
    super(context);
    initViews(context);
  }

  public ShowroomAnimationContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public ShowroomAnimationContainer(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    // Turning off child clipping lets children such as the oversized, translated bg draw beyond
    // their own bounds.
    setClipChildren(false);
    readViewConfig(context);
    LayoutInflater.from(context).inflate(R.layout.showroom_animtion_container, this);
    // The view starts invisible; slideIn shows it when its animation starts, and expand shows it
    // directly.
    setVisibility(INVISIBLE);
    titleContainer = findViewById(R.id.titleContainer);
    title = (TextView) findViewById(R.id.title);
    titleJp = (TextView) findViewById(R.id.title_jp);
    showroomIcon = (NetImageView) findViewById(R.id.showroom_icon);
    arrow = (ImageView) findViewById(R.id.arrow);
    slogan = (TextView) findViewById(R.id.slogan);
    bg = findViewById(R.id.bg);
    bgColor = findViewById(R.id.bgColor);
    actionButton = (TextView) findViewById(R.id.actionView);
    actionButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The pager position picks the item and the selected tab picks the catalog; the tag set in
        // refreshContent is not read here.
        int index = viewPager.getCurrentItem();
        String action = data.getShowroomItems().get(getIndex()).getItems().get(index).getAction();
        ActionUtil.openUriFromSource(getContext(), action, "sr");
      }
    });

    viewPager = (ViewPager) findViewById(R.id.viewpager);
    indicator = findViewById(R.id.indicator);
    indicatorLeft = findViewById(R.id.indicator_left);
    indicatorLeft.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
      }
    });
    indicatorRight = findViewById(R.id.indicator_right);
    indicatorRight.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
      }
    });

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // This runs as soon as a new page is chosen, before the scroll settles: it updates the
        // button text, loads neighbour covers into the hidden side icons and refreshes the arrows.
        int currentItem = viewPager.getCurrentItem();
        actionButton.setText(data.getShowroomItems().get(getIndex()).getItems().get(currentItem).getActionName());
        iconController.showCurrentIcons();
        updateArrows();
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // Once the scroll comes to rest, onPageChanged pre-rotates the side icons for the next
        // swipe.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          onPageChanged();
        }
      }
    });
    // The icons are looked up before initPager, so the adapter's change observer, which ends in
    // showRotatedIcons, can use them.
    iconController.loadIcons();

    indicatorController.initPager();

    getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // The listener is removed at once, so the pager is pushed below its own height only on
            // the first layout, when that height is first known; later layouts keep whatever
            // translation the animations have set.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            viewPager.setTranslationY(viewPager.getHeight());
          }
        });

    // The gradient layer stays hidden until expand or expandFully shows it.
    bgColor.setVisibility(GONE);
  }

  public void setData(ShowroomCatalog data) {
    this.data = data;
    title.setText(data.getTitle());
    titleJp.setText(data.getTitleJp());
    // Tabs are built before refreshContent, because refreshContent calls setSelected, which styles
    // the existing tabs and notifies the adapter.
    indicatorController.setData2(data);
    refreshContent();
  }

  private void refreshContent() {
    if (data != null) {
      // The catalog's selected index picks the tab, and that catalog's own selected index picks
      // the item; for example, catalog index 1 with item index 2 shows the third item of the
      // second catalog.
      int selected = data.getSelectedIndex();
      int selectedIndex = data.getShowroomItems().get(selected).getSelectedIndex();
      showroomIcon.setImageURI(data.getShowroomItems().get(selected).getItems().get(selectedIndex).getCover());
      slogan.setText(data.getShowroomItems().get(selected).getItems().get(selectedIndex).getSlogan());
      actionButton
          .setText(data.getShowroomItems().get(selected).getItems().get(selectedIndex).getActionName());
      actionButton.setTag(data.getShowroomItems().get(selected).getItems().get(selectedIndex).getAction());
      // Notifying the adapter before moving the pager makes the page list match the chosen
      // catalog; the jump to the item is immediate, with no scroll.
      indicatorController.setSelected(selected);
      viewPager.setCurrentItem(selectedIndex, false);
    }
  }

  public boolean isContentShown() {
    return shown;
  }

  public void startGradientAnimation() {
    // Each row is a start/end colour pair, and the last row repeats the first so the infinite loop
    // wraps without a jump. Five keyframes over 10000 ms give 2500 ms per colour change.
    int[][] colors = {
        {0xFFFF8C1B, 0xFFFFE11B},
        {0xFFBCFF1B, 0xFF1BFF4B},
        {0xFF1BE7FF, 0xFF623DFF},
        {0xFFBC06FF, 0xFFFF4482},
        {0xFFFF8C1B, 0xFFFFE11B},
    };
    // The evaluator gets a two-element buffer, so every frame writes into the same array instead
    // of allocating a new one.
    colorAnimator = ValueAnimator.ofObject(new ColorEvaluator(new int[2]),
        colors[0], colors[1], colors[2], colors[3], colors[4]);
    colorAnimator.setDuration(10000);
    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is that shared buffer; it is read and applied in the same frame,
        // before the next evaluation overwrites it.
        int[] color = (int[]) animation.getAnimatedValue();
        gradient.setOrientation(GradientDrawable.Orientation.TR_BL);
        gradient.setColors(color);
        bgColor.setBackground(gradient);
      }
    });
    colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
    colorAnimator.start();
  }

  /**
   * Blends two colour arrays entry by entry and channel by channel for ValueAnimator.ofObject.
   */
  public final class ColorEvaluator implements TypeEvaluator<int[]> {

    private int[] buffer;

    ColorEvaluator(int[] buffer) {
      this.buffer = buffer;
    }

    @Override
    public int[] evaluate(float fraction, int[] startValue, int[] endValue) {
      return interpolate(fraction, startValue, endValue);
    }

    private int[] interpolate(float t, int[] c0, int[] c1) {
      // A null buffer makes it allocate a fresh array sized to the start value; otherwise the
      // buffer's length decides how many entries are blended.
      int[] color = buffer;
      if (color == null) {
        color = new int[c0.length];
      }
      for (int i = 0; i < color.length; i++) {
        // Alpha uses a signed shift and no mask, so an opaque colour gives -1. With equal start
        // and end alpha the sum stays -1, and shifting it left by 24 puts 0xFF back in the top
        // byte.
        int startA = (c0[i] >> 24);
        int startR = (c0[i] >> 16) & 0xff;
        int startG = (c0[i] >> 8) & 0xff;
        int startB = c0[i] & 0xff;

        int endA = (c1[i] >> 24);
        int endR = (c1[i] >> 16) & 0xff;
        int endG = (c1[i] >> 8) & 0xff;
        int endB = c1[i] & 0xff;

        // Each channel is start + t × (end − start), truncated, and + binds tighter than the
        // shift. For example, red going from 0xFF to 0xBC at t = 0.5 gives 255 + (int)(0.5 × −67)
        // = 255 − 33 = 222.
        color[i] = (int) (startA + (int) (t * (endA - startA)) << 24)
            | (int) (startR + (int) (t * (endR - startR)) << 16)
            | (int) (startG + (int) (t * (endG - startG)) << 8)
            | (int) (startB + (int) (t * (endB - startB)));
      }
      return color;
    }
  }

  public void expand(int startBottom) {
    // The chosen item is reloaded first, so the icon, slogan and button already show it when they
    // start moving.
    refreshContent();
    int width = getWidth();
    int height = getHeight();
    // startTop, the main_top_height dimension plus startBottom, is the reference y from which the
    // icon and titles start above their resting places.
    int startTop = getResources().getDimensionPixelOffset(R.dimen.main_top_height) + startBottom;
    setVisibility(VISIBLE);
    viewPager.setTranslationY(viewPager.getHeight() * 1);
    showroomIcon.setVisibility(VISIBLE);
    // Half the width minus 50 dp shifts the icon sideways; the entrance slides it back to 0 while
    // it grows from 0.6 to full scale about its centre.
    showroomIcon.setTranslationX(width / 2 - UiUtil.dpToPx(getContext(), 50));
    showroomIcon.setTranslationY(startTop - UiUtil.dpToPx(getContext(), 150));
    showroomIcon.setPivotX(showroomIcon.getWidth() / 2f);
    showroomIcon.setPivotY(showroomIcon.getHeight() / 2f);
    showroomIcon.setScaleX(0.6f);
    showroomIcon.setScaleY(0.6f);
    // bg starts one full height lower, before sliding to getHeight() minus 100 dp.
    bg.setTranslationY(bg.getHeight());
    bgColor.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_showroom_color));
    title.setTranslationY(startTop - title.getHeight() - UiUtil.dpToPx(getContext(), 100));
    titleJp.setTranslationY(startTop - titleJp.getHeight() - UiUtil.dpToPx(getContext(), 200));
    slogan.setVisibility(GONE);
    arrow.setTranslationY(height);
    bgColor.setVisibility(VISIBLE);
    // Alpha 0 plus the fade-in in the entrance set reveal the static bg_showroom_color drawable;
    // the moving gradient replaces it only when the entrance ends.
    bgColor.setAlpha(0);
    indicator.setAlpha(0);
    viewPager.setAlpha(1);
    title.setAlpha(1);
    titleJp.setAlpha(1);
    actionButton.setVisibility(VISIBLE);
    // The button starts its own height plus 40 dp below its resting place.
    actionButton.setTranslationY(actionButton.getHeight() + UiUtil.dpToPx(getContext(), 40));
    startEntranceAnimation();
  }

  /**
   * A single drawable is reused by every gradient frame, with its orientation and colours reset on
   * each update.
   */
  private GradientDrawable gradient = new GradientDrawable();


  private void startEntranceAnimation() {
    entranceAnimator = new AnimatorSet();
    // All thirteen animators run together for 400 ms with acceleration, each going from the start
    // value set in expand to its expanded value; touch input is ignored while this set runs.
    entranceAnimator.setInterpolator(new AccelerateInterpolator());
    entranceAnimator.setDuration(400);
    entranceAnimator.addListener(new AnimatorListenerAdapter() {

      @Override public void onAnimationStart(Animator animation, boolean isReverse) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // The panel is marked expanded only when the motion has finished. Then the icon pivots
        // move to the shared rotation centre, and the gradient loop, the tutorial hint and the
        // tracking call follow.
        arrow.setImageResource(R.drawable.ic_showroom_arrow_up);
        slogan.setVisibility(INVISIBLE);
        actionButton.setVisibility(VISIBLE);
        expanded = true;
        iconController.updatePivots();
        startGradientAnimation();
        playTutorialAnimation();
        Analysis.trackShowroom();
      }
    });

    // bg ends translated to getHeight() minus 100 dp, the same expanded position that moveBy and
    // settle compare against. The icon ends at getHeight() minus 60 dp minus its own height, as in
    // expandFully.
    int targetY = UiUtil.dpToPx(getContext(), 100);
    int sloganMargin = UiUtil.dpToPx(getContext(), 60);

    ObjectAnimator bgSlide =
        ObjectAnimator.ofFloat(bg, "translationY", bg.getTranslationY(), getHeight() - targetY);
    ObjectAnimator iconSlide =
        ObjectAnimator.ofFloat(showroomIcon, "translationY", showroomIcon.getTranslationY(),
            getHeight() - sloganMargin - showroomIcon.getHeight());
    ObjectAnimator iconSlideX =
        ObjectAnimator.ofFloat(showroomIcon, "translationX", showroomIcon.getTranslationX(),
            0);
    ObjectAnimator iconScaleY =
        ObjectAnimator.ofFloat(showroomIcon, "scaleY", 0.6f, 1f);
    ObjectAnimator iconScaleX =
        ObjectAnimator.ofFloat(showroomIcon, "scaleX", 0.6f, 1f);
    ObjectAnimator arrowSlide =
        ObjectAnimator.ofFloat(arrow, "translationY", arrow.getTranslationY(),
            getHeight() - UiUtil.dpToPx(getContext(), 40));
    ObjectAnimator titleSlide =
        ObjectAnimator.ofFloat(title, "translationY", title.getTranslationY(), 0);
    ObjectAnimator titleSlide2 =
        ObjectAnimator.ofFloat(titleJp, "translationY", titleJp.getTranslationY(), 0);
    ObjectAnimator colorSlide = ObjectAnimator.ofFloat(bgColor, "alpha", 0, 1);

    ObjectAnimator viewpagerSlide = ObjectAnimator.ofFloat(viewPager, "translationY",
        viewPager.getHeight(), 0);
    ObjectAnimator actionButtonSlide = ObjectAnimator.ofFloat(actionButton, "translationY",
        actionButton.getTranslationY(), 0);
    ObjectAnimator indicatorSlide =
        ObjectAnimator.ofFloat(indicator, "translationY", -UiUtil.dpToPx(getContext(), 20), 0);
    ObjectAnimator indicatorAlpha = ObjectAnimator.ofFloat(indicator, "alpha", 0, 1);

    entranceAnimator.playTogether(bgSlide, iconSlide, iconSlideX, iconScaleX, iconScaleY,
        titleSlide, titleSlide2, arrowSlide, actionButtonSlide, colorSlide, viewpagerSlide,
        indicatorSlide, indicatorAlpha);

    entranceAnimator.start();
  }

  private void playTutorialAnimation() {
    // The hint plays only when the pager has at least two pages and TutorialUtil.isTutorialShown
    // returns true; the flag is cleared before playing, so the hint runs once.
    if (this.viewPager.getAdapter().getCount() <= 1 || !TutorialUtil
        .isTutorialShown(TutorialUtil.showroomTutorialKey)) {
      return;
    }
    TutorialUtil.clearTutorialShown(TutorialUtil.showroomTutorialKey);
    // Pages are found by the integer position tags set in instantiateItem; a page that has not
    // been created yet gives null, and the hint is skipped.
    final View leftImageView = viewPager.findViewWithTag(0);
    final View rightImageView = viewPager.findViewWithTag(1);
    if (leftImageView == null || rightImageView == null) {
      return;
    }
    leftImageView.setPivotX(leftImageView.getWidth() / 2);
    leftImageView.setPivotY(leftImageView.getHeight() * 1.5f);
    rightImageView.setPivotX(rightImageView.getWidth() / 2);
    rightImageView.setPivotY(rightImageView.getHeight() * 1.5f);

    AnimatorSet animation = new AnimatorSet();
    animation.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
      }
    });

    // View animations rotate only the drawing and repeat once in reverse, so each view swings for
    // 300 ms and returns over another 300 ms without changing its rotation property.
    final RotateAnimation animationLeft =
        new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 1.5f);
    animationLeft.setDuration(300);
    animationLeft.setRepeatCount(1);
    animationLeft.setInterpolator(new AccelerateDecelerateInterpolator());
    animationLeft.setRepeatMode(RotateAnimation.REVERSE);
    leftImageView.startAnimation(animationLeft);
    // The centre icon pivots about an absolute point half the container width across and the
    // container height plus half the pager height down, in the icon's own coordinates.
    final RotateAnimation animationCenter =
        new RotateAnimation(0, -45, Animation.ABSOLUTE, getWidth() / 2,
            Animation.ABSOLUTE, getHeight() + viewPager.getHeight() / 2);
    animationCenter.setDuration(300);
    animationCenter.setRepeatCount(1);
    animationCenter.setInterpolator(new AccelerateDecelerateInterpolator());
    animationCenter.setRepeatMode(RotateAnimation.REVERSE);
    showroomIcon.startAnimation(animationCenter);
    // The right page turns from 60 to 15 degrees about a point half its width to its left, while
    // shifted one width left; the listener resets its translation to 0 when both passes end.
    final RotateAnimation animationRight =
        new RotateAnimation(60, 15, Animation.RELATIVE_TO_SELF, -0.5f,
            Animation.RELATIVE_TO_SELF, 1.5f);
    rightImageView.setTranslationX(-rightImageView.getWidth());
    rightImageView.setRotation(0);
    animationRight.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        rightImageView.setTranslationX(0);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    animationRight.setDuration(300);
    animationRight.setRepeatCount(1);
    animationCenter.setInterpolator(new AccelerateDecelerateInterpolator());
    animationRight.setRepeatMode(RotateAnimation.REVERSE);
    rightImageView.startAnimation(animationRight);
  }

  private void readViewConfig(Context context) {
    ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Thresholds scale with density, so at density 3 the fling threshold is 900. The paging touch
    // slop is the distance a finger must move before a drag starts.
    minFlingDistance = (int) (metrics.density * 300);
    maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    touchSlop = viewConfiguration.getScaledPagingTouchSlop();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // bg is re-measured after super.onMeasure as a square four thirds of the container height, and
    // the layout pass places it at that size. For example, height 1800 and width 1080 give bgSize
    // 2400 and translationX 540 − 1200 = −660, which centres it.
    bgSize = height * 4 / 3;
    bg.measure(MeasureSpec.makeMeasureSpec(bgSize, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(bgSize, MeasureSpec.EXACTLY));
    bg.setTranslationX(width / 2 - (bgSize / 2));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The gradient is cancelled on detach and restarted here only while the panel is still
    // expanded.
    if (expanded && colorAnimator != null && !colorAnimator.isStarted()) {
      colorAnimator.start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (colorAnimator != null) {
      colorAnimator.cancel();
    }
    super.onDetachedFromWindow();
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void slideIn() {
    // Drops the collapsed card in from above: each element starts exactly collapsedHeight higher
    // than its target, and all land together over 300 ms with a bounce.
    int iconHeight = showroomIcon.getHeight();
    int sloganHeight = slogan.getHeight();
    int arrowHeight = arrow.getHeight();
    title.setAlpha(1);
    titleJp.setAlpha(1);
    viewPager.setAlpha(1);
    // The pager is pushed below its height and the gradient layer hidden, so only the card shows;
    // alpha values are reset because slideOut faded these views.
    viewPager.setTranslationY(viewPager.getHeight());
    bgColor.setVisibility(GONE);
    bgColor.setAlpha(1);
    showroomIcon.setScaleX(0.6f);
    showroomIcon.setScaleY(0.6f);
    UiUtil.dpToPx(getContext(), 75);
    int margin = UiUtil.dpToPx(getContext(), 10);
    final AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator bgAnimator =
        ObjectAnimator.ofFloat(bg, "translationY", -bgSize, -bgSize + collapsedHeight);
    // Targets stack upward from the card's lower edge: the arrow sits above a 10 dp margin, the
    // slogan above the arrow, and the icon above the slogan with a further margin, then 50 dp
    // lower. At density 3 with a 60 px arrow, the arrow target is 900 − 30 − 60 = 810.
    int targetBottomArrow = collapsedHeight - margin - arrowHeight;
    int targetBottomSlogan = collapsedHeight - margin - arrowHeight - sloganHeight;
    int targetBottomIcon =
        collapsedHeight - margin * 2 - arrowHeight - sloganHeight - iconHeight + UiUtil.dpToPx(
            getContext(), 50);
    ObjectAnimator iconAnimator =
        ObjectAnimator.ofFloat(showroomIcon, "translationY", targetBottomIcon - collapsedHeight,
            targetBottomIcon);
    ObjectAnimator sloganAnimator =
        ObjectAnimator
            .ofFloat(slogan, "translationY", targetBottomSlogan - collapsedHeight,
                targetBottomSlogan);
    ObjectAnimator arrowAnimator =
        ObjectAnimator.ofFloat(arrow, "translationY", targetBottomArrow - collapsedHeight,
            targetBottomArrow);

    ObjectAnimator titleContainerAnimator =
        ObjectAnimator.ofFloat(titleContainer, "translationY", -collapsedHeight, 0);
    animatorSet.setInterpolator(new BounceInterpolator());
    animatorSet.setDuration(300);
    animatorSet.playTogether(bgAnimator, titleContainerAnimator, iconAnimator, sloganAnimator,
        arrowAnimator);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        ShowroomAnimationContainer.this.setVisibility(VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        shown = true;
      }
    });
    animatorSet.start();
  }

  public void slideOut() {
    // Nothing happens mid-drag, since moveBy is still changing the same translations.
    if (dragging) {
      return;
    }
    switchAnimator = new AnimatorSet();
    int bgHeight = bg.getHeight();
    // bg, icon, slogan and arrow move up to minus their own heights, while the pager, indicator
    // and titles fade out over 300 ms.
    ObjectAnimator translationUp =
        ObjectAnimator.ofFloat(bg, "translationY", bg.getTranslationY(), -bgHeight);
    ObjectAnimator bgColorAlpha = ObjectAnimator.ofFloat(bgColor, "alpha", 1, 0);
    ObjectAnimator iconUp =
        ObjectAnimator.ofFloat(showroomIcon, "translationY", showroomIcon.getTranslationY(),
            -showroomIcon.getHeight());
    ObjectAnimator sloganUp =
        ObjectAnimator.ofFloat(slogan, "translationY", slogan.getTranslationY(),
            -slogan.getHeight());
    ObjectAnimator arrowUp =
        ObjectAnimator
            .ofFloat(arrow, "translationY", arrow.getTranslationY(),
                -arrow.getHeight());
    ObjectAnimator vpAnimator = ObjectAnimator.ofFloat(viewPager, "alpha", 1, 0);
    ObjectAnimator indicatorAnimator = ObjectAnimator.ofFloat(indicator, "alpha", 1, 0);
    ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(title, "alpha", 1, 0);
    ObjectAnimator title2Alpha = ObjectAnimator.ofFloat(titleJp, "alpha", 1, 0);
    switchAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        actionButton.setVisibility(GONE);
      }

      @Override public void onAnimationEnd(Animator animation) {
        // State is reset only when the animation ends: the container hides, expanded and shown
        // become false, and the gradient loop stops, so a later expand or slideIn starts fresh.
        ShowroomAnimationContainer.this.setVisibility(INVISIBLE);
        expanded = false;
        if (colorAnimator != null && colorAnimator.isRunning()) {
          colorAnimator.end();
        }
        shown = false;
      }
    });
    switchAnimator.setInterpolator(new AccelerateInterpolator());
    switchAnimator.setDuration(300);
    switchAnimator.playTogether(translationUp, bgColorAlpha, iconUp, sloganUp, arrowUp, vpAnimator,
        indicatorAnimator, titleAlpha, title2Alpha);
    switchAnimator.start();
  }

  /**
   * @param direction 2 for an upward fling, 1 for a downward fling, 0 when there was no fling
   */
  private void settle(int direction) {
    // bgSize + transY is where bg's bottom edge sits relative to bg's layout top. With
    // collapsedHeight 900 px, values under 450 slide out. Values under 1350 on a panel that is not
    // expanded snap back to the 900 card. An upward fling always slides out, and a downward fling
    // always expands fully.
    float bgOriginY = bg.getTranslationY();
    float transY = bg.getTranslationY();
    int actionButtonHeight = UiUtil.dpToPx(getContext(), 100);
    boolean willCollapse = Math.abs(bgSize + transY) < collapsedHeight / 2;
    boolean willExpand = Math.abs(bgSize + transY) - collapsedHeight < collapsedHeight / 2;
    if (direction == 2 || willCollapse) {
      slideOut();
    } else {
      if (direction != 1) {
        if (!expanded && willExpand) {
          // Snap-back: over 200 ms, bg returns to slideIn's collapsed position and the icon,
          // slogan and arrow return to slideIn's targets; expanded and shown are left as they are.
          switchAnimator = new AnimatorSet();
          int iconHeight = showroomIcon.getHeight();
          int sloganHeight = slogan.getHeight();
          int arrowHeight = arrow.getHeight();
          UiUtil.dpToPx(getContext(), 75);
          ObjectAnimator translationUp0 =
              ObjectAnimator.ofFloat(bg, "translationY", bgOriginY,
                  -bgSize + collapsedHeight);
          int arrowMargin = UiUtil.dpToPx(getContext(), 10);
          int targetBottomArrow = collapsedHeight - arrowMargin - arrowHeight;
          int targetBottomSlogan = collapsedHeight - arrowMargin - arrowHeight - sloganHeight;
          int targetBottomIcon =
              collapsedHeight - arrowMargin * 2 - arrowHeight - sloganHeight - iconHeight
                  + UiUtil.dpToPx(getContext(), 50);
          ObjectAnimator iconUp0 =
              ObjectAnimator.ofFloat(showroomIcon, "translationY",
                  showroomIcon.getTranslationY(),
                  targetBottomIcon);
          ObjectAnimator sloganUp0 =
              ObjectAnimator.ofFloat(slogan, "translationY", slogan.getTranslationY(),
                  targetBottomSlogan);
          ObjectAnimator arrowUp0 = ObjectAnimator.ofFloat(arrow, "translationY",
              arrow.getTranslationY(),
              targetBottomArrow);
          switchAnimator.setInterpolator(new AccelerateInterpolator());
          switchAnimator.setDuration(200);
          switchAnimator.playTogether(translationUp0, iconUp0, sloganUp0, arrowUp0);
          switchAnimator.start();
          return;
        }
        // An expanded panel dragged up past half its expanded bg position is dismissed; for
        // example, with height 1800 and 100 dp = 300 px, any transY below 750 slides out.
        if (expanded && transY < (getHeight() - actionButtonHeight) / 2) {
          slideOut();
          return;
        }
      }
      expandFully();
    }
  }

  private void expandFully() {
    // Moves bg, icon, slogan and arrow to their expanded positions from wherever a drag left them;
    // the extra animators depend on expanded at the time the set is built.
    switchAnimator = new AnimatorSet();
    int actionButtonHeight = UiUtil.dpToPx(getContext(), 100);
    int iconMargin = UiUtil.dpToPx(getContext(), 60);
    final float bgOriginY = bg.getTranslationY();
    ObjectAnimator bgSlide =
        ObjectAnimator.ofFloat(bg, "translationY", bgOriginY,
            getHeight() - actionButtonHeight);
    ObjectAnimator iconSlide =
        ObjectAnimator.ofFloat(showroomIcon, "translationY", showroomIcon.getTranslationY(),
            getHeight() - iconMargin - showroomIcon.getHeight());
    ObjectAnimator iconScaleY =
        ObjectAnimator.ofFloat(showroomIcon, "scaleY", 0.6f, 1f);
    ObjectAnimator iconScaleX =
        ObjectAnimator.ofFloat(showroomIcon, "scaleX", 0.6f, 1f);
    ObjectAnimator sloganSlide =
        ObjectAnimator.ofFloat(slogan, "translationY", slogan.getTranslationY(),
            getHeight());
    ObjectAnimator arrowSlide =
        ObjectAnimator.ofFloat(arrow, "translationY", arrow.getTranslationY(),
            getHeight() - UiUtil.dpToPx(getContext(), 40));
    switchAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Coming from the card, bgColor is shown and placed a full height above, so that its slide
        // brings it down to 0.
        if (!expanded) {
          bgColor.setVisibility(VISIBLE);
          bgColor.setTranslationY(-getHeight());
        }
        shown = false;
      }

      @Override public void onAnimationEnd(Animator animation) {
        arrow.setImageResource(R.drawable.ic_showroom_arrow_up);
        slogan.setVisibility(INVISIBLE);
        actionButton.setVisibility(VISIBLE);
        // The gradient is started only on the first expansion, so a panel that was already
        // expanded keeps its single running loop.
        if (!expanded) {
          startGradientAnimation();
        }
        expanded = true;
        iconController.updatePivots();
        shown = false;
        playTutorialAnimation();
      }
    });
    switchAnimator.setInterpolator(new AccelerateInterpolator());
    switchAnimator.setDuration(300);

    AnimatorSet.Builder builder = switchAnimator.play(bgSlide);
    builder.with(iconSlide)
        .with(
            sloganSlide)
        .with(
            arrowSlide);
    // When already expanded, only the action button, which moveBy shifted along with the drag, has
    // to return to 0.
    if (expanded) {
      ObjectAnimator buttonSlide = ObjectAnimator.ofFloat(actionButton, "translationY",
          actionButton.getTranslationY(), 0);
      builder.with(buttonSlide);
    }
    // Coming from the card, the gradient layer drops in and the icon grows from 0.6, while the
    // pager and indicator follow 100 ms later.
    if (!expanded) {
      ObjectAnimator bgColorSlide =
          ObjectAnimator.ofFloat(bgColor, "translationY", -getHeight(), 0);
      ObjectAnimator vpSlide = ObjectAnimator.ofFloat(viewPager, "translationY",
          viewPager.getHeight(), 0);
      vpSlide.setStartDelay(100);
      ObjectAnimator indicatorSlide =
          ObjectAnimator.ofFloat(indicator, "translationY", -UiUtil.dpToPx(getContext(), 20), 0);
      indicatorSlide.setStartDelay(100);
      ObjectAnimator indicatorAlpha = ObjectAnimator.ofFloat(indicator, "alpha", 0, 1);
      indicatorAlpha.setStartDelay(100);

      builder.with(iconScaleX).with(iconScaleY);
      builder.with(bgColorSlide).with(vpSlide).with(indicatorSlide).with(indicatorAlpha);
    }
    if (!expanded) {
      Analysis.trackShowroom();
    }
    switchAnimator.start();
  }

  private void moveBy(float offset) {
    // Shifts the dragged views by offset pixels, keeping their spacing; the action button moves
    // only when expanded. With height 1800 and 100 dp = 300 px, a downward offset is dropped once
    // bg.translationY reaches 1500.
    int actionButtonHeight = UiUtil.dpToPx(getContext(), 100);
    float bgY = bg.getTranslationY();
    // Pulling further down is ignored once the background has reached its expanded position
    if (!(bgY >= getHeight() - actionButtonHeight) || !(offset > 0)) {
      bg.setTranslationY(bgY + offset);
      float v1 = showroomIcon.getTranslationY();
      showroomIcon.setTranslationY(v1 + offset);
      float v3 = slogan.getTranslationY();
      slogan.setTranslationY(v3 + offset);
      float v2 = arrow.getTranslationY();
      arrow.setTranslationY(v2 + offset);
      if (expanded) {
        float v4 = actionButton.getTranslationY();
        actionButton.setTranslationY(v4 + offset);
      }
      showroomIcon.setVisibility(VISIBLE);
    }
  }

  private void recycleVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  private void requestNoIntercept() {
    // Asks the ancestors to stop intercepting, so a scrolling parent cannot take the gesture once
    // this view claims it.
    ViewParent parent = getParent();
    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(true);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = event.getAction() & MotionEvent.ACTION_MASK;
    boolean intercept = true;
    // While the entrance animation runs, every event is intercepted, and onTouchEvent then
    // swallows it.
    if (entranceAnimator == null || !entranceAnimator.isRunning()) {
      // Up or cancel ends interception here; a drag in progress is finished by onTouchEvent, which
      // receives the stream once dragging has made this view intercept.
      if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
        recycleVelocityTracker();
        intercept = false;
      } else if (action != MotionEvent.ACTION_DOWN && dragging) {
        intercept = true;
      } else {
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            lastY = downY;
            if (isTouchInside(downY)) {
              pendingDrag = true;
              requestNoIntercept();
            }
            break;
          case MotionEvent.ACTION_MOVE:
            final float y = event.getY();
            final float alreadyMovedY = Math.abs(y - lastY);
            // Slop is measured from lastY, which equals downY until the drag starts. lastY then
            // moves touchSlop past downY in the drag direction; for example, a down at 500 with
            // slop 24 and a move to 540 gives lastY 524, so onTouchEvent's first delta skips the
            // slop.
            if (pendingDrag && alreadyMovedY > touchSlop) {
              dragging = true;
              requestNoIntercept();
              lastY = y > lastY ? downY + touchSlop : downY - touchSlop;
            }
            if (dragging) {
              // Here the offset is measured from downY, not lastY.
              moveBy(y - downY);
            }
            break;
        }
        // Every event seen here is also fed to the tracker, so the fling velocity covers the whole
        // gesture.
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Returning dragging hands the stream to onTouchEvent only after the slop is passed, so
        // taps on children and pager swipes still work.
        intercept = dragging;
      }
    }
    return intercept;
  }

  private boolean isTouchInside(float y) {
    // Compares y with bg's drawn span, its layout top and bottom shifted by translationY, so only
    // touches where bg currently appears vertically count.
    return y >= bg.getTop() + bg.getTranslationY() && y <= bg.getBottom() + bg.getTranslationY();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While the entrance runs, events are consumed and ignored; otherwise the method always
    // returns true, so after a down it keeps receiving the gesture.
    if (entranceAnimator != null && entranceAnimator.isRunning()) {
      return true;
    }
    int action = event.getAction();
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getY();
        lastY = downY;
        // A down that reaches here inside bg starts dragging at once and cancels any snap or slide
        // in progress, so the finger takes over from the current positions.
        if (isTouchInside(downY)) {
          dragging = true;
          if (switchAnimator != null && switchAnimator.isRunning()) {
            switchAnimator.cancel();
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          float y = event.getY();
          // Moves by the change since the last event, so the panel tracks the finger one step at a
          // time.
          float deltaY = y - lastY;
          moveBy(deltaY);
          lastY = y;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        pendingDrag = false;
        if (dragging) {
          dragging = false;
          settle(0);
          recycleVelocityTracker();
        }
        break;
      case MotionEvent.ACTION_UP:
        pendingDrag = false;
        if (dragging) {
          dragging = false;
          final VelocityTracker velocityTracker = this.velocityTracker;
          // With units of getHeight(), the velocity is in pixels per getHeight() milliseconds,
          // capped at maxFlingVelocity, for pointer 0. At density 3, −1000 settles as an upward
          // fling and 500 settles as no fling.
          velocityTracker.computeCurrentVelocity(getHeight(), maxFlingVelocity);
          int y = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, 0);
          if (Math.abs(y) > minFlingDistance) {
            if (y < 0) {
              settle(2);
            } else {
              settle(1);
            }
          } else {
            settle(0);
          }
          recycleVelocityTracker();
        } else {
          // A tap that never became a drag, outside bg and while not expanded, dismisses the card
          // like an upward fling.
          boolean touchInside = isTouchInside(event.getY());
          if (!touchInside && !expanded) {
            settle(2);
          }
        }
    }
    return true;
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }

  /**
   * @param direction -1 rotates the left icon, 0 the center icon, any other value the right icon
   * @param i rotation fraction, multiplied by 60 degrees
   */
  public void rotateIndicator(int direction, float i) {
    // Has no effect unless expanded. Each call makes the chosen icon visible and sets its absolute
    // rotation; for example, i = −0.5 turns it to −30 degrees about the pivot set in updatePivots.
    if (isExpanded()) {
      if (direction == -1) {
        if (!iconController.leftIcon.isShown()) {
          iconController.leftIcon.setVisibility(VISIBLE);
        }
        iconController.leftIcon.setRotation(i * 60);
      } else if (direction == 0) {
        if (!iconController.centerIcon.isShown()) {
          iconController.centerIcon.setVisibility(VISIBLE);
        }
        iconController.centerIcon.setRotation(i * 60);
      } else {
        if (!iconController.rightIcon.isShown()) {
          iconController.rightIcon.setVisibility(VISIBLE);
        }
        iconController.rightIcon.setRotation(i * 60);
      }
    }
  }

  public void onPageChanged() {
    // Runs when a page scroll comes to rest and after every adapter change: it resets the centre
    // rotation, pre-rotates the neighbours and reads the button text from the current tab and
    // page.
    iconController.showRotatedIcons();
    int index = viewPager.getCurrentItem();
    int selected = indicatorController.getSelected();
    actionButton.setText(data.getShowroomItems().get(selected).getItems().get(index).getActionName());
  }

  /**
   * Holds the chosen catalog tab and the pager adapter; selectedIndex decides which catalog's
   * items the pager, icons and action button read.
   */
  public final class Indicator {
    private LinearLayout indicatorLayout;
    private List<ShowroomItem> items;
    private ShowroomCatalog data;
    int selectedIndex;
    ImagePagerAdapter adapter;

    public int getSelected() {
      return selectedIndex;
    }

    public void setSelected(int selected) {
      // notifyDataSetChanged rebuilds every page and, through the observer added in initPager,
      // updates the icons, button text and arrows.
      this.selectedIndex = selected;
      updateTabStyles();
      adapter.notifyDataSetChanged();
    }

    private void initPager() {
      indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
      indicatorLayout.setAlpha(0);
      adapter = new ImagePagerAdapter();
      viewPager.setAdapter(adapter);
      // This observer ties adapter changes to the outer view's icon, button and arrow state.
      adapter.registerDataSetObserver(new DataSetObserver() {
        @Override public void onChanged() {
          onPageChanged();
          updateArrows();
        }
      });
    }

    private void updateTabStyles() {
      // Uses the same styles as setData2: the selected tab at 27 dip with its subtitle hidden, the
      // others at 18 dip with subtitles shown.
      for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
        IndicatorHolder holder = (IndicatorHolder) indicatorLayout.getChildAt(i).getTag();
        if (i == selectedIndex) {
          holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
          holder.subTitle.setAlpha(0);
        } else {
          holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
          holder.subTitle.setAlpha(1);
        }
      }
    }

    private int getItemCount() {
      // Number of items in the selected catalog; updateArrows uses it to find the last page.
      return data.getShowroomItems().get(selectedIndex).getItems().size();
    }

    public void setData2(ShowroomCatalog data) {
      this.data = data;
      selectedIndex = this.data.getSelectedIndex();
      items = this.data.getShowroomItems();
      // One tab is built per catalog, each with equal weight so the tabs split the row evenly; the
      // holder in the tag carries the views and the catalog index used for styling and clicks.
      for (int i = 0; i < items.size(); i++) {
        final View view =
            LayoutInflater.from(getContext()).inflate(R.layout.showroom_indicator_item, null);
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        ShowroomItem item = items.get(i);
        IndicatorHolder holder = new IndicatorHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.subTitle = (TextView) view.findViewById(R.id.subTitle);
        holder.title.setText(item.getNameZh());
        holder.subTitle.setText(item.getNameEn());
        if (i == selectedIndex) {
          holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
          holder.subTitle.setAlpha(0);
        } else {
          holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
          holder.subTitle.setAlpha(1);
        }
        view.setTag(holder);
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            IndicatorHolder holder = (IndicatorHolder) v.getTag();
            // Clicking the tab that is already selected does nothing.
            if (holder.index != selectedIndex) {
              selectItem(holder.index);
            }
          }
        });
        holder.index = i;
        indicatorLayout.addView(view, lp);
      }
    }

    private void selectItem(final int index) {
      // The tab styles animate at once, but selectedIndex changes only when the shrink in
      // animatePageChange ends.
      IndicatorHolder holder0 =
          (IndicatorHolder) indicatorLayout.getChildAt(selectedIndex).getTag();
      IndicatorHolder holder = (IndicatorHolder) indicatorLayout.getChildAt(index).getTag();
      animateTabSwitch(holder, holder0);
      animatePageChange(index);
    }

    private void animatePageChange(final int index) {
      AnimatorSet animation = new AnimatorSet();
      animation.setDuration(200);
      animation.playTogether(
          ObjectAnimator.ofFloat(viewPager, "scaleX", 1, 0.9f),
          ObjectAnimator.ofFloat(viewPager, "scaleY", 1, 0.9f),
          ObjectAnimator.ofFloat(showroomIcon, "scaleX", 1, 0.9f),
          ObjectAnimator.ofFloat(showroomIcon, "scaleY", 1, 0.9f)
      );
      // The icon's pivot is saved and moved to its centre so it shrinks in place, then restored
      // after the grow, because updatePivots placed it far below for rotation.
      final float pivotY = showroomIcon.getPivotY();
      showroomIcon.setPivotY(showroomIcon.getHeight() / 2);
      animation.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
        }

        @Override public void onAnimationEnd(Animator animator) {
          // While everything is shrunk, the pager jumps to page 0, then selectedIndex changes and
          // the notify rebuilds all pages for the new catalog.
          viewPager.setCurrentItem(0, false);
          selectedIndex = index;
          adapter.notifyDataSetChanged();
          AnimatorSet anim1 = new AnimatorSet();
          anim1.setDuration(200);
          anim1.playTogether(
              ObjectAnimator.ofFloat(viewPager, "scaleX", 0.9f, 1),
              ObjectAnimator.ofFloat(viewPager, "scaleY", 0.9f, 1),
              ObjectAnimator.ofFloat(showroomIcon, "scaleX", 0.9f, 1),
              ObjectAnimator.ofFloat(showroomIcon, "scaleY", 0.9f, 1)
          );
          anim1.start();
          anim1.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              showroomIcon.setPivotY(pivotY);
            }
          });
        }
      });
      animation.start();
    }

    private void animateTabSwitch(IndicatorHolder holder, IndicatorHolder holder0) {
      // holder is the newly chosen tab and grows; holder0 is the previous one and shrinks back,
      // mirroring the sizes in updateTabStyles.
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(
          ObjectAnimator.ofFloat(holder.title, "textSize", 18, 27),
          ObjectAnimator.ofFloat(holder.subTitle, "alpha", 1f, 0f),
          ObjectAnimator.ofFloat(holder0.title, "textSize", 27, 18),
          ObjectAnimator.ofFloat(holder0.subTitle, "alpha", 0f, 1f));
      animatorSet.start();
    }

    final class IndicatorHolder {
      private TextView title;
      private TextView subTitle;
      private int index;
    }

    final class ImagePagerAdapter extends PagerAdapter {
      final class PageHolder {
        private NetImageView brandIcon;
        private TextView slogan;
        private TextView intro;
        private NetImageView icon;
      }

      @Override public int getCount() {
        // Zero pages until data is set; after that, the size of the selected catalog's item list.
        return data == null ? 0
            : data.getShowroomItems().get(selectedIndex).getItems().size();
      }

      @Override public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on each notify, which is
        // needed because a catalog switch replaces the content at every position.
        return PagerAdapter.POSITION_NONE;
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is the match.
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        View pager = LayoutInflater.from(getContext())
            .inflate(R.layout.showroom_pager_item, container, false);

        PageHolder holder = new PageHolder();
        holder.brandIcon = (NetImageView) pager.findViewById(R.id.brandIcon);
        holder.slogan = (TextView) pager.findViewById(R.id.slogan);
        holder.intro = (TextView) pager.findViewById(R.id.intro);
        holder.icon = (NetImageView) pager.findViewById(R.id.icon);

        ShowroomItemInfo item = data.getShowroomItems().get(selectedIndex)
            .getItems().get(position);
        holder.brandIcon.setImageURI(item.getBrand().logo);
        holder.slogan.setText(item.getSlogan());
        holder.intro.setText(item.getIntroduce());
        holder.icon.setImageURI(item.getCover());
        holder.icon.setVisibility(GONE);
        // The position tag is read back by the click listener below and by findViewWithTag in
        // playTutorialAnimation.
        pager.setTag(position);

        pager.setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
            int position = (int) v.getTag();
            // The catalog index is read at click time, so the action matches the tab selected at
            // that moment.
            String action = data.getShowroomItems().get(getIndex()).getItems()
                .get(position).getAction();
            ActionUtil.openUriFromSource(getContext(), action, "sr");
          }
        });

        container.addView(pager);
        return pager;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    }
  }

  private int getIndex() {
    return indicatorController.getSelected();
  }

  private void updateArrows() {
    // Arrows stay hidden while collapsed. When expanded, the left one hides on the first page and
    // the right one on the last; for example, with 3 items at position 2 only the left arrow
    // shows.
    if (!isExpanded()) {
      indicatorLeft.setVisibility(GONE);
      indicatorRight.setVisibility(GONE);
      return;
    }
    int position = viewPager.getCurrentItem();
    int total = indicatorController.getItemCount() - 1;
    if (position == 0) {
      indicatorLeft.setVisibility(GONE);
    } else {
      indicatorLeft.setVisibility(VISIBLE);
    }
    if (position < total) {
      indicatorRight.setVisibility(VISIBLE);
    } else {
      indicatorRight.setVisibility(GONE);
    }
  }

  /**
   * Manages three covers: the centre icon is showroomIcon itself, and the left and right icons
   * hold the previous and next items' covers, pre-rotated ±60 degrees about a shared pivot so that
   * rotateIndicator can swing them in.
   */
  final class IconController {
    private NetImageView leftIcon;
    private NetImageView centerIcon;
    private NetImageView rightIcon;
    private int offsetY;
    /**
     * Explicit reference to the outer view, used for its data, pager and icon.
     */
    private ShowroomAnimationContainer container = ShowroomAnimationContainer.this;

    private void loadIcons() {
      centerIcon = (NetImageView) container.findViewById(R.id.showroom_icon);
      leftIcon = (NetImageView) container.findViewById(R.id.showroom_icon_left);
      rightIcon = (NetImageView) container.findViewById(R.id.showroom_icon_right);
    }

    /**
     * Aligns the side icons with the center icon and gives all three a shared rotation pivot.
     */
    private void updatePivots() {
      float iconTransY = centerIcon.getTranslationY();
      offsetY = (int) iconTransY;
      leftIcon.setTranslationY(offsetY);
      rightIcon.setTranslationY(offsetY);
      float pivotX = centerIcon.getWidth() / 2;
      // The pivot is getHeight() minus the icon's translation plus half the pager height, in the
      // icon's own coordinates; for example, height 1800, translationY 1500 and pager height 600
      // give 1800 − 1500 + 300 = 600.
      float pivotY = getHeight() - iconTransY + (container.viewPager.getHeight() * 0.5f);
      showroomIcon.setPivotX(pivotX);
      showroomIcon.setPivotY(pivotY);
      leftIcon.setPivotX(pivotX);
      leftIcon.setPivotY(pivotY);
      rightIcon.setPivotX(pivotX);
      rightIcon.setPivotY(pivotY);
      updateArrows();
    }

    private void showCurrentIcons() {
      // Called on page selection: loads the current cover and its neighbours' covers and hides the
      // side icons until rotateIndicator shows them. At the first or last page, the missing
      // neighbour keeps its old image but stays hidden.
      int index = container.viewPager.getCurrentItem();
      int selectedIndex = container.indicatorController.getSelected();
      int size = container.data.getShowroomItems().get(selectedIndex).getItems().size();
      container.showroomIcon.setImageURI(
          container.data.getShowroomItems().get(selectedIndex).getItems().get(index).getCover());
      leftIcon.setVisibility(View.INVISIBLE);
      rightIcon.setVisibility(INVISIBLE);
      if (index > 0) {
        leftIcon.setImageURI(
            container.data.getShowroomItems().get(selectedIndex).getItems().get(index - 1).getCover());
      }
      if (index < size - 1) {
        rightIcon.setImageURI(
            container.data.getShowroomItems().get(selectedIndex).getItems().get(index + 1).getCover());
      }
    }

    private void showRotatedIcons() {
      // Called when scrolling comes to rest: resets the centre rotation and turns the hidden
      // neighbours to −60 and 60 degrees, ready for the next swipe.
      if (container.data != null) {
        int index = container.viewPager.getCurrentItem();
        int selectedIndex = container.indicatorController.getSelected();
        int size = container.data.getShowroomItems().get(selectedIndex).getItems().size();
        container.showroomIcon.setImageURI(
            container.data.getShowroomItems().get(selectedIndex).getItems().get(index).getCover());
        container.showroomIcon.setRotation(0);
        leftIcon.setVisibility(INVISIBLE);
        rightIcon.setVisibility(INVISIBLE);
        if (index > 0) {
          leftIcon.setRotation(-60);
          leftIcon.setImageURI(
              container.data.getShowroomItems().get(selectedIndex).getItems().get(index - 1).getCover());
        }
        if (index < size - 1) {
          rightIcon.setRotation(60);
          rightIcon.setImageURI(
              container.data.getShowroomItems().get(selectedIndex).getItems().get(index + 1).getCover());
        }
      }
    }
  }
}

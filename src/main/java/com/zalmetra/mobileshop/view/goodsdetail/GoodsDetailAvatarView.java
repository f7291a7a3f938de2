/*
 * A pill-shaped overlay with an avatar and a text line whose background widens from 50dp to 240dp
 * and narrows back with animations. The constructor inflates the layout, gives the background a
 * translucent black rounded drawable and starts expanded at full width. bindCover sets the cover
 * and jumps to a state without animating. animateIn pops the avatar in and then expands. Avatar
 * taps toggle between expanded and collapsed, and background taps open the cover's action.
 * currentAnimation tracks whatever is running so a tap can cancel it, and skipTextFade tells the
 * expand end callback to leave the text alone.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsCover;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;

public class GoodsDetailAvatarView extends LinearLayout {
  /**
   * Both widths are in pixels, converted from dp once in the constructor.
   */
  private int collapsedWidth;
  private int expandedWidth;
  private SimpleDraweeView avatarView;
  private TextView contentView;
  private View avatarBg;
  private GradientDrawable bgDrawable;
  private boolean expandedState;
  private Animation currentAnimation;
  private ExpandListener expandListener;

  private boolean skipTextFade;

  public void setBgClickListener(OnClickListener bgClickListener) {
  }

  public void setExpandCollapseListener(ExpandListener listener) {
    this.expandListener = listener;
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  public interface ExpandListener {
    void onExpandChanged(boolean expanded);
  }

  public GoodsDetailAvatarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    expandedWidth = UiUtil.dp2px(context, 240);
    collapsedWidth = UiUtil.dp2px(context, 50);

    inflate(context, R.layout.goods_detail_avatar, this);
    bgDrawable = new GradientDrawable();
    bgDrawable.setAlpha(160);
    bgDrawable.setColor(Color.BLACK);
    // A radius of half the collapsed width rounds the ends fully: at 150 px collapsed, the radius
    // is 75.
    bgDrawable.setCornerRadius(collapsedWidth / 2);

    avatarView = (SimpleDraweeView) findViewById(R.id.goods_detail_diary_avatar);
    contentView = (TextView) findViewById(R.id.goods_detail_diary_content);
    avatarBg = findViewById(R.id.goods_detail_diary_avatar_bg);

    avatarView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // A running animation is cancelled before toggling, with skipTextFade set first so an
        // expand end callback skips its text fade-in.
        if (currentAnimation != null && !currentAnimation.hasEnded()) {
          skipTextFade = true;
          currentAnimation.cancel();
        }
        if (expandedState) {
          collapse();
        } else {
          expand();
        }

      }
    });
    avatarBg.setBackground(bgDrawable);
    avatarBg.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // cover is set only by bindCover, so this tap expects a cover to have been bound.
        ActionUtil.openUri(getContext(), cover.action);
      }
    });
    // Starts expanded, with the background at the full expanded width.
    expandedState = true;
    updateWidth(true);
  }

  private GoodsCover cover;

  public void bindCover(GoodsCover cover, boolean expanded) {
    this.cover = cover;
    avatarView.setImageURI(Uri.parse(cover.avatarUrl));
    contentView.setText(cover.content);
    avatarBg.setVisibility(VISIBLE);
    // Applies the state directly and sets the width with no animation.
    contentView.setVisibility(expanded ? VISIBLE : GONE);
    expandedState = expanded;
    updateWidth(expandedState);
  }

  public void animateIn() {
    // The text is hidden during the 167 ms pop-in, in which the avatar scales from 0 to 1 about
    // its centre and fades from 0.3 to 1. When it ends, the background shows and expand runs.
    contentView.setVisibility(GONE);
    AnimationSet set = new AnimationSet(false);
    set.setAnimationListener(new AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        avatarBg.setVisibility(VISIBLE);
        expand();
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    set.setDuration(167);
    ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    AlphaAnimation alpha = new AlphaAnimation(0.3f, 1);
    set.addAnimation(scale);
    set.addAnimation(alpha);
    avatarView.startAnimation(set);
    currentAnimation = set;
  }

  private void expand() {
    // The listener hears the new state before anything animates. The width grows over 300 ms, then
    // the text fades in over 133 ms unless skipTextFade was set.
    expandedState = true;
    skipTextFade = false;
    if (expandListener != null) {
      expandListener.onExpandChanged(expandedState);
    }
    ExpandAnimation animation = new ExpandAnimation(true);
    animation.setDuration(300);
    animation.setAnimationListener(new AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        if (!skipTextFade) {
          contentView.setVisibility(VISIBLE);
          AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
          alphaAnimation.setDuration(133);
          contentView.startAnimation(alphaAnimation);
          currentAnimation = alphaAnimation;
        }
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    avatarBg.startAnimation(animation);
    currentAnimation = animation;
  }

  private void collapse() {
    expandedState = false;
    if (expandListener != null) {
      expandListener.onExpandChanged(expandedState);
    }
    // The text is made visible and the width set to full so the fade-out starts from the expanded
    // look. After the 133 ms fade, the text is gone and the width shrinks over 300 ms.
    contentView.setVisibility(VISIBLE);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarBg.getLayoutParams();
    params.width = expandedWidth;
    avatarBg.setLayoutParams(params);
    AlphaAnimation alpha = new AlphaAnimation(1, 0);
    alpha.setDuration(133);
    alpha.setAnimationListener(new AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        contentView.setVisibility(GONE);
        ExpandAnimation animation1 = new ExpandAnimation(false);
        animation1.setDuration(300);
        avatarBg.startAnimation(animation1);
        currentAnimation = animation1;
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    currentAnimation = alpha;
    contentView.startAnimation(alpha);
  }

  private void updateWidth(boolean expanded) {
    float ratio = expanded ? 1 : 0;
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarBg.getLayoutParams();
    // A ratio of 1 gives collapsed + (expanded − collapsed), which is the expanded width; a ratio
    // of 0 gives the collapsed width.
    params.width = (int) (ratio * (expandedWidth - collapsedWidth) + collapsedWidth);
    avatarBg.setLayoutParams(params);
  }

  final class ExpandAnimation extends Animation {
    private boolean expanding;

    public ExpandAnimation(boolean expanding) {
      this.expanding = expanding;
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
      super.applyTransformation(interpolatedTime, t);
      // Collapsing runs time backwards. At 0.25 the time becomes 0.75, so with 150 and 720 px the
      // width is 150 + 570 × 0.75 = 577.5, truncated to 577.
      if (!expanding) {
        interpolatedTime = 1 - interpolatedTime;
      }
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarBg.getLayoutParams();
      params.width =
          (int) (collapsedWidth + (expandedWidth - collapsedWidth) * interpolatedTime);
      // Setting layout params on every frame lays the background out again at its new width.
      avatarBg.setLayoutParams(params);
    }
  }
}

/*
 * Animates a search box between a full-width bar and a round button whose width equals its height,
 * and opens search when the box is tapped. The first layout pass records both end widths and the
 * icon's margin range. applyProgress maps a 0–1 progress onto the container width, the icon
 * margin, the text alpha and the background alpha. animateTo drives that progress with one reused
 * SearchAnimation, whose listener snaps to the starting point and then records the final state.
 * When registered as a touch listener, onTouch turns vertical drags into animateTo calls.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawable.StateDrawableBuilder;
import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;

public class ExpandSearchView extends LinearLayout implements View.OnTouchListener {
    private Drawable background;
    private LinearLayout container;
    private ImageView iconView;
    private TextView textView;
    private LayoutParams containerParams;
    /**
     * Tracks the last finished animation; onTouch reads it to decide which direction a drag may
     * trigger.
     */
    private boolean expanded = true;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the context here.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    private SearchAnimation animation;
    private int expandedWidth;
    private int collapsedWidth;

    private int iconWidth;
    private int iconLeftBase;
    /**
     * Pixels the icon's left margin grows by between progress 0 and progress 1; set once in
     * onLayout.
     */
    private int iconLeftRange;

    public ExpandSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated without attaching so its layout params can be adjusted before addView adds it
        // as the only child.
        this.container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_view, this, false);
        this.iconView = (ImageView) container.findViewById(R.id.icon_search);
        this.textView = (TextView) container.findViewById(R.id.tv_search);

        this.containerParams = (LayoutParams) container.getLayoutParams();
        containerParams.gravity = Gravity.LEFT;

        LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        containerParams.gravity = Gravity.LEFT;

        container.setOnClickListener(new SearchLaunchClickListener(this, context));

        addView(container);
    }

    // progress 0 is the collapsed state, 1 the fully expanded one
    private void applyProgress(float progress) {
        // Linear interpolation of the width, e.g. collapsed 40, expanded 300 and progress 0.5 give
        // 40 + 260 * 0.5 = 170.
        int width = (int) (collapsedWidth + (expandedWidth - collapsedWidth) * progress);
        this.containerParams.width = width;
        this.container.setLayoutParams(this.containerParams);
        LayoutParams iconParams = (LayoutParams) this.iconView.getLayoutParams();
        // Moves the icon from the collapsed centre (progress 0) towards the position where icon
        // and text together are centred (progress 1).
        iconParams.leftMargin = (int) (iconLeftBase + iconLeftRange * progress);
        this.iconView.setLayoutParams(iconParams);
        setTextAlpha(progress);

        // The background is fully opaque when collapsed and fades to 70% when expanded: (int) (255
        // * 0.7) = 178.
        background.setAlpha((int) (255 * (1 - progress * 0.3)));
        container.setBackground(background);
    }

    private void setTextAlpha(float progress) {
        // Maps progress 0.5..1 onto alpha 0..1, so the text only appears in the second half of an
        // expansion; at progress 0.75 the alpha is 0.5.
        textView.setAlpha((progress - 0.5f)*2);
    }

    private class SearchAnimation extends Animation {
        public boolean expanded;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The same forward-running time is reversed for a collapse, so one Animation class
            // serves both directions.
            float progress = expanded ? interpolatedTime : 1 - interpolatedTime;
            applyProgress(progress);
        }
    }

    public void animateTo(final boolean expanded) {
        // The animation and its listener are created once and reused for every later call.
        if (animation == null) {
            animation = new SearchAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    boolean willExpand = ((SearchAnimation)animation).expanded;
                    if (willExpand) {
                        // Snaps to the starting point of the chosen direction before the first
                        // frame so the animation never starts from a mid-way state.
                        applyProgress(0);
                    } else {
                        applyProgress(1);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    boolean isExpanded = ((SearchAnimation)animation).expanded;
                    // The view's state flips only when an animation ends, not when it starts.
                    ExpandSearchView.this.expanded = isExpanded;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animation.setDuration(300);
        }

        // A running animation is cancelled so the reused object can be restarted with the new
        // direction.
        if (!animation.hasEnded()) {
            animation.cancel();
        }
        animation.expanded = expanded;
        startAnimation(animation);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // iconWidth stays 0 until the first measured layout, so this setup runs once; later
        // layouts keep the stored sizes.
        if (iconWidth == 0) {
            this.expandedWidth = r - l;
            // The collapsed width is the view's height, which makes the collapsed box square.
            this.collapsedWidth = b - t;

            this.iconWidth = iconView.getWidth();
            int tvWidth = textView.getWidth();

            // Worked example: height 40, width 300, icon 20, text 100 gives base (40 - 20) / 2 =
            // 10 and range (300 - 20 - 100) / 2 - 10 = 80.
            this.iconLeftBase = (collapsedWidth - iconWidth)/2;
            this.iconLeftRange = (expandedWidth - iconWidth - tvWidth)/2 - iconLeftBase;

            if (this.background == null) {
                // The corner radius is half the collapsed width, which rounds the collapsed square
                // into a circle.
                this.background = new StateDrawableBuilder(Color.parseColor("#ffffff"), ViewUtils.dpToPxOrZero(getContext(), 2), Color.parseColor("#20000000"), collapsedWidth/2).build();
            }
            container.setBackground(this.background);
            // The view starts fully expanded, matching the initial expanded = true.
            applyProgress(1f);
        }
    }

    // Collapses on an upward drag and expands on a downward drag
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored while the search box is not on screen.
        if (!container.isShown()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                // A lastTouchY of 0 means there is no reference point yet, as after ACTION_UP, so
                // the first move only records one.
                if (lastTouchY == 0) {
                    lastTouchY = y;
                    break;
                }

                int dy = y - lastTouchY;
                // lastTouchY is updated on every move, so a drag only triggers once a single move
                // step exceeds the touch slop; slow drags made of small steps never do.
                if (Math.abs(dy) > touchSlop) {
                    if (dy < 0 && expanded) {
                        animateTo(false);
                    } else if (dy > 0 && !expanded) {
                        animateTo(true);
                    }
                }
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = 0;
                break;
            default:
                break;
        }
        // Returns false so the touched view still receives and handles the event.
        return false;
    }

    int lastTouchY;
}

/*
 * Shows one child at a time, like ViewAnimator, on top of a plain FrameLayout. displayedChild
 * indexes the shown child. Adds and removes call setDisplayedChild again, which makes the chosen
 * child VISIBLE and hides the rest or lets them animate out. firstViewPending stays true until a
 * child has been shown, so animateFirstView can suppress the in animation on the first display.
 * Removing every child resets both fields.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

public class WDViewAnimator extends FrameLayout {
    Animation inAnimation, outAnimation;
    int displayedChild = 0;
    boolean firstViewPending = true;

    public WDViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without XML attributes, every child is measured, including GONE ones.
        if (attrs == null) {
            this.setMeasureAllChildren(true);
        }
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        // The first child is shown at once; later children start GONE until chosen.
        if (this.getChildCount() == 1) {
            //first view in ViewAnimator
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // Inserting at or before the shown child moves it up one, so the index follows the same
        // view. For example, with child 2 shown, an insert at 1 moves it to 3. An append passes
        // index -1 and changes nothing.
        if (0 <= index && this.displayedChild >= index) {
            this.setDisplayedChild(this.displayedChild + 1);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the class name ViewAnimator to accessibility services.
        return ViewAnimator.class.getName();
    }

    public boolean getAnimateFirstView() {
        return animateFirstView;
    }


    @Override
    public int getBaseline() {
        View cv = this.getCurrentView();
        return cv != null ? cv.getBaseline() : super.getBaseline();
    }

    public View getCurrentView() {
        return this.getChildAt(displayedChild);
    }

    public int getDisplayedChild() {
        return displayedChild;
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        displayedChild = 0;
        firstViewPending = true;
    }

    @Override
    public void removeView(View view) {
        final int index = indexOfChild(view);
        if (index >= 0) {
            removeViewAt(index);
        }
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        final int childCount = getChildCount();

        if (childCount == 0) {
            displayedChild = 0;
            firstViewPending = true;
        } else if (displayedChild >= childCount) {
            setDisplayedChild(childCount - 1);
        } else if (displayedChild == index) {
            setDisplayedChild(displayedChild);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        removeView(view);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        if (getChildCount() == 0) {
            displayedChild = 0;
            firstViewPending = true;
        } else if (displayedChild >= start && displayedChild < start + count) {
            setDisplayedChild(displayedChild);
        }
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        removeViews(start, count);
    }


    /**
     * Decides whether the very first shown child plays the in animation; it is read only while
     * firstViewPending holds.
     */
    boolean animateFirstView = true;

    public void setAnimateFirstView(boolean animate) {
        animateFirstView = animate;
    }

    public void setDisplayedChild(int whichChild) {
        displayedChild = whichChild;
        // Out-of-range values wrap: past the end shows child 0, and below zero shows the last
        // child.
        if (whichChild >= getChildCount()) {
            displayedChild = 0;
        } else if (whichChild < 0) {
            displayedChild = getChildCount() - 1;
        }

        boolean hasFocus = getFocusedChild() != null;
        int index = displayedChild;

        // The first view is only animated when animateFirstView is set
        boolean animate = !(firstViewPending && !animateFirstView);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (i == index) {
                view.setVisibility(View.VISIBLE);
                if (animate) {
                    if (inAnimation != null) {
                        view.startAnimation(inAnimation);
                    }
                }
                firstViewPending = false;
            } else if (animate && outAnimation != null && view.getVisibility() == View.VISIBLE) {
                outAnimation.setAnimationListener(new HideOnAnimationEndListener(this, view));
                view.startAnimation(outAnimation);
            } else {
                // Stops an in animation still running on a child that is now being hidden.
                if (view.getAnimation() == inAnimation) {
                    view.clearAnimation();
                }
                view.setVisibility(View.GONE);
            }
        }
        // If a child had focus, focus moves forward so it does not stay on a hidden view.
        if (hasFocus) {
            requestFocus(View.FOCUS_FORWARD);
        }
    }

    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }
}

/*
 * Base for a pop-up list of checkout options that animates its rows vertically around a selected
 * row. Subclasses supply the layout, whose container with id check_order_view_root holds the rows.
 * removeItem records the chosen row's index in selectedIndex, slides the rows apart, reports the
 * row's tag through onSelect, and hides the whole view when the selected row's animation ends.
 * toggle reuses that index to slide the rows back and reports onChecked when the selected row
 * finishes. The selected row must be a PopCheckOrderItemView; it is expanded on removal and
 * collapsed on return.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

import java.util.Objects;

public abstract class PopAbsCheckOrderView extends LinearLayout implements View.OnClickListener {
    /**
     * Parent of the animated rows, found by id in initView.
     */
    protected ViewGroup itemContainer;
    /**
     * Set true by removeItem and false by animateItems; this class only writes it.
     */
    protected boolean animating;
    protected CheckOrderActionCallback animListener;
    /**
     * Index of the row picked by the last removeItem, or -1 if that view was not a child.
     * animateItems reads it, so removeItem must run first for the return animation to target the
     * right row.
     */
    protected int selectedIndex;

    /**
     * Called from this class's constructor through initView, before subclass fields are
     * initialized, so it must not depend on them.
     */
    protected abstract int getLayoutId();

    public PopAbsCheckOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Translates from the given vertical offset back to the row's own position over 300 ms; a
     * negative height starts the row above its place.
     */
    protected Animation createSlideInAnimation(int height) {
        Animation trans = new TranslateAnimation(0.0f, 0.0f, (float) height, 0.0f);
        trans.setDuration(300L);
        return trans;
    }

    /**
     * Reverse of the slide-in: moves from the row's position to the given offset over 300 ms.
     */
    protected Animation createSlideOutAnimation(int height) {
        Animation trans = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) height);
        trans.setDuration(300L);
        return trans;
    }

    public void toggle(boolean isOpen) {
        animateItems(isOpen);
    }

    protected void initView() {
        inflate(getContext(), getLayoutId(), this);
        itemContainer = findViewById(R.id.check_order_view_root);
    }

    /**
     * Slides the shown rows back into place: rows before and at selectedIndex start startHeight
     * pixels up, and rows after it start endHeight pixels down. Example: child heights 40, 50 and
     * 60 with index 1 give startHeight 40 and endHeight 60. Hidden rows still count toward the
     * sums but are not animated.
     */
    protected void animateItems(final boolean expand) {
        animating = false;
        // The view is made visible before animating, because removeItem leaves it gone.
        setVisibility(VISIBLE);
        int selected = selectedIndex;
        int startHeight = 0;
        int endHeight = 0;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View childAt = itemContainer.getChildAt(i);
            if (i < selected) {
                startHeight += childAt.getHeight();
            } else if (i > selected) {
                endHeight += childAt.getHeight();
            }
        }
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View childAt = itemContainer.getChildAt(i);
            if (childAt.isShown()) {
                if (i < selected) {
                    childAt.startAnimation(createSlideInAnimation(-startHeight));
                } else if (i == selected) {
                    Animation anim = createSlideInAnimation(-startHeight);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The index captured when the animation started must point to a
                            // PopCheckOrderItemView; requireNonNull throws if no child is there.
                            // An Integer tag becomes the reported index, and a missing tag gives
                            // -1.
                            PopCheckOrderItemView item = (PopCheckOrderItemView) PopAbsCheckOrderView.this.itemContainer.getChildAt(selected);
                            Objects.requireNonNull(item);
                            if (PopAbsCheckOrderView.this.animListener != null) {
                                int index;
                                if (item.getTag() == null) {
                                    index = -1;
                                } else {
                                    index = (int) item.getTag();
                                }
                                PopAbsCheckOrderView.this.animListener.onChecked(index, expand);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The selected row is collapsed before its slide starts.
                    if (childAt instanceof PopCheckOrderItemView) {
                        ((PopCheckOrderItemView) childAt).collapse();
                    }
                    childAt.startAnimation(anim);
                } else {
                    childAt.startAnimation(createSlideInAnimation(endHeight));
                }
            }
        }
    }

    /**
     * Starts hiding the list after a row is picked: rows up to and including it slide up by the
     * heights above it, and rows below slide down by the heights below it. onSelect fires right
     * away, before the animations end, and the tag must be an Integer or null. If view is not a
     * child, selected is -1 and every shown row slides down by the total height.
     */
    protected void removeItem(final View view) {
        animating = true;
        int selected = itemContainer.indexOfChild(view);
        selectedIndex = selected;
        int startHeight = 0;
        int endHeight = 0;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View childAt = itemContainer.getChildAt(i);
            if (i < selected) {
                startHeight += childAt.getHeight();
            } else if (i > selected) {
                endHeight += childAt.getHeight();
            }
        }
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View childAt = itemContainer.getChildAt(i);
            if (childAt.isShown()) {
                if (i < selected) {
                    childAt.startAnimation(createSlideOutAnimation(-startHeight));
                } else if (i == selected) {
                    // The selected row is cast and expanded before sliding out, so it must be a
                    // PopCheckOrderItemView.
                    Animation anim = createSlideOutAnimation(-startHeight);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Objects.requireNonNull((PopCheckOrderItemView) PopAbsCheckOrderView.this.itemContainer.getChildAt(PopAbsCheckOrderView.this.selectedIndex));
                            // The whole view is hidden only once the selected row's slide-out
                            // ends.
                            PopAbsCheckOrderView.this.setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ((PopCheckOrderItemView) childAt).expand();
                    childAt.startAnimation(anim);
                } else {
                    childAt.startAnimation(createSlideOutAnimation(endHeight));
                }
            }
        }
        if (this.animListener != null) {
            int index;
            if (view.getTag() == null) {
                index = -1;
            } else {
                index = (int) view.getTag();
            }
            this.animListener.onSelect(index);
        }
    }

    /**
     * Replaces the callback that receives onSelect and onChecked; with null, no events are
     * reported.
     */
    public void setCheckAnimListener(CheckOrderActionCallback listener) {
        this.animListener = listener;
    }
}

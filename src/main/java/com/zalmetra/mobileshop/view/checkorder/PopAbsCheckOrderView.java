/*
 * Hosts a vertical group of check-order item views and animates them together. selectItem records
 * the tapped child's index, slides every shown item by offsets built from the summed heights of
 * the items before and after it, and hides this whole view when the selected item's animation
 * ends. animateExpand reads that stored index, makes the view visible again and plays the reverse
 * slide, reporting the selected item's tag to the CheckAnimListener when it finishes. Subclasses
 * supply only the layout, which must contain a ViewGroup with id check_order_view_root; before any
 * selectItem call, animateExpand works from index 0.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

public abstract class PopAbsCheckOrderView extends LinearLayout
        implements View.OnClickListener {
    /**
     * Index in itemContainer of the item chosen by the last selectItem; animateExpand reads it to
     * rebuild the same offsets in reverse.
     */
    protected int selectedIndex;
    /**
     * Parent of the animated item views; it must exist in the layout returned by getLayoutId,
     * since both animation methods iterate it.
     */
    protected ViewGroup itemContainer;
    /**
     * True from selectItem until the next animateExpand; not read inside this class.
     */
    protected boolean itemSelected;
    /**
     * Optional; every call site checks it for null first.
     */
    protected CheckAnimListener animListener;

    public PopAbsCheckOrderView(Context context) {
        super(context);
        initViews();
    }

    public PopAbsCheckOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs from both constructors, before subclass field initializers have run, so getLayoutId
     * must return a constant rather than read subclass fields.
     */
    protected void initViews() {
        inflate(getContext(), getLayoutId(), this);
        itemContainer = (ViewGroup) findViewById(R.id.check_order_view_root);
    }

    protected abstract int getLayoutId();

    public void setCheckAnimListener(CheckAnimListener listener) {
        animListener = listener;
    }

    /**
     * Passes the flag through to animateExpand, which only forwards it to onExpandAnimEnd.
     */
    public final void expandAll(final boolean isExpand) {
        if (isExpand) {
            animateExpand(true);
        } else {
            animateExpand(false);
        }
    }

    // 各条目滑回原位，选中条目的动画结束后通知监听器
    protected final void animateExpand(final boolean expand) {
        itemSelected = false;
        // Made visible before the loop because isShown also checks this view's own visibility;
        // after selectItem has hidden it, no child would otherwise animate.
        setVisibility(View.VISIBLE);
        // Copied to a final local so the end listener uses the index as of this call.
        final int selected = selectedIndex;
        // Items above the selected one, and the selected one itself, start shifted up by
        // frontHeight; items below start shifted down by backHeight. For heights 40, 60 and 50
        // with index 1 selected, frontHeight is 40 and backHeight is 50.
        int frontHeight = 0;
        int backHeight = 0;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (i < selected) {
                frontHeight += child.getHeight();
            } else if (i > selected) {
                backHeight += child.getHeight();
            }
        }

        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            final View child = itemContainer.getChildAt(i);
            boolean isShowing = child.isShown();
            if (isShowing) {
                if (i < selected) {
                    child.startAnimation(createSlideInAnimation(-frontHeight));
                } else if (i == selected) {
                    // Only the selected item's animation carries a listener, so completion is
                    // reported once per call.
                    Animation slideIn = createSlideInAnimation(-frontHeight);
                    slideIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            View v = itemContainer.getChildAt(selected);
                            PopCheckOrderItemView.onExpanded();
                            if (animListener != null) {
                                // A present tag must be an Integer; a missing tag is reported as
                                // -1.
                                int position = v.getTag() == null ? -1 : (int) v.getTag();
                                animListener.onExpandAnimEnd(position, expand);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // Resets the arrow to its collapsed state as the list opens again.
                    if (child instanceof PopCheckOrderItemView) {
                        ((PopCheckOrderItemView) child).rotateArrowDown();
                    }
                    child.startAnimation(slideIn);
                } else {
                    child.startAnimation(createSlideInAnimation(backHeight));
                }
            }
        }
    }

    // 各条目向选中条目收拢，动画结束后隐藏自身
    protected final void selectItem(View v) {
        itemSelected = true;
        // indexOfChild gives -1 when v is not a direct child; every child then counts as "after",
        // none receives the end listener, and the view is not hidden.
        final int selected = itemContainer.indexOfChild(v);
        selectedIndex = selected;
        // Needed because this inside the anonymous listener refers to the listener, not to this
        // view.
        final View owner = this;
        int frontHeight = 0;
        int backHeight = 0;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (i < selected) {
                frontHeight += child.getHeight();
            } else if (i > selected) {
                backHeight += child.getHeight();
            }
        }

        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            final View child = itemContainer.getChildAt(i);
            boolean isShowing = child.isShown();
            if (isShowing) {
                if (i < selected) {
                    // Mirror of animateExpand: items above and the selected item move up by
                    // frontHeight, items below move down by backHeight.
                    child.startAnimation(createSlideOutAnimation(-frontHeight));
                } else if (i == selected) {
                    Animation slideOut = createSlideOutAnimation(-frontHeight);
                    slideOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            View v = itemContainer.getChildAt(selectedIndex);
                            PopCheckOrderItemView.onCollapsed();
                            // 收起
                            owner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    ((PopCheckOrderItemView) child).rotateArrowUp();
                    child.startAnimation(slideOut);
                } else {
                    child.startAnimation(createSlideOutAnimation(backHeight));
                }
            }
        }

        // Fires immediately, before the 300 ms animations finish, with the tapped view's Integer
        // tag or -1.
        if (animListener != null) {
            animListener.onItemSelected(v.getTag() == null ? -1 : (int) v.getTag());
        }
    }

    /**
     * Moves along Y from 0 to height over 300 ms; a negative height moves up. Without fillAfter
     * the item returns to its layout position at the end.
     */
    private static Animation createSlideOutAnimation(int height) {
        Animation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(300);

        return animation;
    }

    /**
     * Starts offset pixels away on Y and ends at the layout position over 300 ms.
     */
    private static Animation createSlideInAnimation(int offset) {
        Animation animation = new TranslateAnimation(0, 0, offset, 0);
        animation.setDuration(300);

        return animation;
    }
}

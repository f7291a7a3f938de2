/*
 * Folds and unfolds one child view by animating its height, reading a collapsed height and the
 * child's position from XML attributes. After inflation it picks the content child and posts a
 * measurement of its natural height, which the expand and collapse animations use as their target.
 * An animating flag, cleared by a Handler after the animation's duration, makes calls that arrive
 * mid-animation do nothing. collapseImmediately sets the collapsed height without animating.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

public class ExpandableLayout extends LinearLayout {
    private View content;

    private boolean animating = false;
    private int contentHeight;
    boolean expanded = false;
    private int duration = 200;
    private boolean contentFirst = true;
    /**
     * Pixel height used by collapseImmediately; defaults to 0 and can be changed with
     * setCollapseMinHeight.
     */
    int collapsedHeight = 0;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        // Indexes follow the order of attributes in the ExpandableLayout styleable: 0 is the
        // collapsed height in pixels, 1 is the content-position flag.
        collapsedHeight = array.getDimensionPixelSize(0, 0);
        contentFirst = array.getBoolean(1, true);
        array.recycle();
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public void animateCollapse() {
        // Ignored while another animation runs; the flag is cleared by the posted Runnable after
        // duration milliseconds.
        if (!animating) {
            ExpandableLayoutCollapseAnimation animation = new ExpandableLayoutCollapseAnimation(this, content, contentHeight);
            animation.setDuration(duration);
            content.startAnimation(animation);
            animating = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, duration);
        }
    }

    public void collapseImmediately() {
        if (!animating) {
            // Applies the collapsed height at once; nothing happens while an animation is running.
            content.getLayoutParams().height = collapsedHeight;
            content.requestLayout();
            expanded = false;
        }
    }

    public void animateExpand() {
        if (!animating) {
            // The content is reset to height 0 and made visible so the expand animation grows it
            // from nothing to contentHeight.
            this.content.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.content.getLayoutParams().height = 0;
            this.content.setVisibility(VISIBLE);
            ExpandableLayoutExpandAnimation animation = new ExpandableLayoutExpandAnimation(this, content, contentHeight);
            animation.setDuration(duration);
            content.startAnimation(animation);
            animating = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, duration);
        }
    }

    /** The name the card adapters and click listeners call: animateExpand. */
    public void expand() {
        animateExpand();
    }

    /** The name the card adapters and click listeners call: animateCollapse. */
    public void collapse() {
        animateCollapse();
    }

    public void hideContent() {
        if (content != null) {
            content.setVisibility(GONE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void showContent() {
        if (content != null) {
            content.setVisibility(VISIBLE);
        }
    }

    /**
     * Exact width and unspecified height give the content's natural height at the layout's current
     * width.
     */
    public void measureContent() {
        content.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        contentHeight = content.getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Picks the child at index 1 when contentFirst is true and the child at index 0 otherwise.
        content = getChildAt(contentFirst ? 1 : 0);
        // Deferred because the layout has no measured width until after its first measure pass.
        post(new Runnable() {
            @Override
            public void run() {
                measureContent();
            }
        });
    }

    public void setCollapseMinHeight(int minHeight) {
        collapsedHeight = minHeight;
    }
}

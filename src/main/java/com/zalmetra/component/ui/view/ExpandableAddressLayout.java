/*
 * Shows an address notice whose content area unfolds and folds with a height animation, swapping
 * an arrow icon to match. A click on the layout chooses expand or collapse from the animating
 * flag. Each animation sets expanded and posts a Runnable for the same duration to clear or reset
 * it. The content height used as the animation target is measured in a Runnable posted after
 * inflation, once the layout has a width.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

public class ExpandableAddressLayout extends LinearLayout {
    private View content;
    private ImageView arrowView;

    private int contentHeight;
    boolean expanded = false;
    boolean animating = false;
    private int duration = 200;

    public ExpandableAddressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandableAddressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs only when not expanded; the content starts at height 0 and ExpandLayoutAnimation grows
     * it towards the stored content height.
     */
    static void expand(ExpandableAddressLayout layout) {
        if (!layout.expanded) {
            layout.content.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.content.getLayoutParams().height = 0;
            ExpandLayoutAnimation animation = new ExpandLayoutAnimation(layout, layout.content, layout.contentHeight);
            layout.arrowView.setImageResource(R.drawable.ic_arrow_coll);
            animation.setDuration(layout.duration);
            // fillAfter keeps the last animated frame applied after the animation finishes.
            animation.setFillAfter(true);
            layout.content.startAnimation(animation);
            layout.invalidate();
            layout.expanded = true;
            // The Handler is bound to the calling thread's looper, so the Runnable runs on that
            // thread after the animation's duration.
            new Handler().postDelayed(new ResetExpandingFlagRunnable(layout), layout.duration);
        }
    }

    private void collapse() {
        // Sets expanded to true while the collapse runs and back to false once the duration has
        // passed.
        if (!expanded) {
            CollapseLayoutAnimation animation = new CollapseLayoutAnimation(this, content, contentHeight);
            arrowView.setImageResource(R.drawable.ic_arrow_expand);
            animation.setDuration(duration);
            animation.setFillAfter(true);
            content.startAnimation(animation);
            invalidate();
            expanded = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    expanded = false;
                }
            }, duration);
        }
    }

    private void initView(Context context) {
        // Inflates the notice layout directly into this view, so the arrow and content are found
        // among its children.
        inflate(context, R.layout.check_order_address_input_notice, this);
        arrowView = (ImageView) findViewById(R.id.ic_expand_coll);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animating) {
                    collapse();
                } else {
                    ExpandableAddressLayout.expand(ExpandableAddressLayout.this);
                }
            }
        });
    }

    static int getContentHeight(ExpandableAddressLayout layout) {
        return layout.contentHeight;
    }

    /**
     * Measures the content at this layout's exact width with unbounded height, giving its natural
     * wrapped height as the animation target.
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
        content = findViewById(R.id.expandable_text);

        // Posted so it runs after the first measure; before that getMeasuredWidth() is 0.
        post(new Runnable() {
            @Override
            public void run() {
                measureContent();
            }
        });
        // Starts in the folded state right after inflation.
        collapse();
    }
}

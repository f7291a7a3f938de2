/*
 * Shows a list of strings as one horizontal row of single-line TextView tags. The styling fields
 * (background builder, text size and color, inner padding, gap) are read only when setData builds
 * the children, so the setters must be called before setData to affect the tags. After every
 * layout pass, any tag whose right edge reaches or passes the view's width is made INVISIBLE. Such
 * a tag still takes its space but is not drawn, so tags that do not fit are hidden rather than
 * wrapped.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

import app.drawable.StateDrawableBuilder;

import java.util.List;

/**
 * 标签显示控件
 */
public class SingleLineTagsView extends LinearLayout {

    private StateDrawableBuilder itemBg;
    /**
     * Tag text size in dp, applied with COMPLEX_UNIT_DIP; the constructor sets it to 14.
     */
    private int textSize;
    private int textColor;
    /**
     * Inner tag padding in px, shared by setPaddingDp and setItemPadding, so whichever was called
     * last wins.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /** dp between two tags */
    private int childPadding = 10;
    public SingleLineTagsView(Context context) {
        this(context, null);
    }

    public SingleLineTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 14;
        // Sets horizontal orientation and the red default text color and background used until a
        // setter replaces them.
        initDefaults();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // The test uses >=, so a tag ending exactly on the edge is hidden too: with width 300,
            // a child whose right is 300 becomes invisible.
            if (view.getRight() >= this.getWidth()) {
                // after layouted, set invisible
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initDefaults() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Default background builder; build() is called again for each tag in setData.
        itemBg = new StateDrawableBuilder(ContextCompat.getColor(getContext(), R.color.TextColorRed), 1, ContextCompat.getColor(getContext(), R.color.TextColorRed), 0);
        textColor = ContextCompat.getColor(getContext(), R.color.TextColorRed);
    }


    public void setItemBg(StateDrawableBuilder backgroundDrawable) {
        itemBg = backgroundDrawable;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Replaces any builder given to setItemBg.
     */
    public final void setItemBgStyle(int borderWidth, int borderColor) {
        itemBg = new StateDrawableBuilder(0, 1, borderWidth, borderColor);
    }

    /**
     * Converts dp to px into the same fields setItemPadding writes.
     */
    public final void setPaddingDp(int left, int top, int right, int bottom) {
        paddingLeft = UiUtil.dpToPx(getContext(), left);
        paddingTop = UiUtil.dpToPx(getContext(), top);
        paddingRight = UiUtil.dpToPx(getContext(), right);
        paddingBottom = UiUtil.dpToPx(getContext(), bottom);
    }

    /** Padding inside each tag, in px. */
    public void setItemPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * Value is in dp; setData converts it to px for each tag's left margin.
     */
    public void setChildPadding(int childPadding) {
        this.childPadding = childPadding;
    }

    public void setData(List<String> tags) {
        // A null or empty list returns before removeAllViews, so the previously shown tags stay on
        // screen.
        if (tags == null || tags.size() <= 0) return;
        this.removeAllViews();
        for (String s : tags) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv.setText(s);
            tv.setTextColor(textColor);
            tv.setMaxLines(1);
            // With a null builder the TextView keeps its default background.
            if (itemBg != null)
                tv.setBackground(itemBg.build());
            tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only tags after the first get a left margin, so with childPadding 10 three tags get
            // margins of 0, 10dp and 10dp.
            if (this.getChildCount() > 0) {
                params.leftMargin = UiUtil.dpToPx(getContext(), childPadding);
            }
            this.addView(tv, params);
        }
    }
}

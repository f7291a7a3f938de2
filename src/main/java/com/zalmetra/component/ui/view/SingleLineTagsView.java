package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

import java.util.List;

import app.drawable.StateDrawableBuilder;
import app.util3.ViewUtils;

/**
 * Tags in one row (the current form of com.zalmetra.mobileshop.view.widget.SingleLineTagsView):
 * each tag is a one-line TextView on the item background, 10dp (setChildPadding) apart; a tag that does not fit
 * completely is hidden after layout.
 */
public class SingleLineTagsView extends LinearLayout {
    private StateDrawableBuilder itemBg;
    /** dp */
    private int textSize = 14;
    private int textColor;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /** dp between two tags */
    private int childPadding = 10;

    public SingleLineTagsView(Context context) {
        this(context, null);
    }

    public SingleLineTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        textColor = ContextCompat.getColor(context, R.color.TextColorRed);
        itemBg = new StateDrawableBuilder(textColor, 1, textColor, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getRight() >= getWidth()) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setItemBg(StateDrawableBuilder background) {
        this.itemBg = background;
    }

    /** Tag text size in dp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Padding inside each tag, in px. */
    public void setItemPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /** Space between two tags, in dp (10 unless set). */
    public void setChildPadding(int childPadding) {
        this.childPadding = childPadding;
    }

    /** Replaces the tags; null or an empty list leaves the shown tags as they are. */
    public void setData(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        removeAllViews();
        for (String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv.setText(tag);
            tv.setTextColor(textColor);
            tv.setMaxLines(1);
            if (itemBg != null) {
                tv.setBackground(itemBg.build());
            }
            tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                params.leftMargin = ViewUtils.dpToPxOrZero(getContext(), childPadding);
            }
            addView(tv, params);
        }
    }
}

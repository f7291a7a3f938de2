/*
 * Lays out tags in a FlowLayout, with each Tag shown as a plain TextView that can carry a shared
 * left drawable. The setters only store values; addTag reads them when it creates each view, so
 * they must be called before tags are added in order to affect them. The tags list grows with the
 * child views in the same order, and each view keeps its Tag as the view tag, so onClick can hand
 * it to the DrawableTagClickListener.
 */
package com.zalmetra.component.ui.view.tagview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util3.ViewUtils;

public class TagDrawableListView extends FlowLayout implements View.OnClickListener {
    /**
     * Assigned in the static block at the end of the class and used as the starting textColor.
     */
    private static final int DEFAULT_TEXT_COLOR;
    /**
     * Number of characters allowed before ellipsizing; 0 or less leaves the width unbounded.
     */
    private int maxLength;
    private int drawableHeight;
    private TagDrawableListView.DrawableTagClickListener onTagClickListener;
    private int drawableWidth;
    private Drawable leftDrawable;
    private ColorStateList textColorStateList;

    private int textSize;
    private int textColor;

    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private boolean clickable;
    /**
     * Holds the added tags in the same order as the child views; setTags and setTagStrs clear it
     * together with the views.
     */
    private final List<Tag> tags;

    public TagDrawableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 14;
        textColor = DEFAULT_TEXT_COLOR;
        paddingTop = 0;
        paddingLeft = 0;
        paddingRight = 0;
        paddingBottom = 0;
        drawableWidth = 0;
        drawableHeight = 0;
        clickable = true;
        leftDrawable = null;
        tags = new ArrayList<Tag>();
        // Overrides the zero paddings above with 12 dp horizontal and 5 dp vertical, converted to
        // pixels.
        paddingLeft = ViewUtils.dpToPxOrZero(this.getContext(), 12);
        paddingTop = ViewUtils.dpToPxOrZero(this.getContext(), 5);
        paddingRight = ViewUtils.dpToPxOrZero(this.getContext(), 12);
        paddingBottom = ViewUtils.dpToPxOrZero(this.getContext(), 5);
    }

    /**
     * The same leftDrawable object is given to every TextView, and its bounds are reset on each
     * call. A custom size is used only when both width and height are non-zero.
     */
    public void addTag(Tag tag) {
        tags.add(tag);
        TextView view = new TextView(this.getContext());
        if (leftDrawable != null) {
            // Use the configured size, or the drawable's own size if none is set
            if (drawableWidth != 0 && drawableHeight != 0) {
                leftDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
            } else {
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            }

            view.setCompoundDrawablePadding(10);
            view.setCompoundDrawables(leftDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
        }

        view.setGravity(Gravity.CENTER_VERTICAL);
        if (textSize != 0) {
            // setTextSize(float) takes scaled pixels, so the default 14 means 14 sp.
            view.setTextSize((float) this.textSize);
        }

        if (this.maxLength > 0) {
            view.setSingleLine(true);
            // The maximum width is (maxLength + 2) × textSize in dp; for example, maxLength 6 with
            // textSize 14 gives 112 dp, converted to pixels.
            view.setMaxWidth(ViewUtils.dpToPxOrZero(this.getContext(), (this.maxLength + 2) * this.textSize));
            view.setEllipsize(TextUtils.TruncateAt.END);
        }

        view.setText(tag.getText());
        view.setTag(tag);
        UIColor color;
        // Text color priority: the tag's own color, then the color state list, then the plain
        // textColor unless it is 0.
        if (tag.getTextColor() != null) {
            color = tag.getTextColor();
            view.setTextColor(color.argb);
        } else if (textColorStateList != null) {
            view.setTextColor(textColorStateList);
        } else if (textColor != 0) {
            view.setTextColor(textColor);
        }

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // clickable is read now, so setTagClickable affects only tags added after the call.
        if (clickable) {
            view.setOnClickListener(this);
        } else {
            view.setClickable(false);
        }

        this.addView(view);
    }

    public void setDrawableSize(int width, int height) {
        drawableWidth = width;
        drawableHeight = height;
    }

    /**
     * Arguments are in dp and converted to pixels; only tags added afterwards get the new padding.
     */
    public void setTagPadding(int left, int top, int right, int bottom) {
        paddingLeft = ViewUtils.dpToPxOrZero(getContext(), left);
        paddingTop = ViewUtils.dpToPxOrZero(getContext(), top);
        paddingRight = ViewUtils.dpToPxOrZero(getContext(), right);
        paddingBottom = ViewUtils.dpToPxOrZero(getContext(), bottom);
    }

    public List<Tag> getTags() {
        return this.tags;
    }

    /**
     * The Tag comes from the view tag set in addTag; the listener is notified only if one is set.
     */
    public void onClick(View view) {
        if (view instanceof TextView) {
            Tag tag = (Tag) view.getTag();
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick((TextView) view, tag);
            }
        }

    }

    public void setMaxLength(int length) {
        maxLength = length;
    }

    public void setOnTagClickListener(TagDrawableListView.DrawableTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTagClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Each string becomes a Tag carrying only its text, so it takes the view's default colors; the
     * list must be non-null.
     */
    public void setTagStrs(List<String> tags) {
        this.removeAllViews();
        this.tags.clear();
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            String tag = (String) iterator.next();
            this.addTag(new Tag(tag));
        }

    }

    public void setTagTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTagViewTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTags(List<? extends Tag> tags) {
        removeAllViews();
        this.tags.clear();

        for (int i = 0; i < tags.size(); ++i) {
            addTag((Tag) tags.get(i));
        }

    }

    public void setTextLeftDrawable(Drawable drawable) {
        leftDrawable = drawable;
    }

    public void setTagViewTextColor(ColorStateList colorList) {
        textColorStateList = colorList;
    }

    static {
        // Static initializers run in textual order; this runs when the class is loaded, before any
        // instance sets textColor.
        DEFAULT_TEXT_COLOR = Color.parseColor("#191919");
    }

    public interface DrawableTagClickListener {
        void onTagClick(TextView view, Tag tag);
    }
}

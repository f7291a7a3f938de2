/*
 * Shows a list of tags as TextView chips added to this FlowLayout, each with a small coloured dot
 * drawn to the left of its text. setTags and setTagStrs clear the current chips and the tags list,
 * then build one chip per entry through addTag, which keeps the list and the child views in the
 * same order. Text size, colour, padding, clickability and maxLength live in fields that are read
 * only while a chip is being built, so setters must run before the tags are set to affect them.
 */
package com.zalmetra.mobileshop.view.tagview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anetwork.channel.b_2;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TagListWithPointView extends FlowLayout implements View.OnClickListener {
    private static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * Applied only when a tag has no colour of its own and no ColorStateList is set; setting it to
     * 0 skips the setTextColor call, leaving the TextView's default colour.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#191919");
    private final List<Tag> tags = new ArrayList<>();
    /**
     * Passed to TextView.setTextSize, which reads it as sp, and also used as the dp-per-character
     * factor in the maxLength width cap; 0 leaves the platform text size.
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private boolean clickable = true;
    private ColorStateList textColorStateList;
    private b_2 onTagClickListener;
    /**
     * Zero or negative turns truncation off; a positive value makes chips single-line with an end
     * ellipsis.
     */
    private int maxLength;

    public TagListWithPointView(Context context) {
        super(context);
        initPadding();
    }

    public TagListWithPointView(Context context, AttributeSet attr) {
        super(context, attr);
        initPadding();
    }

    /**
     * Defaults are 12dp left and right and 5dp top and bottom, turned into pixels once at
     * construction.
     */
    private void initPadding() {
        paddingLeft = DensityUtil.dp2px(getContext(), 12);
        paddingTop = DensityUtil.dp2px(getContext(), 5);
        paddingRight = DensityUtil.dp2px(getContext(), 12);
        paddingBottom = DensityUtil.dp2px(getContext(), 5);
    }

    /**
     * Builds and attaches one chip exactly as addTag does, but without recording the tag in the
     * tags list.
     */
    private void createTagView(Tag tag) {
        TextView tv = new TextView(getContext());
        Drawable drawable = getResources().getDrawable(R.drawable.bg_circle_red);
        if (tag.getTagColor() != null)
            drawable.setColorFilter(tag.getTagColor().color, PorterDuff.Mode.SRC);
        else
            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gold), PorterDuff.Mode.SRC);
        // setCompoundDrawables draws with the drawable's existing bounds, so the 5dp square must
        // be set here or the dot would have no size.
        drawable.setBounds(0, 0, DensityUtil.dp2px(getContext(), 5), DensityUtil.dp2px(getContext(), 5));
        tv.setCompoundDrawablePadding(10);
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setGravity(Gravity.CENTER);
        if (textSize != 0)
            tv.setTextSize(textSize);
        if (maxLength > 0) {
            tv.setSingleLine(true);
            // Width cap example: maxLength 6 and textSize 14 give (6 + 2) * 14 = 112dp, converted
            // to pixels.
            tv.setMaxWidth(DensityUtil.dp2px(getContext(), (maxLength + 2) * textSize));
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        tv.setText(tag.getText());
        tv.setTag(tag);
        // Colour precedence is the tag's own colour, then the ColorStateList, then the plain
        // textColor.
        if (tag.getTagColor() != null)
            tv.setTextColor(tag.getTagColor().color);
        else if (textColorStateList != null)
            tv.setTextColor(textColorStateList);
        else if (textColor != 0)
            tv.setTextColor(textColor);

        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        if (clickable) {
            tv.setOnClickListener(this);
        } else {
            tv.setClickable(false);
        }
        addView(tv);
    }

    /**
     * Appends to the tags list and to the child views in the same order, so both stay
     * index-aligned.
     */
    private void addTag(Tag tag) {
        tags.add(tag);
        TextView tv = new TextView(getContext());
        Drawable drawable = getResources().getDrawable(R.drawable.bg_circle_red);
        if (tag.getTagColor() != null)
            drawable.setColorFilter(tag.getTagColor().color, PorterDuff.Mode.SRC);
        else
            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gold), PorterDuff.Mode.SRC);
        drawable.setBounds(0, 0, DensityUtil.dp2px(getContext(), 5), DensityUtil.dp2px(getContext(), 5));
        tv.setCompoundDrawablePadding(10);
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setGravity(Gravity.CENTER);
        if (textSize != 0)
            tv.setTextSize(textSize);
        if (maxLength > 0) {
            tv.setSingleLine(true);
            tv.setMaxWidth(DensityUtil.dp2px(getContext(), (maxLength + 2) * textSize));
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        tv.setText(tag.getText());
        // Attaches the Tag to the view so findViewWithTag can locate it later; that lookup
        // compares with equals, so Tag equality decides which chip matches.
        tv.setTag(tag);
        if (tag.getTagColor() != null)
            tv.setTextColor(tag.getTagColor().color);
        else if (textColorStateList != null)
            tv.setTextColor(textColorStateList);
        else if (textColor != 0)
            tv.setTextColor(textColor);

        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        if (clickable) {
            tv.setOnClickListener(this);
        } else {
            tv.setClickable(false);
        }
        // The chip is added last, after all styling is applied.
        addView(tv);
    }

    private void addTags(List<Tag> tags) {
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i));
        }
    }

    /**
     * Returns the internal list itself, not a copy; edits to it do not add or remove any chip
     * views.
     */
    public List<Tag> getTags() {
        return tags;
    }

    private View findTagView(Tag tag) {
        return findViewWithTag(tag);
    }

    /**
     * List.remove drops the first equal Tag, and findViewWithTag returns the first matching child,
     * so duplicate tags are removed one at a time.
     */
    private void removeTag(Tag tag) {
        tags.remove(tag);
        removeView(findTagView(tag));
    }

    public void setOnTagClickListener(b_2 onTagClickListener) {

    }

    public void setTagViewTextColor(int color) {
        textColor = color;
    }

    public void setTagViewTextColor(ColorStateList csl) {
        textColorStateList = csl;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTagTextSize(int size) {
        this.textSize = size;
    }

    /**
     * Clearing first makes each call replace the chips rather than append to them; an empty list
     * leaves the view empty.
     */
    public void setTags(List<? extends Tag> listTags) {
        removeAllViews();
        tags.clear();
        for (int i = 0; i < listTags.size(); i++) {
            addTag(listTags.get(i));
        }
    }

    /**
     * Each string is wrapped in a new Tag with no colour, so these chips use the view's text
     * colour and the gold dot.
     */
    public void setTagStrs(List<String> listTagsStr) {
        removeAllViews();
        tags.clear();
        for (String tag : listTagsStr) {
            addTag(new Tag(tag));
        }
    }

    /**
     * Only chips created after this call get the new padding; the 6dp on the right is the only
     * remaining gap between chips.
     */
    public final void setCompactPadding() {
        paddingLeft = DensityUtil.dp2px(getContext(), 0);
        paddingTop = DensityUtil.dp2px(getContext(), 0);
        paddingRight = DensityUtil.dp2px(getContext(), 6);
        paddingBottom = DensityUtil.dp2px(getContext(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            v.getTag();
        }
    }

    public void setTagClickable(boolean clickable) {
        this.clickable = clickable;
    }
}

/*
 * Builds a flow layout of TextView tags, each of which can show one shared drawable to the left of
 * its text. The style setters only store values, which are read when tag views are built. They
 * must therefore be called before setTags or setTagStrs to take effect. Those two methods replace
 * both the tags list and the child views.
 */
package com.zalmetra.mobileshop.view.tagview;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在tagView左侧增加自定义的图标
 */
public class TagDrawableListView extends FlowLayout implements View.OnClickListener {

    private ColorStateList textColorStateList;
    private int maxLength = 0;
    private int textSize = 14;
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#191919");
    private int textColor = DEFAULT_TEXT_COLOR;
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private boolean clickable = true;
    private Drawable leftDrawable = null;

    private final List<Tag> tags = new ArrayList<>();

    private void addTagView(Tag tag) {
        TextView tagTextView = new TextView(getContext());
        if (leftDrawable != null) {
            // The same Drawable instance is used for every tag. setCompoundDrawables needs bounds,
            // so the bounds are set to the drawable's intrinsic size, and the icon sits 10 px from
            // the text.
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable
                    .getIntrinsicHeight());
            tagTextView.setCompoundDrawablePadding(10);
            tagTextView.setCompoundDrawables(leftDrawable, null, null, null);
        }
        tagTextView.setGravity(Gravity.CENTER_VERTICAL);
        // textSize uses TextView's default unit, sp; 0 keeps the TextView default size.
        if (textSize != 0) {
            tagTextView.setTextSize(textSize);
        }
        if (maxLength > 0) {
            tagTextView.setSingleLine(true);
            // The maximum width allows roughly maxLength characters plus two at textSize dp each.
            // For example, textSize 14 and maxLength 6 give dpToPx(112), and longer text ends in
            // an ellipsis.
            tagTextView.setMaxWidth(UiUtil.dpToPx(getContext(), (textSize * (maxLength + 2))));
            tagTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        tagTextView.setText(tag.getText());
        tagTextView.setTag(tag);
        // Color priority is the tag's own color, then the state list, then the plain color; a
        // textColor of 0 leaves the TextView default.
        if (tag.getTextColor() != null) {
            tagTextView.setTextColor(tag.getTextColor().color);
        } else if (textColorStateList != null) {
            tagTextView.setTextColor(textColorStateList);
        } else if (textColor != 0) {
            tagTextView.setTextColor(textColor);
        }
        // Padding comes from initPadding (12 dp horizontal, 5 dp vertical) unless clearItemPadding
        // has run.
        tagTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (clickable) {
            tagTextView.setOnClickListener(this);
        } else {
            tagTextView.setClickable(false);
        }
        // Added without params, so the tag gets the layout's default WRAP_CONTENT params.
        addView(tagTextView);
    }

    private void addTag(Tag tag) {
        tags.add(tag);
        addTagView(tag);
    }

    public TagDrawableListView(Context context) {
        this(context, null);
    }

    public TagDrawableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    private void initPadding() {
        paddingLeft = UiUtil.dpToPx(getContext(), 12);
        paddingTop = UiUtil.dpToPx(getContext(), 5);
        paddingRight = UiUtil.dpToPx(getContext(), 12);
        paddingBottom = UiUtil.dpToPx(getContext(), 5);
    }

    public void setTextLeftDrawable(Drawable drawable) {
        leftDrawable = drawable;
    }

    /**
     * Returns the live list rather than a copy; editing it does not change the child views.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public void setOnTagClickListener(ViewEventListener listener) {
    }

    public void setTagViewTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTagViewTextColor(ColorStateList csl) {
        textColorStateList = csl;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTagTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置标签内容, 将覆盖调用addTag方法添加的所有标签
     */
    public void setTags(List<? extends Tag> tagList) {
        // Views are removed and the list cleared before the new tags are added in input order.
        removeAllViews();
        tags.clear();
        for (int i = 0; i < tagList.size(); i++) {
            addTag(tagList.get(i));
        }
    }

    /**
     * 设置标签内容, 将覆盖调用addTag方法添加的所有标签
     *
     * @param tagStrs 标签内容
     */
    public void setTagStrs(List<String> tagStrs) {
        removeAllViews();
        tags.clear();
        for (String tagStr : tagStrs) {
            addTag(new Tag(tagStr));
        }
    }

    /**
     * 将之后添加的标签内边距全部设为0
     */
    public final void clearItemPadding() {
        paddingLeft = UiUtil.dpToPx(getContext(), 0);
        paddingTop = UiUtil.dpToPx(getContext(), 0);
        paddingRight = UiUtil.dpToPx(getContext(), 0);
        paddingBottom = UiUtil.dpToPx(getContext(), 0);
    }

    @Override
    public void onClick(View tagTextView) {
        if (tagTextView instanceof TextView) {
            tagTextView.getTag();
        }
    }

    public void setTagClickable(boolean clickable) {
        this.clickable = clickable;
    }
}

/*
 * Builds a FlowLayout of single-line, centered TextView tags from Tag objects. It keeps the tags
 * list in the same order as the child views and reports clicks to an OnTagClickListener. The
 * styling setters only store values that createTagView reads when a tag is added, so they affect
 * only tags added after the call. A tag's background comes, in order, from its own TagBg, a shared
 * RoundBackgroundDrawable, a background resource, or one built from the view's colors, border and
 * corner radius.
 */
package com.zalmetra.mobileshop.view.tagview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：tag列表
 */
public class TagListView extends FlowLayout implements View.OnClickListener {
    private OnTagClickListener listener;
    private ColorStateList textColorStateList;
    private int maxLength = 0;
    private int textSize = 14;
    /**
     * Background resource id; a value of 0 or less means none.
     */
    private int backgroundRes = -1;
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#191919");
    private int textColor = DEFAULT_TEXT_COLOR;
    private final List<Tag> tags = new ArrayList<>();
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private int borderWidth = 1;
    /**
     * Width passed to each tag's FlowLayout.LayoutParams; the height stays wrap-content.
     */
    private int tagWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int cornerRadius = 5;
    private int backgroundColor = Color.WHITE;
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#191919");
    private int borderColor = DEFAULT_BORDER_COLOR;
    private RoundBackgroundDrawable background;
    private boolean clickable = true;
    /**
     * When hasTagItemBg is off, both the background and the padding are skipped. useTagItemBg and
     * useTagTextColor let the view ignore a tag's own background or text color.
     */
    private boolean hasTagItemBg = true;
    private boolean useTagItemBg = true;
    private boolean useTagTextColor = true;

    public TagListView(Context context) {
        super(context);
        initPadding();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPadding();
    }

    /**
     * 标签事件监听器
     *
     */
    public interface OnTagClickListener {
        void onTagClick(Tag tag);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // The view tag is the Tag set in createTagView; without a listener, the click is
            // dropped.
            Tag tag = (Tag) v.getTag();
            if (listener != null) {
                listener.onTagClick(tag);
            }
        }
    }

    private void initPadding() {
        paddingLeft = UiUtil.dpToPx(getContext(), 12);
        paddingTop = UiUtil.dpToPx(getContext(), 5);
        paddingRight = UiUtil.dpToPx(getContext(), 12);
        paddingBottom = UiUtil.dpToPx(getContext(), 5);
    }

    private void createTagView(Tag tag) {
        TextView tagTextView = new TextView(getContext());
        tagTextView.setSingleLine(true);
        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setTypeface(Typeface.DEFAULT);
        if (textSize != 0) {
            tagTextView.setTextSize(textSize);
        }
        if (maxLength > 0) {
            tagTextView.setSingleLine(true);
            // Example: textSize 14 with maxLength 4 gives dpToPx(14 × 6 = 84), and longer text is
            // ellipsized at the end.
            tagTextView.setMaxWidth(UiUtil.dpToPx(getContext(), (textSize * (maxLength + 2))));
            tagTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        tagTextView.setText(tag.getText());
        tagTextView.setTag(tag);
        // A tag's own color is used only while useTagTextColor is on; otherwise the state list,
        // then a nonzero plain color, applies.
        if (tag.getTextColor() != null && useTagTextColor) {
            tagTextView.setTextColor(tag.getTextColor().color);
        } else if (textColorStateList != null) {
            tagTextView.setTextColor(textColorStateList);
        } else if (textColor != 0) {
            tagTextView.setTextColor(textColor);
        }
        if (hasTagItemBg) {
            TagBg tagBg = tag.getTagBg();
            if (tagBg != null && useTagItemBg) {
                // Starts from the view-wide style and replaces only the parts that the TagBg sets.
                // A border width or corner radius of 0 or less falls back to the view's value.
                int backgroundColor = TagListView.this.backgroundColor;
                int borderColor = TagListView.this.borderColor;
                int borderWidth = TagListView.this.borderWidth;
                int cornerRadius = TagListView.this.cornerRadius;
                if (tagBg.bgColor != null) {
                    backgroundColor = tagBg.bgColor.color;
                }
                if (tagBg.borderColor != null) {
                    borderColor = tagBg.borderColor.color;
                }
                if (tagBg.borderWidth > 0) {
                    borderWidth = tagBg.borderWidth;
                }
                if (tagBg.cornerRadius > 0) {
                    cornerRadius = tagBg.cornerRadius;
                }
                tagTextView.setBackground(new RoundBackgroundDrawable(backgroundColor, borderWidth, borderColor, cornerRadius).getDrawable());
            } else if (background != null) {
                tagTextView.setBackground(background.getDrawable());
            } else if (backgroundRes > 0) {
                tagTextView.setBackgroundResource(backgroundRes);
            } else {
                tagTextView.setBackground(new RoundBackgroundDrawable(backgroundColor, borderWidth, borderColor, cornerRadius).getDrawable());
            }
            // Padding is set only together with a background.
            tagTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        if (clickable) {
            tagTextView.setOnClickListener(this);
        } else {
            tagTextView.setClickable(false);
        }

        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(tagWidth);
        // A newLine tag starts a new flow line.
        if (tag.newLine) {
            layoutParams.markNewLine();
        }
        addView(tagTextView, layoutParams);
    }

    public final void addTag(Tag tag) {
        // The list and the layout grow together, so tags and child views stay in the same order.
        tags.add(tag);
        createTagView(tag);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public final void clearTags() {
        tags.clear();
        removeAllViews();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * 统一设置 tagView背景样式
     */
    public void setTagViewBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setTagViewBackground(RoundBackgroundDrawable background) {
        this.background = background;
    }

    public void setUseTagTextColor(boolean useTagTextColor) {
        this.useTagTextColor = useTagTextColor;
    }

    public void setUseTagItemBg(boolean useTagItemBg) {
        this.useTagItemBg = useTagItemBg;
    }

    public void setTagBdWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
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

    public void setTagHasItemBg(boolean hasTagItemBg) {
        this.hasTagItemBg = hasTagItemBg;
    }

    public void setTagTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置标签内容, 将覆盖调用addTag方法添加的所有标签
     */
    public void setTags(List<? extends Tag> tagList) {
        // getTags() passed back in is copied first, because tags.clear() below would otherwise
        // empty the source before the loop. A null list just clears everything.
        if (tagList == tags) tagList = new ArrayList<>(tagList);
        removeAllViews();
        tags.clear();
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                addTag(tagList.get(i));
            }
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
            // Each string becomes a plain Tag with no color or background of its own.
            addTag(new Tag(tagStr));
        }
    }

    public final void setItemPadding(int left, int top, int right, int bottom) {
        // Arguments are in dp; for example, (12, 5, 12, 5) matches the defaults from initPadding.
        // The padding applies only to tags created afterwards.
        paddingLeft = UiUtil.dpToPx(getContext(), left);
        paddingTop = UiUtil.dpToPx(getContext(), top);
        paddingRight = UiUtil.dpToPx(getContext(), right);
        paddingBottom = UiUtil.dpToPx(getContext(), bottom);
    }

    public void setTagClickable(boolean clickable) {
        this.clickable = clickable;
    }
}

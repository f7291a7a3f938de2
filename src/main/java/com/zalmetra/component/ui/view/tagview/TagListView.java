/*
 * Lays out tags in a FlowLayout, with each Tag inflated from an item layout that holds a content
 * TextView and an icon NetImageView; the settings are read when each tag is added. Tags, content
 * TextViews and item views are kept in three parallel lists in add order, which clearTags and
 * setTags reset together. A click on an item opens the tag's action through SchemeRouter when
 * there is one, and otherwise notifies the TagListClickListener. setTagTypeFace is the one setter
 * that changes views already added.
 */
package com.zalmetra.component.ui.view.tagview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.SchemeRouter;
import app.drawable.StateDrawableBuilder;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util3.ViewUtils;

public class TagListView extends FlowLayout implements View.OnClickListener {
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#191919");
    /**
     * Assigned in the static block below; because static initializers run in textual order,
     * DEFAULT_TEXT_COLOR is already set then.
     */
    private static final int DEFAULT_BD_COLOR;
    private int maxLength;
    private TagListView.TagListClickListener onTagClickListener;
    private int textSize = 14;
    private ColorStateList textColorStateList;


    private int backgroundRes = -1;
    private int textColor = DEFAULT_TEXT_COLOR;
    private final List<Tag> tags = new ArrayList();
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private int bdWidth = 1;
    /**
     * -2 is WRAP_CONTENT, used as the width of each item's FlowLayout params.
     */
    private int tagWidth = -2;
    private int cornerRadius = 5;
    private int bgColor = -1;
    private int bdColor = DEFAULT_BD_COLOR;
    private boolean clickable = true;
    private boolean hasItemBg = true;
    private boolean useItemBg = true;
    private boolean useTextColor = true;
    private ArrayList<TextView> tagTextViews = new ArrayList();
    private ArrayList<View> tagViews = new ArrayList();
    private StateDrawableBuilder tagBackground;

    public TagListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.init();
    }

    private void init() {
        paddingLeft = ViewUtils.dpToPxOrZero(this.getContext(), 12);
        paddingTop = ViewUtils.dpToPxOrZero(this.getContext(), 5);
        paddingRight = ViewUtils.dpToPxOrZero(this.getContext(), 12);
        paddingBottom = ViewUtils.dpToPxOrZero(this.getContext(), 5);
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.tag_list_item, this, false);
        TextView tagView = (TextView) v.findViewById(R.id.content);
        tagTextViews.add(tagView);
        tagViews.add(v);
        tagView.setSingleLine(true);
        // 17 is Gravity.CENTER, centering the text both ways.
        tagView.setGravity(17);
        tagView.setTypeface(Typeface.DEFAULT);
        if (textSize != 0) {
            tagView.setTextSize((float) this.textSize);
        }

        if (this.maxLength > 0) {
            tagView.setSingleLine(true);
            tagView.setMaxWidth(ViewUtils.dpToPxOrZero(this.getContext(), (this.maxLength + 2) * this.textSize));
            tagView.setEllipsize(TextUtils.TruncateAt.END);
        }

        tagView.setText(tag.getText());
        v.setTag(tag);
        // The tag's own color wins when useTextColor is set, then the color state list, then
        // textColor unless it is 0.
        if (tag.getTextColor() != null && useTextColor) {
            tagView.setTextColor(tag.getTextColor().argb);
        } else if (textColorStateList != null) {
            tagView.setTextColor(textColorStateList);
        } else if (textColor != 0) {
            tagView.setTextColor(textColor);
        }
        // The background source order is the same as in TagListMultiView: the tag's TagBg, the
        // tag's bgRes, the shared builder, this view's backgroundRes, then the defaults.
        if (hasItemBg) {
            TagBg bg = tag.getBg();
            int bgRes = tag.getBgRes();
            if (bg != null && useItemBg) {
                // Tag's own background values, falling back to the view defaults
                int bgColor;
                if (bg.bgColor != null) {
                    bgColor = bg.bgColor.argb;
                } else {
                    bgColor = this.bgColor;
                }

                int bdColor;
                if (bg.bdColor != null) {
                    bdColor = bg.bdColor.argb;
                } else {
                    bdColor = this.bdColor;
                }

                int tbdWidth;
                // Only positive values override the defaults, so a TagBg width or radius of 0 or
                // -1 falls back to bdWidth and cornerRadius.
                if (bg.bdWidth > 0) {
                    tbdWidth = bg.bdWidth;
                } else {
                    tbdWidth = bdWidth;
                }

                int tcornerRadius;
                if (bg.radius > 0) {
                    tcornerRadius = bg.radius;
                } else {
                    tcornerRadius = cornerRadius;
                }

                v.setBackground((new StateDrawableBuilder(bgColor, tbdWidth, bdColor, tcornerRadius)).build());
            } else if (bgRes > 0) {
                v.setBackgroundResource(bgRes);
            } else if (tagBackground != null) {
                v.setBackground(tagBackground.build());
            } else if (backgroundRes > 0) {
                v.setBackgroundResource(backgroundRes);
            } else {
                v.setBackground((new StateDrawableBuilder(bgColor, bdWidth, bdColor, cornerRadius)).build());
            }

            v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // Tags with an action stay clickable even when tag clicks are turned off
        if (!clickable && TextUtils.isEmpty(tag.action)) {
            v.setClickable(false);
        } else {
            v.setOnClickListener(this);
        }

        NetImageView iconView = (NetImageView) v.findViewById(R.id.icon);
        if (!TextUtils.isEmpty(tag.icon)) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setGifUrl(tag.icon);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // -2 makes the item height wrap its content.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(tagWidth, -2);
        if (tag.forceNewLine) {
            params.setBreakLine(true);
        }

        addView(v, params);
    }

    /**
     * Clears the three lists and the child views together, keeping them in step.
     */
    public void clearTags() {
        tags.clear();
        tagTextViews.clear();
        tagViews.clear();
        removeAllViews();
    }

    /**
     * Arguments are in dp and converted to pixels; only tags added afterwards use them.
     */
    public void setTagPadding(int left, int top, int right, int bottom) {
        paddingLeft = ViewUtils.dpToPxOrZero(getContext(), left);
        paddingTop = ViewUtils.dpToPxOrZero(getContext(), top);
        paddingRight = ViewUtils.dpToPxOrZero(getContext(), right);
        paddingBottom = ViewUtils.dpToPxOrZero(getContext(), bottom);
    }

    /**
     * Returns the live list, so a caller's changes to it affect this view's own list.
     */
    public ArrayList<TextView> getTagTextViewList() {
        return this.tagTextViews;
    }

    public ArrayList<View> getTagViewList() {
        return this.tagViews;
    }

    public List<Tag> getTags() {
        return this.tags;
    }

    /**
     * The tag's action takes precedence, so the listener never hears about tags that have one.
     * Only a LinearLayout root is handled.
     */
    public void onClick(View v) {
        if (v instanceof LinearLayout) {
            Tag tag = (Tag) v.getTag();
            // A tag with an action opens it directly instead of notifying the listener
            if (!TextUtils.isEmpty(tag.action)) {
                SchemeRouter.openLink(getContext(), tag.action);
            } else if (onTagClickListener != null) {
                onTagClickListener.onTagClick((TextView) v.findViewById(R.id.content), tag);
            }
        }

    }

    public void setMaxLength(int length) {
        maxLength = length;
    }

    public void setOnTagClickListener(TagListView.TagListClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTagBdColor(int color) {
        bdColor = color;
    }

    public void setTagBdWidth(int width) {
        bdWidth = width;
    }

    public void setTagBgColor(int color) {
        bgColor = color;
    }

    public void setTagClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setTagCornerRadius(int radius) {
        cornerRadius = radius;
    }

    public void setTagHasItemBg(boolean hasItemBg) {
        this.hasItemBg = hasItemBg;
    }

    public void setTagStrs(List<String> tags) {
        this.removeAllViews();
        this.tags.clear();
        this.tagTextViews.clear();
        this.tagViews.clear();
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            String tag = (String) iterator.next();
            this.addTag(new Tag(tag));
        }

    }

    public void setTagTextSize(int size) {
        this.textSize = size;
    }

    /**
     * Only views added so far change; addTag resets each new content view to Typeface.DEFAULT, so
     * this must be called again after adding tags.
     */
    public void setTagTypeFace(Typeface typeface) {
        if (this.tagTextViews.size() > 0) {
            Iterator iterator = this.tagTextViews.iterator();

            while (iterator.hasNext()) {
                TextView textView = (TextView) iterator.next();
                textView.setTypeface(typeface);
            }
        }

    }

    public void setTagViewBackground(StateDrawableBuilder background) {
        tagBackground = background;
    }

    public void setTagViewBackgroundRes(int background) {
        backgroundRes = background;
    }

    public void setTagViewTextColor(int color) {
        textColor = color;
    }

    public void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
    }

    /**
     * A call with the view's own list is copied first, so clearing this.tags does not empty the
     * source. A null list clears everything.
     */
    public void setTags(List<? extends Tag> tags) {
        if (tags == this.tags) tags = new ArrayList<>(tags);
        removeAllViews();
        this.tags.clear();
        this.tagTextViews.clear();
        this.tagViews.clear();
        if (tags != null) {
            for (int i = 0; i < tags.size(); ++i) {
                addTag((Tag) tags.get(i));
            }
        }

    }

    public void setUseTagItemBg(boolean useItemBg) {
        this.useItemBg = useItemBg;
    }

    public void setUseTagTextColor(boolean useTextColor) {
        this.useTextColor = useTextColor;
    }

    public void setTagViewTextColor(ColorStateList colorList) {
        textColorStateList = colorList;
    }

    public TagListView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.init();
    }

    static {
        DEFAULT_BD_COLOR = DEFAULT_TEXT_COLOR;
    }

    public interface TagListClickListener {
        void onTagClick(TextView view, Tag tag);
    }
}

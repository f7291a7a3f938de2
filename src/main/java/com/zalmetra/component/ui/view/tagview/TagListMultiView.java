/*
 * Lays out tags in a FlowLayout, with each Tag inflated from an item layout that holds a content
 * TextView, a description TextView and an icon NetImageView. addTag reads the view's current
 * settings for size, colors, background, padding, clickability and width, so setters affect only
 * tags added later. Three parallel lists (tags, tagTextViews, tagViews) grow together in add order
 * and are cleared together. A click on an item root hands its Tag and content TextView to the
 * MultiTagClickListener.
 */
package com.zalmetra.component.ui.view.tagview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawable.StateDrawableBuilder;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util3.ViewUtils;

public class TagListMultiView extends FlowLayout implements View.OnClickListener {
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#191919");
    private static final int DEFAULT_BD_COLOR = Color.parseColor("#191919");
    private int maxLength;
    private TagListMultiView.MultiTagClickListener onTagClickListener;
    private int textSize = 14;
    private ColorStateList textColorStateList;
    private Typeface descTypeface;

    /**
     * -1 means no resource; addTag uses it only when it is above 0.
     */
    private int backgroundRes = -1;
    private int textColor = DEFAULT_TEXT_COLOR;
    private final List<Tag> tags = new ArrayList();
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private int bdWidth = 1;
    /**
     * Width of each item's FlowLayout params; the default wraps the item's content.
     */
    private int tagWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int cornerRadius = 5;
    /**
     * Default fill color for the generated background, used when a tag's TagBg has no color or no
     * other background source applies.
     */
    private int bgColor = -1;
    private int bdColor = DEFAULT_BD_COLOR;
    private boolean clickable = true;
    /**
     * hasItemBg turns off background and padding handling entirely. useItemBg only skips a tag's
     * own TagBg, and useTextColor only skips a tag's own text color.
     */
    private boolean hasItemBg = true;
    private boolean useItemBg = true;
    private boolean useTextColor = true;

    private StateDrawableBuilder tagBackground;
    private ArrayList<TextView> tagTextViews = new ArrayList<>();
    private ArrayList<View> tagViews = new ArrayList<>();

    public TagListMultiView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    /**
     * Pixel paddings come from 12 dp horizontal and 5 dp vertical. The description typeface is
     * loaded from the app assets, so that font file must be present there.
     */
    private void init() {
        paddingLeft = ViewUtils.dpToPxOrZero(this.getContext(), 12);
        paddingTop = ViewUtils.dpToPxOrZero(this.getContext(), 5);
        paddingRight = ViewUtils.dpToPxOrZero(this.getContext(), 12);
        paddingBottom = ViewUtils.dpToPxOrZero(this.getContext(), 5);

        this.descTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-B.ttf");
    }

    public void addTag(Tag tag) {
        this.tags.add(tag);
        // The item is inflated with attachToRoot false, so that addView below can attach it with
        // FlowLayout params.
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.tag_list_multi_item, this, false);
        TextView tagView = (TextView) v.findViewById(R.id.content);
        TextView descView = (TextView) v.findViewById(R.id.desc);
        this.tagTextViews.add(tagView);
        this.tagViews.add(v);
        tagView.setSingleLine(true);
        tagView.setGravity(Gravity.CENTER);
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
        descView.setText(tag.getDesc());
        descView.setTypeface(descTypeface);
        v.setTag(tag);
        // The tag's own color, when allowed, tints both texts. The color state list tints only the
        // content text, and the plain textColor, unless 0, tints both.
        if (tag.getTextColor() != null && this.useTextColor) {
            tagView.setTextColor(tag.getTextColor().argb);
            descView.setTextColor(tag.getTextColor().argb);
        } else if (this.textColorStateList != null) {
            tagView.setTextColor(this.textColorStateList);
        } else if (textColor != 0) {
            tagView.setTextColor(textColor);
            descView.setTextColor(textColor);
        }

        if (this.hasItemBg) {
            TagBg bg = tag.getBg();
            int bgRes = tag.getBgRes();
            // Background sources are tried in order: the tag's TagBg when useItemBg is set, the
            // tag's bgRes above 0, the shared StateDrawableBuilder, this view's backgroundRes
            // above 0, and finally a builder from the view defaults.
            if (bg != null && this.useItemBg) {
                // Tag's own background values, falling back to the view defaults
                int bg_color;
                if (bg.bgColor != null) {
                    bg_color = bg.bgColor.argb;
                } else {
                    bg_color = bgColor;
                }

                int bdColor;
                if (bg.bdColor != null) {
                    bdColor = bg.bdColor.argb;
                } else {
                    bdColor = this.bdColor;
                }

                int tbdWidth;
                // Only a positive width overrides the default. A tag from fromGoodsTags without a
                // border color has width 0 and a null border color, so it gets this view's bdWidth
                // (1) and bdColor. Its radius 0 likewise falls back to cornerRadius (5).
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

                v.setBackground((new StateDrawableBuilder(bg_color, tbdWidth, bdColor, tcornerRadius)).build());
            } else if (bgRes > 0) {
                v.setBackgroundResource(bgRes);
            } else if (tagBackground != null) {
                v.setBackground(tagBackground.build());
            } else if (this.backgroundRes > 0) {
                v.setBackgroundResource(this.backgroundRes);
            } else {
                v.setBackground((new StateDrawableBuilder(bgColor, bdWidth, bdColor, cornerRadius)).build());
            }

            // Padding is applied only when hasItemBg is true; otherwise the inflated layout keeps
            // its own padding.
            v.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        }

        if (this.clickable) {
            v.setOnClickListener(this);
        } else {
            v.setClickable(false);
        }

        // The icon is shown and loaded only when the tag has a non-empty icon; otherwise it takes
        // no space.
        NetImageView iconView = (NetImageView) v.findViewById(R.id.icon);
        if (!TextUtils.isEmpty(tag.icon)) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setGifUrl(tag.icon);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // -2 is WRAP_CONTENT, so the item's height follows its content while its width follows
        // tagWidth.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(this.tagWidth, -2);
        if (tag.forceNewLine) {
            params.setBreakLine(true);
        }

        this.addView(v, params);
    }

    public void setTagPadding(int left, int top, int right, int bottom) {
        paddingLeft = ViewUtils.dpToPxOrZero(getContext(), left);
        paddingTop = ViewUtils.dpToPxOrZero(getContext(), top);
        paddingRight = ViewUtils.dpToPxOrZero(getContext(), right);
        paddingBottom = ViewUtils.dpToPxOrZero(getContext(), bottom);
    }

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
     * Only a LinearLayout root is handled, so the item layout's root type decides whether clicks
     * reach the listener. The listener receives the content TextView, not the whole item.
     */
    public void onClick(View v) {
        if (v instanceof LinearLayout) {
            Tag tag = (Tag) v.getTag();
            if (this.onTagClickListener != null) {
                this.onTagClickListener.onTagClick((TextView) v.findViewById(R.id.content), tag);
            }
        }

    }

    public void setMaxLength(int length) {
        this.maxLength = length;
    }

    public void setOnTagClickListener(TagListMultiView.MultiTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTagBdColor(int color) {
        this.bdColor = color;
    }

    public void setTagBdWidth(int width) {
        this.bdWidth = width;
    }

    public void setTagBgColor(int color) {
        this.bgColor = color;
    }

    public void setTagClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setTagCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setTagHasItemBg(boolean hasItemBg) {
        this.hasItemBg = hasItemBg;
    }

    /**
     * Each string becomes a text-only Tag; the list must be non-null.
     */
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

    public void setTagViewBackground(StateDrawableBuilder background) {
        this.tagBackground = background;
    }

    public void setTagViewBackgroundRes(int background) {
        this.backgroundRes = background;
    }

    public void setTagViewTextColor(int color) {
        this.textColor = color;
    }

    public void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
    }

    public void setTags(List<? extends Tag> tags) {
        // If the caller passes the view's own list, it is copied first, because clearing this.tags
        // would otherwise empty the list being iterated. A null list simply clears everything.
        if (tags == this.tags) tags = new ArrayList<>(tags);
        this.removeAllViews();
        this.tags.clear();
        this.tagTextViews.clear();
        this.tagViews.clear();
        if (tags != null) {
            for (int i = 0; i < tags.size(); ++i) {
                this.addTag((Tag) tags.get(i));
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
        this.textColorStateList = colorList;
    }

    public TagListMultiView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    public interface MultiTagClickListener {
        void onTagClick(TextView view, Tag tag);
    }
}

/*
 * Shows a horizontally scrolling row of tag views held in an inner LinearLayout, and keeps the
 * tags list in the same order as that layout's children. addTag builds one view per tag from the
 * style fields as they stand at that moment, so setters for padding, colors, size, background,
 * clickability and deletability change only tags added afterwards. Each tag view carries its Tag
 * as its view tag, which lets onClick pass the tag to the item listener and lets removeTag find
 * the view.
 */
package com.zalmetra.component.ui.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.drawable.StateDrawableBuilder;
import app.util3.ViewUtils;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalTagView extends HorizontalScrollView implements View.OnClickListener{
    private final List<Tag> tags = new ArrayList<>();
    private LinearLayout contentLayout;

    private int tagPaddingTop;
    private int tagPaddingLeft;
    private int tagPaddingRight;
    private int tagPaddingBottom;
    private boolean tagClickable;
    private boolean tagDeletable;
    boolean autoFitScroll;
    private int tagDeleteColor;
    private int tagViewBackgroundRes;
    /**
     * Left margin in pixels given to every tag view except the first one in the layout.
     */
    private int dividerLen;
    private int tagViewTextColor;
    private float tagTextSize;
    private StateDrawableBuilder tagViewBackground;
    private OnTagItemClickListener tagItemClickListener;
    private int defaultStrokeWidth;
    private int defaultCornerRadius;
    private int defaultFillColor;
    private int defaultStrokeColor;

    public interface OnTagItemClickListener {
        void onTagItemClick(View view, Tag tag);
    }

    /**
     * Sets fixed defaults: text size 14, 12dp by 5dp tag padding, fill and stroke colors from
     * resources for per-tag backgrounds, and the selector resource as the fallback background. The
     * inner layout is the scroll view's only child.
     */
    public HorizontalTagView(Context context, AttributeSet attrs){
        super(context, attrs);

        tagTextSize = 14;
        tagPaddingTop = 0;
        tagPaddingLeft = 0;
        tagPaddingRight = 0;
        tagPaddingBottom = 0;
        tagClickable = true;
        tagDeletable = false;
        autoFitScroll = false;

        defaultStrokeWidth = 1;
        defaultCornerRadius = 5;
        defaultFillColor = ContextCompat.getColor(getContext(), org.jaltara.push.R.color.white);//fillColor
        defaultStrokeColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);//strokeColor

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addOnLayoutChangeListener(new ContentLayoutChangeListener(this));

        addView(contentLayout);
        tagViewTextColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
        tagPaddingLeft = ViewUtils.dpToPxOrZero(getContext(), 12);
        tagPaddingTop = ViewUtils.dpToPxOrZero(getContext(), 5);
        tagPaddingRight = ViewUtils.dpToPxOrZero(getContext(), 12);
        tagPaddingBottom = ViewUtils.dpToPxOrZero(getContext(), 5);

        setTagViewBackgroundRes(R.drawable.bg_tag_selector);
        setTagViewTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
    }

    /**
     * Scrolls so that the content's end, less its right padding, plus 5dp, lines up with the right
     * edge, or back to 0 when the content fits. Example: view width 300 and content width 500 with
     * right padding 20 give 480, so scrollX is 180 plus 5dp in pixels.
     */
    static void scrollToEnd(HorizontalTagView horizontalTagView) {
        int paddingStart;
        int scrollViewWidth = horizontalTagView.getWidth();
        paddingStart = horizontalTagView.contentLayout.getPaddingRight();
        int contentWidth = horizontalTagView.contentLayout.getWidth() - paddingStart;
        if (contentWidth <= scrollViewWidth) {
            horizontalTagView.scrollTo(0, 0);
        } else {
            horizontalTagView.scrollTo((ViewUtils.dpToPxOrZero(horizontalTagView.getContext(), 5) + contentWidth) - scrollViewWidth, 0);
        }
    }

    public void addTag(Tag tag) {
        tags.add(tag);

        ImageView deleteIcon;

        View rootView;
        TextView tagTextView;
        // Deletable tags inflate a layout with a text and a delete icon; other tags get a bare
        // centered TextView.
        if (this.tagDeletable) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_tag_item, contentLayout, false);

            tagTextView = (TextView) rootView.findViewById(R.id.hor_tag_item_text);
            deleteIcon = (ImageView) rootView.findViewById(R.id.hor_tag_item_delete);
        } else {
            deleteIcon = null;
            tagTextView = new TextView(getContext());
            tagTextView.setGravity(Gravity.CENTER);
            tagTextView.setText(tag.text);
            rootView = tagTextView;
            rootView.setTag(tag);
        }

        rootView.setTag(tag);

        tagTextView.setText(tag.text);
        // The size is in scaled pixels; a non-positive value leaves the TextView's default size.
        if (tagTextSize > 0)
            tagTextView.setTextSize(tagTextSize);

        if (tagDeletable && deleteIcon != null) {
            deleteIcon.setVisibility(tagDeletable ? View.VISIBLE : View.GONE);

            if (tagDeleteColor != 0)
                deleteIcon.setColorFilter(tagDeleteColor);
        }

        // A tag's own text color wins over the view-wide color.
        if (tag.getTextColor() != null) {
            tagTextView.setTextColor(tag.getTextColor().argb);
        } else {
            tagTextView.setTextColor(tagViewTextColor);
        }

        // Background precedence: the tag's own TagBg, where null colors and a non-positive width
        // or radius fall back to the constructor defaults; then the shared builder; then the
        // resource id.
        TagBg tagBg = tag.getBg();
        if (tag.getBg() != null) {
            UIColor bgColor = tagBg.bgColor;
            int fillColor = bgColor != null ? bgColor.argb : defaultFillColor;
            UIColor bdColor = tagBg.bdColor;
            int strokeColor = bdColor != null ? bdColor.argb : defaultStrokeColor;
            int strokeWidth = tagBg.bdWidth > 0 ? tagBg.bdWidth : defaultStrokeWidth;
            int radius = tagBg.radius > 0 ? tagBg.radius : defaultCornerRadius;
            StateDrawableBuilder builder = new StateDrawableBuilder(fillColor, strokeWidth, strokeColor, radius);
            rootView.setBackground(builder.build());
        } else if (tagViewBackground != null) {
            rootView.setBackground(tagViewBackground.build());
        } else
            rootView.setBackgroundResource(tagViewBackgroundRes);

        rootView.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom);
        // Deletable tags are clickable even when tagClickable is false, so their taps reach
        // onClick and the item listener.
        if (tagClickable || tagDeletable) {
            rootView.setOnClickListener(this);
        } else
            rootView.setClickable(false);

        // Counted before the add, so only the first tag gets no leading gap; -2 is WRAP_CONTENT
        // for both sizes.
        boolean isAddDividerLen = this.contentLayout.getChildCount() > 0;
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(-2, -2);
        if (isAddDividerLen) {
            layoutLp.leftMargin = this.dividerLen;
        }
        contentLayout.addView(rootView, layoutLp);
    }

    public void clearTags() {
        tags.clear();
        contentLayout.removeAllViews();
    }

    /**
     * Matching is by equals, both in the list and through findViewWithTag, so the first equal tag
     * in each is removed.
     */
    public void removeTag(Tag tag) {
        tags.remove(tag);
        View tagView = contentLayout.findViewWithTag(tag);
        contentLayout.removeView(tagView);
    }

    /**
     * The arguments are in dp and are converted to pixels; only tags added after this call use
     * them.
     */
    public void setTagPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.tagPaddingLeft = ViewUtils.dpToPxOrZero(getContext(), paddingLeft);
        this.tagPaddingTop = ViewUtils.dpToPxOrZero(getContext(), paddingTop);
        this.tagPaddingRight = ViewUtils.dpToPxOrZero(getContext(), paddingRight);
        this.tagPaddingBottom = ViewUtils.dpToPxOrZero(getContext(), paddingBottom);
    }

    /**
     * Joins tag texts with single spaces; setTags(String) splits such a string back, so a tag
     * whose text contains whitespace comes back as several tags.
     */
    public String getTagForSearch() {
        StringBuilder result = new StringBuilder();
        for (Tag tag : tags) {
            if (result.length() > 0) result.append(" ");
            result.append(tag.text);
        }
        return result.toString();
    }

    /**
     * Returns the internal list itself; changing it adds or removes no views.
     */
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Clicks on views without a Tag, or with no listener set, are ignored.
     */
    @Override
    public void onClick(View v) {
        Tag tag = (Tag) v.getTag();
        if (tag != null && tagItemClickListener != null) {
            tagItemClickListener.onTagItemClick(v, tag);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int containerWidth = contentLayout.getWidth();
        if (containerWidth < (r - l) && contentLayout.isClickable()) {
            contentLayout.setMinimumWidth(r - l);
        }
    }

    public void setAutoFitScroll(boolean autoFitScroll) {
        this.autoFitScroll = autoFitScroll;
    }

    public void setDividerLen(int dividerLen) {
        this.dividerLen = dividerLen;
    }

    public interface OnContainerClickListener {
        void onContainerClick(View view);
    }

    public void setOnTagClickListener(final OnContainerClickListener listener) {

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onContainerClick(contentLayout);
            }
        });
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.tagItemClickListener = listener;
    }

    /**
     * Padding goes to the inner layout, not to the scroll view itself; contentLayout is still null
     * if this runs from the superclass constructor before the field is assigned, hence the check.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (contentLayout != null)
            contentLayout.setPadding(left, top, right, bottom);
    }

    public void setTagClickable(boolean tagClickable) {
        this.tagClickable = tagClickable;
    }

    public void setTagDeletable(boolean tagDeletable) {
        this.tagDeletable = tagDeletable;
    }

    public void setTagDeleteColor(int color) {
        this.tagDeleteColor = color;
    }

    /**
     * Read as scaled pixels when the next tag is added.
     */
    public void setTagTextSize(int size) {
        tagTextSize = size;
    }

    public void setTagViewBackground(StateDrawableBuilder builder) {
        this.tagViewBackground = builder;
    }

    public void setTagViewBackgroundRes(int backgroundRes) {
        this.tagViewBackgroundRes = backgroundRes;
    }

    public void setTagViewTextColor(int color) {
        this.tagViewTextColor = color;
    }

    /**
     * Copies the input first, so passing getTags() itself still works after this.tags is cleared.
     */
    public void setTags(List<? extends Tag> tags) {
        List<Tag> newTags = new ArrayList<>(tags);
        contentLayout.removeAllViews();
        this.tags.clear();

        for (int i = 0; i < newTags.size(); i++) {
            addTag(newTags.get(i));
        }
    }

    /**
     * Rebuilds the row from whitespace-separated words, one plain Tag per word, styled by the
     * current settings.
     */
    public void setTags(String tagForSearch) {
        contentLayout.removeAllViews();
        this.tags.clear();

        // Leading whitespace, or an empty string, produces an empty element, which adds no tag.
        String[] tagArray = tagForSearch.split("\\s+");
        for (String aTxArray : tagArray) {
            aTxArray = aTxArray.trim();
            if (!aTxArray.isEmpty()) addTag(new Tag(aTxArray));
        }
    }
}

/*
 * Shows a row of text tags that scrolls sideways. Each Tag object is held in a list and mirrored
 * by a child view in an inner horizontal LinearLayout. addTag and both setTags overloads append to
 * the list and build the view through addTagView. That method reads the current style fields at
 * build time, so style setters change only tags added afterwards. Each tag view carries its Tag as
 * its view tag: onClick uses it to hand the Tag to the item listener, and removeTag uses it to
 * find the view by equality.
 */
package com.zalmetra.mobileshop.view.tagview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 横向滚动的标签视图，可以设置标签，删除，以及样式
 */
public class HorizontalTagView extends HorizontalScrollView implements View.OnClickListener {
	/**
	 * These are per-tag padding values in pixels. init replaces these zeros with 12dp horizontal
	 * and 5dp vertical, and setTagPadding overwrites them again.
	 */
	private int paddingTop;
	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;
	private final List<Tag> tags = new ArrayList<>();

	private boolean tagClickable;
	private boolean tagDeletable;
	private boolean autoFitScroll;

	private int defaultCornerRadius;
	private int defaultStrokeWidth;
	private int defaultBgColor;
	private int defaultStrokeColor;

	private int tagViewBackgroundRes;
	private int tagViewTextColor;
	private int tagDeleteColor;
	private float tagTextSize;
	private int dividerLen;

	private RoundBackgroundDrawable tagViewBackground;

	private OnTagItemClickListener onTagItemClickListener;
	private LinearLayout tagLayout;

	public HorizontalTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paddingTop = 0;
		this.paddingLeft = 0;
		this.paddingRight = 0;
		this.paddingBottom = 0;
		this.tagClickable = true;
		this.tagDeletable = false;
		this.autoFitScroll = false;
		this.tagTextSize = 14.0f;
		this.defaultCornerRadius = 1;
		this.defaultStrokeWidth = 5;
		this.defaultBgColor = ContextCompat.getColor(getContext(), R.color.white);
		this.defaultStrokeColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
		this.tagViewTextColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
		this.init();
	}

	private void init() {
		tagLayout = new LinearLayout(this.getContext());
		this.tagLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.tagLayout.setGravity(Gravity.CENTER_VERTICAL);
		HorizontalTagView tagView = this;
		// This runs after each layout of the tag row, including when a tag is added and the row
		// widens. With autoFitScroll on, the end of the row is then scrolled into view.
		this.tagLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public final void onLayoutChange(View v,
									   int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (tagView.autoFitScroll) {
					tagView.scrollToEnd();
				}
			}
		});
		this.addView(tagLayout);

		paddingLeft = UiUtil.dp2px(this.getContext(), 12);

		paddingTop = UiUtil.dp2px(this.getContext(), 5);

		paddingRight = UiUtil.dp2px(this.getContext(), 12);

		paddingBottom = UiUtil.dp2px(this.getContext(), 5);

		this.setTagViewBackgroundRes(R.drawable.bg_tag_selector);
		this.setTagViewTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
	}

	/**
	 * Once tagLayout has a click listener, setOnTagClickListener has made it clickable. It is then
	 * stretched to at least this view's width, so taps on the empty space after the last tag also
	 * reach that listener.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (this.tagLayout.getWidth() < (r - l) && this.tagLayout.isClickable()) {
			this.tagLayout.setMinimumWidth(r - l);
		}

	}

	/**
	 * Only views built by addTagView register this listener, and each one carries its Tag. A view
	 * without a Tag, or no item listener, makes the click a no-op.
	 */
	public void onClick(View v) {
		Tag tag = (Tag) v.getTag();
		if (tag != null && this.onTagItemClickListener != null) {
			this.onTagItemClickListener.onTagItemClick(tag);
		}
	}

	private void addTagView(Tag tag) {
		View childView = null;
		TextView tagText;
		ImageView tagDelete = null;
		// A deletable tag is inflated from a layout that holds a text view and a delete icon.
		// Otherwise the tag is a bare centered TextView.
		if (tagDeletable) {
			childView = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_tag_item, tagLayout, false);
			tagText = (TextView) childView.findViewById(R.id.hor_tag_item_text);
			tagDelete = (ImageView) childView.findViewById(R.id.hor_tag_item_delete);
		} else {
			tagText = new TextView(getContext());
			tagText.setGravity(Gravity.CENTER);
			tagText.setText(tag.getText());
			tagText.setTag(tag);
			childView = tagText;
		}
		// The Tag goes on the outer view because onClick receives that view and findTagView
		// searches for it, not for the inner text view.
		childView.setTag(tag);
		tagText.setText(tag.getText());
		if (tagTextSize > 0) {
			tagText.setTextSize(tagTextSize);
		}
		if (tagDeletable && tagDelete != null) {
			tagDelete.setVisibility(tagDeletable ? VISIBLE : GONE);
			// A delete color of 0, which is the field's unset value, leaves the icon untinted.
			if (tagDeleteColor != 0) {
				tagDelete.setColorFilter(tagDeleteColor);
			}
		}
		if (tag.getTextColor() != null) {
			tagText.setTextColor(tag.getTextColor().color);
		} else {
			tagText.setTextColor(tagViewTextColor);
		}
		//设置背景
		TagBg tagBg = tag.getBg();
		// The background is chosen in this order: the tag's own TagBg, then the shared
		// tagViewBackground, then the tagViewBackgroundRes resource. Missing TagBg fields fall
		// back to the defaults. For example, a TagBg with only strokeColor set gets a white fill,
		// radius 1 and stroke width 5.
		if (tag.getBg() != null) {
			int bgColor = tagBg.bgColor != null ? tagBg.bgColor.color : defaultBgColor;
			int strokeColor = tagBg.strokeColor != null ? tagBg.strokeColor.color : defaultStrokeColor;
			int radius = tagBg.cornerRadius > 0 ? tagBg.cornerRadius : defaultCornerRadius;
			int strokeWidth = tagBg.strokeWidth > 0 ? tagBg.strokeWidth : defaultStrokeWidth;
			RoundBackgroundDrawable drawable = new RoundBackgroundDrawable(bgColor, radius, strokeColor, strokeWidth);
			childView.setBackground(drawable.createDrawable());
		} else if (tagViewBackground != null) {
			childView.setBackground(tagViewBackground.createDrawable());
		} else {
			childView.setBackgroundResource(tagViewBackgroundRes);
		}
		//设置padding
		childView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// Deletable tags also get the click listener, so tapping one reports to the item listener
		// even when tagClickable is false.
		if (tagClickable || tagDeletable) {
			childView.setOnClickListener(this);
		} else {
			childView.setClickable(false);
		}
		// Only the first child gets no left margin. For example, with dividerLen 8 the margins run
		// 0, 8, 8, so gaps appear between tags but never before the first one.
		boolean hasMargin = tagLayout.getChildCount() > 0;
		//设置布局params
		LinearLayout.LayoutParams params = this.createTagParams(hasMargin);
		tagLayout.addView(childView, params);
	}

	private LinearLayout.LayoutParams createTagParams(boolean hasMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		if (hasMargin) {
			params.leftMargin = this.dividerLen;
		}
		return params;
	}

	/**
	 * 自动滚动到最后 当tagLayout 的 tag的数量超过屏幕宽度的时候
	 */
	public void setAutoFitScroll(boolean auto) {
		this.autoFitScroll = auto;
	}

	/**
	 * 设置是否可以删除
	 *
	 * @param deletable 设置是否可以删除
	 */
	public void setTagDeletable(boolean deletable) {
		this.tagDeletable = deletable;
	}

	/**
	 * Padding is redirected to tagLayout, and the scroll view itself stays unpadded. tagLayout is
	 * null until init runs, so calls made before then are ignored.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		if (this.tagLayout != null) {
			this.tagLayout.setPadding(left, top, right, bottom);
		}

	}

	public void setDividerLen(int dividerLen) {
		this.dividerLen = dividerLen;
	}

	public final void addTag(Tag tag) {
		this.tags.add(tag);
		this.addTagView(tag);
	}

	public List<Tag> getTags() {
		return tags;
	}

	/**
	 * findViewWithTag matches on Tag equals. It returns the first view whose Tag equals the
	 * argument, or null if none does.
	 */
	private View findTagView(Tag tag) {
		return this.tagLayout.findViewWithTag(tag);
	}

	public final void removeTag(Tag tag) {
		this.tags.remove(tag);
		this.tagLayout.removeView(this.findTagView(tag));
	}

	public final void removeAllTags() {
		this.tags.clear();
		this.tagLayout.removeAllViews();
	}

	public void setTags(List<? extends Tag> tags) {
		// When the caller passes this view's own list from getTags, it is copied first. Otherwise
		// clearing this.tags below would empty the list being iterated, and nothing would be
		// added.
		if (tags == this.tags) tags = new ArrayList<>(tags);
		this.tagLayout.removeAllViews();
		this.tags.clear();
		for (int i = 0; i < tags.size(); i++) {
			this.addTag(tags.get(i));
		}

	}

	public void setTags(String tagStr) {
		this.tagLayout.removeAllViews();
		this.tags.clear();
		// A leading space yields an empty first token, and "" splits to one empty token. Such
		// tokens add no tag.
		for (String tag : tagStr.split("\\s+")) {
			String tagNew = tag.trim();
			if (!tagNew.isEmpty()) this.addTag(new Tag(tagNew));
		}
	}

	/**
	 * Scrolls so the row's content end sits 5dp inside the right edge, or back to the start when
	 * all tags fit. For example, a 900px row with no right padding in a 600px view at 2x density
	 * scrolls to 900 - 600 + 10 = 310.
	 */
	private void scrollToEnd() {
		final int width = this.getWidth();
		int scrollTo = tagLayout.getWidth() - tagLayout.getPaddingRight();
		if (scrollTo <= width) {
			this.scrollTo(0, 0);
			return;
		}
		this.scrollTo(scrollTo - width + UiUtil.dp2px(this.getContext(), 5), 0);
	}

	/**
	 * Joins the tag texts with single spaces: tags "red" and "shoes" give "red shoes", and no tags
	 * give "". Texts without whitespace round-trip through setTags(String).
	 */
	public String getTagForSearch() {
		StringBuilder tagSB = new StringBuilder();
		for (Tag tag : tags) {
			if (tagSB.length() > 0) tagSB.append(" ");
			tagSB.append(tag.getText());
		}
		return tagSB.toString();
	}

	public interface OnTagItemClickListener {
		void onTagItemClick(Tag tag);
	}

	public interface OnTagClickListener {
		void onTagClick();
	}

	/**
	 * @param listener 设置tag点击监听
	 */
	public void setOnTagItemClickListener(OnTagItemClickListener listener) {
		this.onTagItemClickListener = listener;
	}

	/**
	 * @param listener 设置tagLayout点击监听
	 */
	public void setOnTagClickListener(final OnTagClickListener listener) {
		// setOnClickListener also makes tagLayout clickable, which turns on the width stretch in
		// onLayout.
		this.tagLayout.setOnClickListener(new OnClickListener() {
			public final void onClick(View v) {
				if (listener != null) {
					listener.onTagClick();
				}
			}
		});
	}

	/**
	 * @param res tagView的背景 注意不是TagLayout的背景
	 */
	public void setTagViewBackgroundRes(int res) {
		this.tagViewBackgroundRes = res;
	}

	public void setTagViewBackground(RoundBackgroundDrawable drawable) {
		this.tagViewBackground = drawable;
	}

	/**
	 * 设置TagView字体的颜色 默认为 TextColorGrayDark
	 */
	public void setTagViewTextColor(int color) {
		this.tagViewTextColor = color;
	}

	/**
	 * 设置Tag Delete 颜色 如果有的话
	 */
	public void setTagDeleteColor(int color) {
		this.tagDeleteColor = color;
	}


	/**
	 * 设置TagView字体的字号 默认为14sp
	 */
	public void setTagTextSize(int size) {
		this.tagTextSize = size;
	}

	/**
	 * Both arguments are in dp: x becomes the left padding and y the right padding, while top and
	 * bottom are fixed at 2dp. For example, setTagPadding(10, 6) gives 10dp left and 6dp right,
	 * applied only to tags added later.
	 */
	public final void setTagPadding(int x, int y) {
		this.paddingLeft = UiUtil.dp2px(this.getContext(), x);
		this.paddingTop = UiUtil.dp2px(this.getContext(), 2);
		this.paddingRight = UiUtil.dp2px(this.getContext(), y);
		this.paddingBottom = UiUtil.dp2px(this.getContext(), 2);
	}

	public void setTagClickable(boolean tagClickable) {
		this.tagClickable = tagClickable;
	}
}

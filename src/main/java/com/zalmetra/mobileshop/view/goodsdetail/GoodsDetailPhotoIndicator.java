/*
 * Draws a horizontal strip of thumbnails, one per Photo, linked both ways with a ViewPager.
 * Tapping a thumbnail moves the pager, and each page change marks the matching thumbnail selected
 * and scrolls it to the centre. The thumbnails sit in an inner LinearLayout created in the
 * constructor, and each carries an ItemTag with its index. selectPage uses viewPager, so
 * setViewPager must be called before any thumbnail tap or page event.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPhotoIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private LinearLayout container;

    /**
     * Index from the latest selectPage call; centerChild uses it after a page change.
     */
    private int selectedIndex = 0;
    private int photoCount = 0;

	/**
	 * Last page reported by the pager or by the first layout; taps on this page's thumbnail are
	 * ignored.
	 */
	private int currentPage = 0;
	/**
	 * Target of the last smooth scroll, kept so that the same target is not scrolled to again.
	 */
	private int lastScrollX = 0;

	private List<Photo> photos = new ArrayList<>();

	public GoodsDetailPhotoIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// The container is the scroll view's only child, and every thumbnail is added to it.
		addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public GoodsDetailPhotoIndicator(Context context) {
		this(context, null);
	}

	public void setViewPager(final ViewPager pager) {
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager = pager;
		viewPager.addOnPageChangeListener(this);

		final GoodsDetailPhotoIndicator indicator = this;

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				// The first sync waits until layout, so the thumbnails are in place before the
				// selected state is applied.
				indicator.currentPage = pager.getCurrentItem();
				indicator.selectPage(indicator.currentPage);
			}
		});
	}

	public void setPhotos(List<Photo> vm) {
		photos = vm;
		rebuildItems();
	}

    /**
     * Marks the child whose tag index matches pageIndex and clears all others, then moves the
     * pager without animation; when called from onPageSelected, the pager is already on that page.
     */
    public final void selectPage(int pageIndex) {
		selectedIndex = pageIndex;
	    // setCurrentTab
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			ItemTag tag = (ItemTag) (child.getTag());
			if (tag.index == selectedIndex) {
				child.setSelected(true);
			} else {
				child.setSelected(false);
			}
		}
		viewPager.setCurrentItem(selectedIndex, false);
    }

	private void rebuildItems() {
		container.removeAllViews();

		// Cached so that centerChild can detect an empty strip without reading photos.
		photoCount = photos.size();
		if (photos.size() > 0) {
			setVisibility(View.VISIBLE);

			for (int i = 0; i < photoCount; i++) {
				Photo photo = photos.get(i);
				View item = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_photo_indicator_item, container, false);
				ItemTag tag = new ItemTag();
				tag.image = (SimpleDraweeView)item.findViewById(R.id.goods_detail_photo_indicator_image);
				tag.image.setImageURI(Uri.parse(photo.imgMiddle));
				tag.index = i;
				item.setTag(tag);
				final GoodsDetailPhotoIndicator self = this;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ItemTag tag = (ItemTag) v.getTag();
						// A tap on another thumbnail goes through selectPage. Its setCurrentItem
						// call makes the pager report the new page to onPageSelected, which then
						// updates currentPage and centres the thumbnail.
						if (self.currentPage != tag.index) {
							self.selectPage(tag.index);
						}
					}
				});
				item.setTag(tag);
				// Only the last thumbnail gets a 10dp right margin, which leaves a gap at the end
				// of the strip.
				if (i == photoCount - 1) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
					lp.rightMargin = UiUtil.dp2px(getContext(), 10);
					item.setLayoutParams(lp);
				}
				container.addView(item);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		// selectPage must run first, because it sets selectedIndex, which centerChild then reads.
		selectPage(i);
		currentPage = i;
		centerChild(selectedIndex);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

    final class ItemTag {
        SimpleDraweeView image;
        int index;
    }

	private void centerChild(int position) {
		// With no thumbnails, getChildAt would return null, so there is nothing to centre.
		if (photoCount == 0) {
			return;
		}

		View view = container.getChildAt(position);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (layoutParams == null) {
			return;
		}
		// For example, a 360px-wide strip with a 60px thumbnail at left 400 and no container
		// padding gives offset 150 and scrollPos 250, which centres the thumbnail. smoothScrollTo
		// clamps targets outside the scroll range, such as negative values near the start.
		int offset = (getWidth() - view.getWidth()) / 2;
		int scrollPos = view.getLeft() - container.getPaddingLeft() - offset;
		if (scrollPos != lastScrollX) {
			lastScrollX = scrollPos;
			smoothScrollTo(scrollPos, 0);
		}
	}
}

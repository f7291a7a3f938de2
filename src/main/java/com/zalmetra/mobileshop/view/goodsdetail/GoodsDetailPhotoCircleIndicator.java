/*
 * Draws a row of dots that follows the current ViewPager page, with the first dot drawn as a video
 * icon when the goods has a cover video. setViewPager must come before setPhotos, because
 * rebuildIndicators reads the page count from the pager's adapter. Page changes reach
 * updateSelection through onPageSelected, and the first selection is applied after the next global
 * layout. One dot is created for each adapter page, not for each photo.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.util.UiUtil;

public class GoodsDetailPhotoCircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	/**
	 * These four drawables are built once and shared by all dots; updateSelection only swaps which
	 * one each child shows.
	 */
	private Drawable selectedDot;
	private Drawable unselectedDot;
    private Drawable selectedVideoDot;
    private Drawable videoDot;

    private Goods goods;

    public GoodsDetailPhotoCircleIndicator(Context context) {
        this(context, null);
    }

    public GoodsDetailPhotoCircleIndicator(Context context, AttributeSet attrs) {
	    super(context, attrs);

        selectedVideoDot = ContextCompat.getDrawable(context, R.drawable.ic_indicator_video_white);
        videoDot = ContextCompat.getDrawable(context, R.drawable.ic_indicator_video);

	    // createDot(true) gives the dimmed dot, so the dimmed dot is the unselected one.
	    unselectedDot = createDot(true);
	    selectedDot = createDot(false);
    }

	/**
	 * Builds a 5dp oval. A dimmed dot is black at alpha 51 of 255, about 20% opacity. Otherwise
	 * the dot is white with a stroke in BgColorBlack whose width of 1 is in pixels, not dp.
	 */
	private Drawable createDot(boolean dimmed) {
		int stokeWidth = 1;
		int stokeColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
		int dotSize = UiUtil.dp2px(getContext(), 5);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setSize(dotSize, dotSize);
		drawable.setShape(GradientDrawable.OVAL);
		if (dimmed) {
			drawable.setColor(Color.BLACK);
			drawable.setAlpha(51);
		} else {
			drawable.setStroke(stokeWidth, stokeColor);
			drawable.setColor(Color.WHITE);
		}
		return drawable;
	}

	public void setViewPager(final ViewPager pager) {
		// An adapter is required because rebuildIndicators takes the dot count from it.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager = pager;
		viewPager.addOnPageChangeListener(this);

		final GoodsDetailPhotoCircleIndicator indicator = this;

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the pager's current page is
				// applied once after layout, not on every layout pass.
				indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				indicator.updateSelection(pager.getCurrentItem());
			}
		});
	}

    public void setPhotos(Goods goods) {
        this.goods = goods;
        rebuildIndicators();
    }

    /**
     * Each child shows one of four drawables, chosen by two things: whether it is the video item
     * and whether its index equals position.
     */
    public final void updateSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView item = (ImageView) getChildAt(i);
            if (isVideoItem(i)) {
                if (i == position) {
                    item.setImageDrawable(selectedVideoDot);
                } else {
                    item.setImageDrawable(videoDot);
                }
            } else {
                if (position == i) {
                    item.setImageDrawable(selectedDot);
                } else {
                    item.setImageDrawable(unselectedDot);
                }
            }
        }
    }

	private boolean isVideoItem(int index) {
		// Only child 0 can be a video item, and only when the goods has a coverVideo; before
		// setPhotos, goods is null and no child counts as video.
		return goods != null && goods.coverVideo != null && index == 0;
	}

	private void rebuildIndicators() {
		removeAllViews();
		if (shouldShowIndicator(goods)) {
			setVisibility(View.VISIBLE);
			// The dot count comes from the adapter, not from goods.photos, so each dot matches a
			// pager page.
			int photoCount = viewPager.getAdapter().getCount();

			for (int i = 0; i < photoCount; i++) {
				ImageView item = (ImageView)LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_photo_circle_indicator_item, this, false);
				IndicatorTag tag = new IndicatorTag();
				item.setTag(tag);
				item.setTag(tag);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
				// The first dot has no left margin and every other dot gets 5dp, so n dots have
				// n-1 gaps.
				if (i > 0) {
					params.leftMargin = UiUtil.dp2px(getContext(), 5);
					item.setLayoutParams(params);
				}
				addView(item, params);
			}

			updateSelection(viewPager.getCurrentItem());
		} else {
			setVisibility(View.GONE);
		}
	}

    /**
     * A cover video with one photo gives a row of dots; with no video, one photo hides the row and
     * two photos show it. goods and goods.photos must be non-null.
     */
    private static boolean shouldShowIndicator(@NonNull Goods goods) {
        return (goods.coverVideo != null && goods.photos.size() > 0) || goods.photos.size() > 1;
    }

    @Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		updateSelection(i);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	final class IndicatorTag {
    }
}

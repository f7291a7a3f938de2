/*
 * Draws a row of page indicators for a photo ViewPager: a video icon at position 0 when the goods
 * has a cover video, and round dots for the other pages. setViewPager must be called first,
 * because setPhotos reads the pager's adapter count to decide how many indicators to inflate and
 * reads its current page to highlight. The view then listens for page changes and repaints every
 * indicator on each selection, and once more after the first layout pass.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import app.util3.ViewUtils;

public class GoodsDetailPhotoCircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * These four drawables are built once in the constructor and shared by all indicator children.
     */
    private Drawable videoDrawable;
    private Drawable videoFocusedDrawable;
    private Drawable dotDrawable;
    private Drawable dotSelectedDrawable;

    private ViewPager viewPager;
    private Goods goods;

    public GoodsDetailPhotoCircleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoFocusedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_indicator_video_white);
        videoDrawable = ContextCompat.getDrawable(context, R.drawable.ic_indicator_video);
        dotSelectedDrawable = createDotDrawable(true);
        dotDrawable = createDotDrawable(false);
    }

    /**
     * Both dots are 5 dp ovals. isDarker gives solid black at alpha 51 of 255, about 20% opaque;
     * otherwise the dot is white with a 1 px BgColorBlack outline.
     */
    private Drawable createDotDrawable(boolean isDarker) {
        int color = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
        int size = ViewUtils.dpToPxOrZero(getContext(), 5);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(size, size);
        drawable.setShape(GradientDrawable.OVAL);
        if (isDarker) {
            drawable.setColor(Color.BLACK);
            drawable.setAlpha(51);
        } else {
            drawable.setStroke(1, color);
            drawable.setColor(Color.WHITE);
        }
        return drawable;
    }

    /**
     * Every child is repainted on each call, so the result does not depend on which page was
     * selected before.
     */
    public void updateIndicator(int position) {
        for (int i = 0; i < getChildCount(); ++i) {
            ImageView child = (ImageView) getChildAt(i);
            // Child 0 stands for the video only when the goods has a cover video, and it switches
            // to the white icon while selected.
            if (goods != null && goods.coverVideo != null && i == 0) {
                if (i == position) {
                    child.setImageDrawable(videoFocusedDrawable);
                } else {
                    child.setImageDrawable(videoDrawable);
                }
            } else {
                // The current page gets the white outlined dot and the others get the translucent
                // black one; with 3 pages at position 1, children 0 and 2 are black and child 1 is
                // white.
                if (position == i) {
                    child.setImageDrawable(dotDrawable);
                } else {
                    child.setImageDrawable(dotSelectedDrawable);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    public void setPhotos(Goods goods) {
        this.goods = goods;
        removeAllViews();
        // Indicators appear with a cover video and at least one photo, or with two or more photos;
        // a single photo and no video hides the row.
        boolean isShow = (this.goods.coverVideo != null && this.goods.photos.size() > 0) || this.goods.photos.size() > 1;
        if (isShow) {
            setVisibility(VISIBLE);
            // The count comes from the pager's adapter, not from goods.photos, so the number of
            // indicators matches the pager's pages.
            int len = viewPager.getAdapter().getCount();
            for (int i = 0; i < len; ++i) {
                ImageView child = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_photo_circle_indicator_item, this, false);
                IndicatorTag tag = new IndicatorTag();
                child.setTag(tag);
                child.setTag(tag);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (i > 0) {
                    // Every indicator after the first gets a 5 dp left gap.
                    params.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
                    child.setLayoutParams(params);
                }
                addView(child, params);
            }
            // Highlights the pager's current page right after rebuilding.
            updateIndicator(viewPager.getCurrentItem());
        } else {
            setVisibility(GONE);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // The adapter must already be set; otherwise this throws IllegalStateException.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so syncing with the current page happens once,
                // after the first layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateIndicator(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Empty marker type attached as each indicator's tag.
     */
    private class IndicatorTag {
        private IndicatorTag() {
        }
    }
}

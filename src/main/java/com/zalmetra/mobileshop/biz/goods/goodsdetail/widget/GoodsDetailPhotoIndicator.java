/*
 * A horizontally scrolling strip of photo thumbnails kept in step with a ViewPager. setPhotos
 * builds one thumbnail per photo into an inner horizontal LinearLayout and tags each with its
 * index. setViewPager registers the strip as the pager's page listener and, after the first layout
 * pass, selects the pager's current page. selectPage marks the matching thumbnail and moves the
 * pager without animation, and onPageSelected then scrolls the strip so that thumbnail sits
 * centred. setViewPager has to run before any selectPage call, since selectPage dereferences the
 * pager.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.util3.ViewUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.Photo;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPhotoIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Set as each thumbnail's view tag so selectPage can match a child view to a page index.
     */
    class PhotoTag {
        int position;
    }

    /**
     * Index last passed to selectPage; onPageSelected reads it back to find the thumbnail to
     * centre.
     */
    int selectedIndex = 0;
    private ViewPager viewPager;
    private List<Photo> photos = new ArrayList<>();
    private LinearLayout container;
    /**
     * Photo count from the last setPhotos call; zero makes onPageSelected skip the scroll.
     */
    private int count = 0;

    public GoodsDetailPhotoIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.container, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Every child must carry a PhotoTag, which holds because setPhotos is the only code adding
     * children; a page with no matching thumbnail leaves all of them unselected.
     */
    public void selectPage(int page) {
        this.selectedIndex = page;
        int i = 0;
        while (i < this.container.getChildCount()) {
            View child = this.container.getChildAt(i);
            if (((PhotoTag) child.getTag()).position == this.selectedIndex) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
            i++;
        }
        this.viewPager.setCurrentItem(this.selectedIndex, false);

    }

    /**
     * Page last reported by the pager, or read from it after the first layout.
     */
    int currentPage = 0;
    /**
     * Target of the last smoothScrollTo, kept so a repeat selection of the same spot does not
     * start a new scroll.
     */
    private int lastScrollX = 0;

    /**
     * Scroll progress and state are ignored; the strip reacts only once a page is selected.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
        currentPage = position;
        int page = this.selectedIndex;
        if (this.count != 0) {
            View childAt = this.container.getChildAt(page);
            if (((LinearLayout.LayoutParams) childAt.getLayoutParams()) != null) {
                // Gap left on each side when the child is centred, e.g. a 1080px strip and a 200px
                // thumbnail give 440.
                int mTabsLength = (getWidth() - childAt.getWidth()) / 2; // 中心到边缘距离
                // With the child at left 600 and no padding this gives 160, and scrolling to 160
                // puts the child's centre at 600 + 100 - 160 = 540, the strip's middle; negative
                // values for the first thumbnails are clamped by the scroll view to the start.
                int delt = childAt.getLeft()
                        - this.container.getPaddingLeft() - mTabsLength;
                if (delt != this.lastScrollX) {
                    this.lastScrollX = delt;
                    smoothScrollTo(this.lastScrollX, 0);
                }
            }
        }
    }

    /**
     * The list must be non-null; the old thumbnails are always removed first, and an empty list
     * hides the whole strip.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        this.container.removeAllViews();
        this.count = this.photos.size();
        if (this.photos.size() > 0) {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < this.count; i++) {
                Photo photo = this.photos.get(i);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated against the container without attaching, so its layout params are
                // LinearLayout params, which the cast for the last item relies on.
                View v = inflater.inflate(R.layout.goods_detail_photo_indicator_item, this.container, false);
                PhotoTag tag = new PhotoTag();
                SimpleDraweeView img = (SimpleDraweeView) v.findViewById(R.id.goods_detail_photo_indicator_image);
                img.setImageURI(Uri.parse(photo.imgMiddle));
                tag.position = i;
                v.setTag(tag);
                v.setOnClickListener(new PhotoIndicatorClickListener(this));
                v.setTag(tag);
                // Only the last thumbnail gets a 10dp right margin, leaving space at the end when
                // the strip is scrolled fully right.
                if (i == this.count - 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v
                            .getLayoutParams();
                    layoutParams.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
                    v.setLayoutParams(layoutParams);
                }
                this.container.addView(v);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Throws IllegalStateException if the pager has no adapter; each call adds this strip as a
     * further page listener.
     */
    public void setViewPager(final ViewPager viewPager) {
        if (viewPager.getAdapter() == null)
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout listener removes itself on its first call, so the selection is synced
                // with the pager just once, after the strip has been laid out.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPage = viewPager.getCurrentItem();
                selectPage(GoodsDetailPhotoIndicator.this.currentPage);
            }
        });
    }
}

/*
 * Displays banners in a looping CircleViewPager with a page indicator and an optional triangle
 * marker. setBanners swaps in the list, rebuilds the pages, shows the indicator only for two or
 * more banners, returns to page 0 and restarts autoScrollTask. While autoScroll is on, that task
 * advances one page every 7000 ms unless the user is dragging or the view is hidden, then reposts
 * itself. Detaching cancels the task; attaching and each return of the pager to idle restart its
 * countdown. Tapping an image passes its Banner to the BannerListener, and a positive aspectRatio
 * fixes the height from the width.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import analysis.judge.AnalysisView;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerView extends RelativeLayout {
    private BannerListener bannerListener;
    /**
     * Off by default; setIsAutoScroll only sets the flag, so the loop starts at the next
     * setBanners, attach or idle scroll state.
     */
    private boolean autoScroll = false;
    private List<Banner> banners = new ArrayList<>();
    private BannerPagerAdapter pagerAdapter;
    private CircleViewPager viewPager;
    private float aspectRatio = 0.0f;
    private ImageView triangleView;
    private CircleIndicator indicator;
    /**
     * Latest pager scroll state, read by isUserDragging.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (BannerView.this.autoScroll) {
                if (!BannerView.this.isUserDragging() && BannerView.this.isShown()) {
                    BannerView.this.slideToNext();
                }
                // Reposting even when a slide was skipped keeps the loop alive; once autoScroll is
                // false, the task stops reposting.
                BannerView.this.postDelayed(BannerView.this.autoScrollTask, 7000);
            }
        }
    };
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the banner index set in createView.
            int position = ((Integer) v.getTag()).intValue();
            if (BannerView.this.bannerListener != null) {
                BannerView.this.bannerListener.onBannerClick(BannerView.this.banners.get(position));
            }
        }
    };

    public interface BannerListener {
        void onBannerClick(Banner banner);
    }

    private class BannerPagerAdapter extends CircleViewPager.CirclePagerAdapter {
        /**
         * Pages removed by destroyItem wait here for reuse by createView.
         */
        private LinkedList<View> recycledViews;

        private BannerPagerAdapter() {
            this.recycledViews = new LinkedList<>();
        }

        @Override
        public View createView(ViewGroup container, int position, int viewType) {
            View view;
            // Reuses the most recently pooled page and inflates a new one only when the pool is
            // empty.
            if (this.recycledViews.size() == 0) {
                view = ViewInflater.inflate2(container, R.layout.module_banner_cell, container, false);
            } else {
                view = this.recycledViews.removeLast();
            }
            ImgAction banner = BannerView.this.banners.get(position);
            NetImageView imageView = (NetImageView) view.findViewById(R.id.netImageView);
            imageView.setGifUrl(banner.image);
            // The click listener reads this index back from the tag.
            imageView.setTag(Integer.valueOf(position));
            imageView.setOnClickListener(BannerView.this.itemClickListener);
            if (view instanceof AnalysisView) {
                ((AnalysisView) view).setData(new ExposureItem(banner.action, "banner"));
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            this.recycledViews.add(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is POSITION_NONE, so notifyDataSetChanged rebuilds every page, which lets
            // setBanners refresh the visible banners.
            return -2;
        }

        @Override
        public int getRealCount() {
            return BannerView.this.banners.size();
        }
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.module_banner, this);
        this.viewPager = (CircleViewPager) findViewById(R.id.module_banner_viewpager);
        this.pagerAdapter = new BannerPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        this.triangleView = (ImageView) findViewById(R.id.module_banner_triangle);
        this.indicator = (CircleIndicator) findViewById(R.id.indicator);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // 0 when unset, which leaves the height spec untouched in onMeasure.
        this.aspectRatio = a.getFloat(0, 0.0f);
        a.recycle();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                BannerView.this.scrollState = state;
                // State 0 is idle: each settled swipe restarts the full 7000 ms countdown, so a
                // manual swipe is not followed at once by an automatic one.
                if (state == 0) {
                    BannerView.this.removeCallbacks(BannerView.this.autoScrollTask);
                    BannerView.this.postDelayed(BannerView.this.autoScrollTask, 7000);
                }
            }

            @Override
            public void onPageSelected(int position) {
                BannerView.this.indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    public boolean isUserDragging() {
        // A fake drag also counts as user dragging.
        return this.scrollState == ViewPager.SCROLL_STATE_DRAGGING || this.viewPager.isFakeDragging();
    }

    public void slideToNext() {
        this.viewPager.scrollToNext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop stopped at detachment.
        removeCallbacks(this.autoScrollTask);
        if (this.autoScroll) {
            postDelayed(this.autoScrollTask, 7000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so no queued run outlives the window.
        removeCallbacks(this.autoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (this.aspectRatio > 0.0f) {
            // The exact height is width over aspectRatio; for example, 1080 / 2.5 = 432 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (((float) width) / this.aspectRatio), 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setBanners(List<Banner> banners) {
        // Kept by reference, not copied; it must be non-null.
        this.banners = banners;
        if (banners.size() > 1) {
            this.indicator.setCount(this.banners.size());
            this.indicator.setVisibility(View.VISIBLE);
        } else {
            this.indicator.setVisibility(View.GONE);
        }
        this.pagerAdapter.notifyDataSetChanged();
        this.indicator.requestLayout();
        // Jumps to the first page without animation.
        this.viewPager.setCurrentItem(0, false);
        // Cancelling first leaves at most one pending run from this call.
        removeCallbacks(this.autoScrollTask);
        if (this.autoScroll) {
            postDelayed(this.autoScrollTask, 7000);
        }
    }

    /**
     * Changes only future scheduling; a running loop stops at its next run after the flag is set
     * to false.
     */
    public void setIsAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setTriangleIsShow(boolean show) {
        if (show) {
            this.triangleView.setVisibility(View.VISIBLE);
        } else {
            this.triangleView.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows a horizontally paging banner carousel with a page indicator, an optional pointer triangle
 * and an optional timed auto-advance. Its height can be fixed by a width-to-height ratio
 * attribute. setBanners replaces the list, shows or hides the indicator, rebuilds the pages
 * through the inner adapter and restarts the timer. The adapter inflates or reuses cell views and
 * loads each banner's image. autoScrollTask reposts itself every 7 seconds while autoScroll is
 * true; the constructor's page listener, onAttachedToWindow and setBanners each remove any pending
 * copy before posting, so only one loop runs, and detachment removes it.
 */
package com.zalmetra.mobileshop.view;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardData;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardView;
import com.zalmetra.mobileshop.protocol.net.card.Banner;
import com.zalmetra.mobileshop.view.widget.CircleViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerView extends RelativeLayout {
    private CircleViewPager viewPager;
    private ViewEventListener bannerListener;
    private BannerPagerAdapter adapter;
    private ImageView triangleView;
    private CircleIndicator indicator;
    private boolean autoScroll = false;
    private List<Banner> banners = new ArrayList<>();
    /**
     * Width-to-height ratio; 0 leaves the height to the layout.
     */
    private float ratio = 0;
    /**
     * Last state reported by the pager, which lets isDragging hold off auto-advance while the user
     * holds a page.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.module_banner, this);
        viewPager = (CircleViewPager) findViewById(R.id.module_banner_viewpager);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        triangleView = (ImageView) findViewById(R.id.module_banner_triangle);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Index 0 is the first BannerView styleable attribute; if it is absent the ratio stays 0.
        ratio = a.getFloat(0, 0);
        a.recycle();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // Restarting the delay at idle makes the next advance come a full 7 seconds after
                // any swipe or automatic move ends. If autoScroll is false, the posted task runs
                // once, does nothing and does not repost.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    removeCallbacks(autoScrollTask);
                    postDelayed(autoScrollTask, 7000);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if(ratio > 0) {
            // For example, a width of 1080 px with ratio 2.5 gives an exact height of 432 px,
            // whatever height the parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop stopped at detachment.
        removeCallbacks(autoScrollTask);
        if (autoScroll)
            postDelayed(autoScrollTask, 7000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no advance is posted while the view is off the window.
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * This only stores the flag. The loop starts at the next attach, setBanners call or idle
     * scroll state, and a false value ends it at the next run, because run then skips reposting.
     */
    public void setIsAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public final boolean isDragging() {
        // A fake drag counts too, so programmatic drags also hold off auto-advance.
        return scrollState == ViewPager.SCROLL_STATE_DRAGGING || viewPager.isFakeDragging();
    }

    public final void autoScrollNext() {
        viewPager.scrollToNextPage();
    }

    // advances the banner every 7 seconds while auto scrolling is enabled
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScroll) {
                // The advance is skipped but the task still reposts, so a hidden or dragged banner
                // resumes advancing once the condition clears.
                if (!isDragging() && isShown())
                    autoScrollNext();
                postDelayed(autoScrollTask, 7000);
            }
        }
    };

    public void setBannerListener(ViewEventListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        // With one or zero banners there is nothing to page between, so the indicator is hidden.
        if (this.banners.size() > 1) {
            indicator.setCount(this.banners.size());
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        indicator.requestLayout();

        // Jumps back to the first page without animation, so a new list always starts at its first
        // banner.
        viewPager.setCurrentItem(0, false);
        removeCallbacks(autoScrollTask);
        if (autoScroll)
            postDelayed(autoScrollTask, 7000);
    }

    public void setTriangleIsShow(boolean show) {
        if(show) {
            triangleView.setVisibility(View.VISIBLE);
        } else {
            triangleView.setVisibility(View.GONE);
        }
    }

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the banner index that createView stored as the image's tag.
            int position = (Integer) view.getTag();
            if (bannerListener != null) {
                ViewEventListener listener = bannerListener;
                Banner item = banners.get(position);
            }
        }
    };

    final class BannerPagerAdapter extends CircleViewPager.CirclePagerAdapter {
        /**
         * Pool of cell views removed by destroyItem and handed back out by obtainCell, so paging
         * does not inflate a new cell for every page.
         */
        private LinkedList<View> recycledCells = new LinkedList<>();

        @Override
        public int getRealCount() {
            return banners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so setBanners shows the new list instead of cached pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            recycleCell(view);
        }

        @Override
        public View createView(ViewGroup container, int position) {
            View view = obtainCell(container);
            NetImageView imageView = (NetImageView) view.findViewById(R.id.netImageView);
            Banner item = banners.get(position);
            imageView.setGifUrl(item.imageUrl);
            // The tag gives the click listener the index into banners.
            imageView.setTag(Integer.valueOf(position));
            imageView.setOnClickListener(itemClickListener);
            // Only cells whose root view is an AnalysisCardView receive the banner's analysis tag.
            if (view instanceof AnalysisCardView) {
                ((AnalysisCardView) view).setData(new AnalysisCardData(item.analysisTag, 0));
            }
            return view;
        }

        private View obtainCell(ViewGroup container) {
            View cell;
            if (recycledCells.size() == 0) {
                cell = LayoutInflater.from(container.getContext()).inflate(R.layout.module_banner_cell, container, false);
            } else {
                // A reused cell still holds the previous banner's image and tag until createView
                // overwrites them.
                cell = recycledCells.removeLast();
            }
            return cell;
        }

        private void recycleCell(View cell) {
            recycledCells.add(cell);
        }
    }
}

/*
 * Shows a paging carousel of banner images with a dot indicator, an optional triangle marker and
 * optional timed auto-advance. renderModule swaps in the module's banner list, which the pager
 * adapter reads by reference, and rewinds the pager to its first page. It also restarts the 7000
 * ms tick on scrollHandler. handleMessage advances a page on each tick and schedules the next one
 * for as long as isAutoScroll is true. A swipe settling to idle and attaching to the window both
 * restart the timer, and detaching cancels it. Page views removed by the adapter are kept and
 * reused, and a tap routes by the banner index stored in the image's tag.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.home.block.BannerModule;
import message.MessageCallback;
import message.MessageHandler;
import app.card.PageCard;
import app.click.SchemeRouter;
import analysis.judge.AnalysisView;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.CircleIndicator;
import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerModuleView extends ModuleView implements MessageCallback {
    /**
     * Created in createContentView, so renderModule can only run after the content view exists.
     */
    private BannerPagerAdapter adpter;
    /**
     * Shared by the adapter and the click listener. renderModule replaces the reference with the
     * module's own list instead of copying into it.
     */
    private List<Banner> banners;
    private CircleIndicator indicator;
    /**
     * Read at every render, attach and tick. Changing it does not schedule or cancel a tick by
     * itself.
     */
    private boolean isAutoScroll;
    /**
     * Only read in createContentView when it is passed to the pager, so changing it later has no
     * effect on an existing pager.
     */
    private boolean isCircle;
    protected BannerModule moduleData;
    /**
     * Message what 0 is the only message used here, and it serves as the auto-scroll tick. The
     * handler is built with this view as its MessageCallback.
     */
    private MessageHandler scrollHandler;
    private CircleViewPager viewPager;
    private ImageView triangleView;
    private View.OnClickListener itemClickListener;

    public BannerModuleView(Context context) {
        super(context, null);
        this.isAutoScroll = false;
        this.isCircle = true;
        this.banners = new ArrayList<>();
        this.scrollHandler = new MessageHandler(this);
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the banner index written in createView, and it is looked up in
                // whatever list banners holds when the tap happens.
                int position = ((Integer) view.getTag()).intValue();
                Banner banner = BannerModuleView.this.banners.get(position);
                SchemeRouter.route(BannerModuleView.this.getContext(), banner.action, BannerModuleView.this.moduleData.extraParams);
            }
        };
    }

    @Override
    public void renderModule(PageCard module) {
        // The card must be a BannerModule, or the cast throws ClassCastException.
        this.moduleData = (BannerModule) module;
        this.banners = this.moduleData.banners;
        // The indicator only appears for two or more banners. With one banner or none it is hidden
        // and keeps its old count.
        if (this.banners.size() > 1) {
            this.indicator.setCount(this.banners.size());
            this.indicator.setVisibility(View.VISIBLE);
        } else {
            this.indicator.setVisibility(View.GONE);
        }
        // getItemPosition returns POSITION_NONE, so this call destroys and rebuilds every page,
        // and the destroyed views feed the recycle list.
        this.adpter.notifyDataSetChanged();
        this.indicator.requestLayout();
        if (this.banners.size() > 1) {
            this.viewPager.setCurrentItem(0, false);
        }
        // The pending tick is removed before a new one is sent. Without this, two ticks would
        // chain at once and advance the pager twice per period.
        this.scrollHandler.removeMessages(0);
        if (this.isAutoScroll) {
            this.scrollHandler.sendEmptyMessageDelayed(0, 7000L);
        }
        // triangleSite is a fraction of the module width. For example 0.25 × 1080 px gives a left
        // margin of 270, and the cast truncates any remainder. A result of 0 or less hides the
        // triangle.
        int margin = (int) (this.moduleData.triangleSite * getModuleViewWidth());
        if (margin > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.triangleView.getLayoutParams();
            // Layout params are only reassigned when the margin actually changes, which avoids a
            // layout pass on every render.
            if (params.leftMargin != margin) {
                params.leftMargin = margin;
                this.triangleView.setLayoutParams(params);
            }
            this.triangleView.setVisibility(View.VISIBLE);
        } else {
            this.triangleView.setVisibility(View.GONE);
        }
        applyRatio();
        UIColor color = this.moduleData.bgColor;
        if (color == null) {
            // A null bgColor gives a background of 0, which is fully transparent.
            setBackgroundColor(0);
        } else {
            setBackgroundColor(color.argb);
        }
    }

    @Override
    protected void createContentView(FrameLayout container) {
        FrameLayout.inflate(getContext(), R.layout.module_banner, container);
        this.viewPager = (CircleViewPager) findViewById(R.id.module_banner_viewpager);
        this.adpter = new BannerPagerAdapter();
        // Circular mode is set before the adapter is attached, so the pager is circular from its
        // first layout.
        this.viewPager.setCircle(this.isCircle);
        this.viewPager.setAdapter(this.adpter);
        this.indicator = (CircleIndicator) findViewById(R.id.indicator);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int stat) {
                // After each swipe the 7000 ms timer restarts. With auto-scroll off,
                // handleMessage3 ignores the tick.
                if (stat == ViewPager.SCROLL_STATE_IDLE) {
                    BannerModuleView.this.scrollHandler.removeMessages(0);
                    BannerModuleView.this.scrollHandler.sendEmptyMessageDelayed(0, 7000L);
                    // The current page's AnalysisView and its two neighbours are reset, looked up
                    // by child index in the pager. getChildAt returns null for an out-of-range
                    // index, and null fails instanceof, so missing children are skipped. The catch
                    // only logs other failures.
                    int current = BannerModuleView.this.viewPager.getCurrentItem();
                    try {
                        View v = BannerModuleView.this.viewPager.getChildAt(current);
                        if (v instanceof AnalysisView) {
                            ((AnalysisView) v).reset();
                        }
                        View v2 = BannerModuleView.this.viewPager.getChildAt(current + 1);
                        if (v2 instanceof AnalysisView) {
                            ((AnalysisView) v2).reset();
                        }
                        View v3 = BannerModuleView.this.viewPager.getChildAt(current - 1);
                        if (v3 instanceof AnalysisView) {
                            ((AnalysisView) v3).reset();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
                // While pages move, the parent is asked not to intercept touches, so an enclosing
                // scroller does not take over the swipe.
                ViewParent parent = BannerModuleView.this.viewPager.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps the dots in step with the pager for swipes and auto-advance alike.
                BannerModuleView.this.indicator.setCurrentItem(pos);
                BannerModuleView bannerModuleView = BannerModuleView.this;
                // Reports the newly selected page as visible.
                bannerModuleView.dispatchVisibilityChanged(bannerModuleView.viewPager, View.VISIBLE);
            }
        });
        this.triangleView = (ImageView) findViewById(R.id.module_banner_triangle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending tick before re-arming, so repeated attaches leave at most one tick in
        // flight.
        this.scrollHandler.removeMessages(0);
        if (this.isAutoScroll) {
            this.scrollHandler.sendEmptyMessageDelayed(0, 7000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a tick would keep firing and rescheduling itself while the view is off
        // screen.
        this.scrollHandler.removeMessages(0);
    }

    // Auto-scroll tick: advances the pager and schedules the next tick.
    @Override
    public void handleMessage(Message message) {
        if (this.isAutoScroll) {
            // While a fake drag is running or the view is not shown, the advance is skipped but
            // the next tick is still scheduled. When isAutoScroll is false nothing is scheduled,
            // and the tick chain ends.
            if (!this.viewPager.isFakeDragging() && isShown()) {
                this.viewPager.scrollToNext();
            }
            this.scrollHandler.sendEmptyMessageDelayed(0, 7000L);
        }
    }

    public void setIsAutoScroll(boolean isAutoScroll) {
        // Turning this on schedules nothing until the next render, attach or settled swipe.
        this.isAutoScroll = isAutoScroll;
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    private class BannerPagerAdapter extends CircleViewPager.CirclePagerAdapter {
        /**
         * Holds page views removed by destroyItem, and createView takes them back from the end of
         * the list.
         */
        private LinkedList<View> recycledViews = new LinkedList<>();

        BannerPagerAdapter() {
            super();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // The removed page is kept for reuse instead of being discarded.
            this.recycledViews.add(view);
        }

        @Override
        public int getRealCount() {
            return BannerModuleView.this.banners.size();
        }

        @Override
        public View createView(ViewGroup container, int position, int pageViewType) {
            View cell;
            // Inflates a new cell only when no removed cell is waiting to be reused.
            if (this.recycledViews.size() == 0) {
                cell = com.zalmetra.component.ui.view.ViewInflater.inflate2(container, R.layout.module_banner_cell, container, false);
            } else {
                cell = this.recycledViews.removeLast();
            }
            NetImageView imageView = (NetImageView) cell.findViewById(R.id.netImageView);
            NetImageView topCornerImageView = (NetImageView) cell.findViewById(R.id.corner_img);
            // The position passed here is used directly as an index into the current banner list.
            Banner banner = BannerModuleView.this.banners.get(position);
            imageView.setGifUrl(banner.image);
            imageView.setOnClickListener(BannerModuleView.this.itemClickListener);
            // The click listener reads this index to find the banner to route to.
            imageView.setTag(Integer.valueOf(position));
            topCornerImageView.setGifUrl(banner.cornerImage);
            // Cells that are AnalysisViews get exposure data made from the banner action and the
            // module type.
            if (cell instanceof AnalysisView) {
                ((AnalysisView) cell).setData(new com.zalmetra.mobileshop.biz.analysis.view.ExposureItem(banner.action, BannerModuleView.this.module.type));
            }
            return cell;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns POSITION_NONE for every page, so no page survives notifyDataSetChanged.
            return -2;
        }
    }
}

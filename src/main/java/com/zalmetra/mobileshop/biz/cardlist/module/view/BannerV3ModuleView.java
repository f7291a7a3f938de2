/*
 * Shows a module's banners in a looping pager that advances itself every seven seconds, with a
 * line indicator and side pages shrunk to 85%. renderModule takes a BannerModule, swaps in its
 * banner list, returns the pager to item 0 and restarts the timer. The adapter builds or reuses
 * one page per adapter position, tagging each image with its banner index for clicks and each page
 * with its adapter position for scale fixes. The timer is a single pending message 0 on
 * autoScrollHandler, cancelled while the user drags or the view is detached. createContentView
 * must run before renderModule, which uses the pager, adapter and indicator it creates.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.indicator.LoopLineIndicator;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

import analysis.judge.AnalysisView;
import app.home.block.BannerModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import message.MessageCallback;
import message.MessageHandler;
import strings.TextBuilder;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerV3ModuleView extends ModuleView implements MessageCallback {
    protected BannerModule data;
    private CircleViewPager viewPager;
    private BannerPagerAdapter pagerAdapter;
    private LoopLineIndicator indicator;
    /**
     * Starts at -1, so the first render with more than one banner always moves the pager to item
     * 0.
     */
    private int currentPosition = -1;
    private List<Banner> banners = new ArrayList();
    /**
     * Message 0 on this handler drives auto-advance; handleMessage re-sends it, so it repeats
     * until removed.
     */
    private final MessageHandler autoScrollHandler = new MessageHandler(this);
    private RatioFrameLayout ratioLayout;
    private final OnClickListener itemClickListener = new OnClickListener() {
        public void onClick(View view) {
            // The tag is the real banner index set in createView, not the adapter position, so it
            // indexes banners directly.
            int position = (Integer)view.getTag();
            Banner banner = BannerV3ModuleView.this.banners.get(position);
            SchemeRouter.openLinkWithSource(BannerV3ModuleView.this.getContext(), banner.action, BannerV3ModuleView.this.data.extraParams);
        }
    };

    @Override
    void resetBackground() {
    }

    public BannerV3ModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard moduleData) {
        // Identity check: rendering the same module object again changes nothing and leaves the
        // timer running.
        if(this.data == moduleData) {

        } else {
            this.data = (BannerModule) moduleData;
            this.banners = this.data.banners;
            // With one banner or none, the indicator is hidden because there is nothing to page
            // through.
            if(this.banners.size() > 1) {
                this.indicator.setVisibility(View.VISIBLE);
                this.indicator.setCount(this.banners.size());
            } else {
                this.indicator.setVisibility(View.GONE);
            }

            // Because getItemPosition returns POSITION_NONE, this makes the pager drop every page
            // and rebuild them from the new list.
            this.pagerAdapter.notifyDataSetChanged();
            this.indicator.invalidate();
            if(this.banners.size() > 1 && this.currentPosition != 0) {
                this.viewPager.setCurrentItem(0, false);
            }

            this.ratioLayout.setRatio(this.data.scale);
            // A missing colour falls back to 0, which is fully transparent.
            if(this.data.bgColor == null) {
                this.setBackgroundColor(0);
            } else {
                this.setBackgroundColor(this.data.bgColor.argb);
            }

            // Removing first keeps at most one pending tick, so repeated renders don't stack
            // timers.
            this.autoScrollHandler.removeMessages(0);
            this.autoScrollHandler.sendEmptyMessageDelayed(0, 7000L);
            this.currentPosition = 0;
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        inflate(this.getContext(), R.layout.module_banner_v3, container);
        this.ratioLayout = (RatioFrameLayout)this.findViewById(R.id.ratioFrameLayout);
        this.viewPager = findViewById(R.id.module_banner_viewpager);
        this.pagerAdapter = new BannerPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeping three pages on each side alive means the shrunken neighbours are already built
        // when they slide into view.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setPageTransformer(false, new BannerV3ModuleView.ScalePagerTransformer());
        this.indicator = findViewById(R.id.lineIndicator);
        // -1 is the ARGB value 0xFFFFFFFF, opaque white, for the selected line.
        this.indicator.setSelectColor(-1);
        this.indicator.setLineWidth(ViewUtils.dpToPxOrZero(this.getContext(), 10));
        this.indicator.setLineHeight(ViewUtils.dpToPxOrZero(this.getContext(), 3));
        this.indicator.setBgColor(ContextCompat.getColor(this.getContext(), R.color.white_transparent_40));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stops a scrolling parent such as a list from taking over the touch stream
                // mid-swipe.
                ViewParent parent = BannerV3ModuleView.this.viewPager.getParent();
                if(parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

            }

            public void onPageSelected(int position) {
                BannerV3ModuleView.this.currentPosition = position;
                BannerV3ModuleView.this.dispatchVisibilityChanged(viewPager, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is SCROLL_STATE_IDLE: the swipe has settled, so the timer restarts with
                // a full seven-second delay.
                if(state == 0) {
                    BannerV3ModuleView.this.autoScrollHandler.removeMessages(0);
                    BannerV3ModuleView.this.autoScrollHandler.sendEmptyMessageDelayed(0, 7000L);

                    // Resets each exposure-tracking page so its visibility can be judged again
                    // after the move; getChildAt returns null past the last child, and null fails
                    // the instanceof test.
                    for(int index = 0; index < BannerV3ModuleView.this.pagerAdapter.getCount(); ++index) {
                        try {
                            View child = BannerV3ModuleView.this.viewPager.getChildAt(index);
                            if(child instanceof AnalysisView) {
                                ((AnalysisView)child).reset();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // While dragging or settling, no auto-advance may fire.
                    BannerV3ModuleView.this.autoScrollHandler.removeMessages(0);
                }
            }
        });
        this.viewPager.addOnPageChangeListener(this.indicator);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.autoScrollHandler.removeMessages(0);
        this.autoScrollHandler.sendEmptyMessageDelayed(0, 7000L);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.autoScrollHandler.removeMessages(0);
    }

    @Override
    public void handleMessage(Message message) {
        // A tick is skipped while a fake drag runs or the view is not shown, but the next tick is
        // still scheduled, so the loop ends only when messages are removed.
        if(!this.viewPager.isFakeDragging() && this.isShown()) {
            this.viewPager.scrollToNext();
        }

        this.autoScrollHandler.sendEmptyMessageDelayed(0, 7000L);
    }

    public static class ScalePagerTransformer implements ViewPager.PageTransformer {
        public void transformPage(@NonNull View page, float position) {
            // Positions are clamped to [-1, 1] so pages further away keep the minimum scale.
            if((double)position > 1.0D) {
                position = 1.0F;
            }

            if((double)position < -1.0D) {
                position = -1.0F;
            }

            // The centred page (0) gets 1.0 and a page one slot away gets 0.85; halfway, at 0.5,
            // it is 0.925.
            float scale = (1.0F - Math.abs(position)) * 0.15F + 0.85F;
            if(!Float.isNaN(scale)) {
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }

        public ScalePagerTransformer() {
        }
    }

    /**
     * Circular adapter: banners supply the real count, and createView receives both the banner
     * index and the adapter position.
     */
    class BannerPagerAdapter extends CircleViewPager.CirclePagerAdapter {
        final BannerV3ModuleView owner = BannerV3ModuleView.this;
        /**
         * Views that destroyItem removes are kept here for createView to reuse.
         */
        private final LinkedList<View> recycledViews = new LinkedList<>();

        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            View view = (View)object;
            container.removeView(view);
            this.recycledViews.add(view);
        }

        /**
         * Reapplies scales from the page tags after each update, because pages added without a
         * scroll may not pass through the transformer. For example, with current item 5,
         * "container5" is set to 1.0 and "container4" and "container6" to 0.85.
         */
        public void finishUpdate(@NonNull ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = BannerV3ModuleView.this.viewPager.getCurrentItem();
            View view = container.findViewWithTag("container" + currentItem);
            if(view != null) {
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
            }

            view = container.findViewWithTag(TextBuilder.from("container").append(currentItem - 1).toString());
            if(view != null) {
                view.setScaleX(0.85F);
                view.setScaleY(0.85F);
            }

            view = container.findViewWithTag(TextBuilder.from("container").append(currentItem + 1).toString());
            if(view != null) {
                view.setScaleX(0.85F);
                view.setScaleY(0.85F);
            }

        }

        public BannerPagerAdapter(){
        }

        @Override
        public int getRealCount() {
            return BannerV3ModuleView.this.banners.size();
        }

        @Override
        public View createView(ViewGroup container, int realPosition, int position) {
            Object itemView;
            // A fresh view is inflated when nothing is recycled or the position is among the first
            // two or last two adapter positions; with a count of 8, positions 0, 1, 6 and 7 always
            // get new views.
            if(this.recycledViews.size() == 0 || position < 2 || position >= BannerV3ModuleView.this.pagerAdapter.getCount() - 2) {
                itemView = ViewInflater.inflate(container, R.layout.module_banner_cell_v3_2, container, false);
            } else {
                itemView = this.recycledViews.removeLast();
            }

            NetImageView imageView = (NetImageView)((View)itemView).findViewById(R.id.netImageView);
            Banner banner = BannerV3ModuleView.this.banners.get(realPosition);
            imageView.setGifUrl(banner.image);
            imageView.setOnClickListener(BannerV3ModuleView.this.itemClickListener);
            // The image tag lets the click listener find the banner; the container tag lets
            // finishUpdate find the page by adapter position.
            imageView.setTag(realPosition);
            ((View)itemView).setTag("container" + position);
            // The starting scale matches the transformer, so only the current page is full size.
            if(BannerV3ModuleView.this.viewPager.getCurrentItem() != position) {
                ((View)itemView).setScaleX(0.85F);
                ((View)itemView).setScaleY(0.85F);
            } else {
                ((View)itemView).setScaleX(1.0F);
                ((View)itemView).setScaleY(1.0F);
            }

            // Exposure tracking only for real pages, not the loop's edge copies
            if(itemView instanceof AnalysisView && position >= 2 && position < BannerV3ModuleView.this.pagerAdapter.getCount() - 2) {
                AnalysisView analysisView = (AnalysisView)itemView;
                // The exposure record pairs the banner's action with the owning module's card id.
                ExposureItem exposureItem = new ExposureItem(banner.action, BannerV3ModuleView.this.module.cardId);
                analysisView.setData(exposureItem);
                analysisView.setVisibleJudgeListener(new ExposureJudge(this));
            }

            return (View)itemView;
        }

        public int getItemPosition(@NonNull Object object) {
            // -2 is POSITION_NONE, so every page counts as changed on notifyDataSetChanged and is
            // destroyed into the recycle list, then recreated.
            return -2;
        }
    }
}

/*
 * A looping banner carousel card. renderModule takes a BannerModule's banner list, shows the line
 * indicator only when there is more than one banner, rebinds the CircleViewPager through the inner
 * adapter and restarts a 7-second auto-scroll timer. The timer is a what=0 message on a
 * MessageHandler that calls back into handleMessage, which advances the pager and re-posts itself
 * while auto-scroll is on. Attaching, detaching, scroll-state changes and setIsAutoScroll each
 * clear the timer and may re-arm it. createContentView must run before renderModule, because it
 * creates the pager, adapter and indicator that renderModule uses.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.component.ui.view.RoundCornerLayout;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.indicator.LoopLineIndicator;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import banner.BannerListener;
import app.card.PageCard;
import app.home.block.BannerModule;
import dimen.DimenUtils;
import message.MessageCallback;
import message.MessageHandler;
import app.click.SchemeRouter;
import analysis.judge.AnalysisView;
import analysis.judge.VisibleJudgeListener;

// 焦点图
public class BannerV2ModuleView extends ModuleView implements MessageCallback {
    /**
     * Gets page-scroll callbacks only while data.visible is true. Each page selection passes
     * banners.get(position) to its onBannerClick.
     */
    private BannerListener firstBannerListener;
    protected BannerModule data;
    private List<Banner> banners;
    private CircleViewPager viewPager;
    private MessageHandler handler;
    private RatioFrameLayout ratioLayout;
    private LoopLineIndicator indicator;
    private BannerPagerAdapter pagerAdapter;
    private boolean isAutoScroll;
    private boolean isCircle;
    /**
     * Starts at -1, so the first render with more than one banner always jumps the pager to item
     * 0.
     */
    private int currentIndex;
    private OnClickListener clickListener;

    private class BannerPagerAdapter extends CircleViewPager.CirclePagerAdapter {
        // views removed from the pager, reused for new pages
        private LinkedList<View> recycledViews;

        BannerPagerAdapter() {
            this.recycledViews = new LinkedList<>();
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            View view = (View) object;
            viewGroup.removeView(view);
            // The removed page is kept for reuse, and createView takes the most recently recycled
            // one with removeLast.
            this.recycledViews.add(view);
        }

        @Override
        public int getRealCount() {
            return BannerV2ModuleView.this.banners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged every page is destroyed
            // and recreated, so all pages rebind to the new banner list.
            return -2;
        }

        @Override
        public View createView(ViewGroup viewGroup, int realPosition, int position) {
            View view;
            // The first two and last two adapter positions are always inflated fresh. Other
            // positions reuse a recycled view when one exists. For example, with getCount() 7,
            // positions 0, 1, 5 and 6 inflate, while 2 to 4 may reuse.
            if (this.recycledViews.size() == 0 || position < 2 || position >= BannerV2ModuleView.this.pagerAdapter.getCount() - 2) {
                view = ViewInflater.inflate2(viewGroup, R.layout.module_banner_cell_v2, viewGroup, false);
            } else {
                view = this.recycledViews.removeLast();
            }
            NetImageView netImageView = view.findViewById(R.id.netImageView);
            NetImageView cornerImageView = view.findViewById(R.id.corner_img);
            netImageView.setCornerRadius(DimenUtils.dpToPxOrZero(BannerV2ModuleView.this.getContext(), 10));
            RoundCornerLayout roundCornerLayout = view.findViewById(R.id.roundCornerLayout);
            // realPosition indexes banners, while position is the adapter's page index.
            Banner banner = BannerV2ModuleView.this.banners.get(realPosition);
            // Rounding is turned on only for URLs ending in "gif". The explicit false resets a
            // recycled view that last showed a gif.
            if (banner.image.endsWith("gif")) {
                roundCornerLayout.setRounded(true);
            } else {
                roundCornerLayout.setRounded(false);
            }
            netImageView.setGifUrl(banner.image);
            netImageView.setOnClickListener(BannerV2ModuleView.this.clickListener);
            // The shared clickListener reads this tag to find the banner, so it must be set on
            // every bind.
            netImageView.setTag(realPosition);
            cornerImageView.setGifUrl(banner.cornerImage);
            // Exposure data and the visibility judge are attached only for the middle positions,
            // the same range that can reuse recycled views.
            if (view instanceof AnalysisView && position >= 2 && position < BannerV2ModuleView.this.pagerAdapter.getCount() - 2) {
                AnalysisView trackableView = (AnalysisView) view;
                trackableView.setData(new ExposureItem(banner.action, BannerV2ModuleView.this.module.type));
                trackableView.setVisibleJudgeListener(new VisibleJudgeListener() {
                    @Override
                    public boolean judgeVisible(View view, int visible) {
                        boolean onScreen = false;
                        if (view.isShown() && visible == 0) {
                            Rect rect = new Rect();
                            // A page counts as visible only when it is shown, visible is 0
                            // (View.VISIBLE), and its global rectangle lies within the screen with
                            // its right edge past 15dp. For example, at density 3 rect.right must
                            // exceed 45px.
                            if (view.getGlobalVisibleRect(rect) && rect.left >= 0 && rect.right <= DimenUtils.getScreenWidth(view.getContext()) && rect.right > DimenUtils.dpToPxOrZero(BannerV2ModuleView.this.getContext(), 15) && rect.top >= 0 && rect.bottom <= DimenUtils.getScreenHeight(view.getContext())) {
                                onScreen = true;
                            }
                        }
                        return onScreen;
                    }
                });
            }
            return view;
        }
    }

    public BannerV2ModuleView(Context context) {
        super(context, null);
        this.isAutoScroll = true;
        this.isCircle = true;
        this.currentIndex = -1;
        this.banners = new ArrayList<>();
        this.handler = new MessageHandler(this);
        this.clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the realPosition tag set in createView and the extraParams of the latest
                // rendered module.
                Banner banner = BannerV2ModuleView.this.banners.get(((Integer) view.getTag()).intValue());
                SchemeRouter.openLinkWithSource(BannerV2ModuleView.this.getContext(), banner.action, BannerV2ModuleView.this.data.extraParams);
            }
        };
    }

    public Banner getCurBanner() {
        return this.banners.get(this.currentIndex);
    }

    @Override
    public void renderModule(PageCard card) {
        // The card is compared by identity, so re-rendering the same instance leaves the pager
        // position and timer untouched.
        if (this.data == card) {
            return;
        }
        this.data = (BannerModule) card;
        this.banners = this.data.banners;
        if (this.banners.size() > 1) {
            this.indicator.setVisibility(VISIBLE);
            this.indicator.setCount(this.banners.size());
        } else {
            this.indicator.setVisibility(GONE);
        }
        this.pagerAdapter.notifyDataSetChanged();
        this.indicator.invalidate();
        // The jump is skipped when the pager is already at index 0 or there is only one banner.
        if (this.banners.size() > 1 && this.currentIndex != 0) {
            this.viewPager.setCurrentItem(0, false);
        }
        this.ratioLayout.setRatio(this.data.scale);
        // Without a color the background becomes 0, fully transparent.
        if (this.data.bgColor == null) {
            setBackgroundColor(0);
        } else {
            setBackgroundColor(this.data.bgColor.argb);
        }
        // The pending tick is cleared before re-arming, so repeated renders never stack timers.
        this.handler.removeMessages(0);
        if (this.isAutoScroll) {
            this.handler.sendEmptyMessageDelayed(0, 7000);
        }
        // This is set after the jump check, so that check sees the previous index.
        this.currentIndex = 0;
    }

    @Override
    public void createContentView(FrameLayout frameLayout) {
        FrameLayout.inflate(getContext(), R.layout.module_banner_v2, frameLayout);
        this.ratioLayout = findViewById(R.id.ratioFrameLayout);
        this.viewPager = findViewById(R.id.module_banner_viewpager);
        this.pagerAdapter = new BannerPagerAdapter();
        this.viewPager.setCircle(this.isCircle);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.indicator = findViewById(R.id.lineIndicator);
        this.indicator.setSelectColor(Color.parseColor("#B8B8B8"));
        this.indicator.setLineWidth(DimenUtils.dpToPxOrZero(getContext(), 10));
        this.indicator.setLineHeight(DimenUtils.dpToPxOrZero(getContext(), 2));
        this.indicator.setBgColor(ContextCompat.getColor(getContext(), R.color.black_transparent_5));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE. Once the pager settles, the timer
                // restarts at 7s and each child AnalysisView is reset so exposure is judged again.
                // Any other state cancels the pending tick, so auto-scroll waits while the user
                // drags.
                if (state == 0) {
                    BannerV2ModuleView.this.handler.removeMessages(0);
                    BannerV2ModuleView.this.handler.sendEmptyMessageDelayed(0, 7000);
                    for (int i = 0; i < BannerV2ModuleView.this.pagerAdapter.getCount(); i++) {
                        try {
                            View childAt = BannerV2ModuleView.this.viewPager.getChildAt(i);
                            if (childAt instanceof AnalysisView) {
                                ((AnalysisView) childAt).reset();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                BannerV2ModuleView.this.handler.removeMessages(0);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ViewParent parent = BannerV2ModuleView.this.viewPager.getParent();
                if (parent != null) {
                    // Keeps ancestors from intercepting touches during a page scroll, so an
                    // enclosing scrolling list does not take the horizontal swipe.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (BannerV2ModuleView.this.data.visible) {
                    if (BannerV2ModuleView.this.firstBannerListener != null) {
                        BannerV2ModuleView.this.firstBannerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                BannerV2ModuleView.this.currentIndex = position;
                // Tells the pager's views they are VISIBLE again after each selection.
                BannerV2ModuleView.this.dispatchVisibilityChanged(BannerV2ModuleView.this.viewPager, 0);
                if (BannerV2ModuleView.this.firstBannerListener != null) {
                    BannerV2ModuleView.this.firstBannerListener.onBannerClick(BannerV2ModuleView.this.banners.get(position));
                }
            }
        });
        // The indicator is registered after the module's own listener, so it is notified second.
        this.viewPager.addOnPageChangeListener(this.indicator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-armed on attach, and removed on detach, so no ticks are delivered while off-window.
        this.handler.removeMessages(0);
        if (this.isAutoScroll) {
            this.handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeMessages(0);
    }

    @Override
    public void handleMessage(Message message) {
        // With auto-scroll off, a delivered tick does not re-post, which ends the loop. Ticks
        // skipped because the view is hidden or fake-dragging still re-post, so the timer keeps
        // running.
        if (this.isAutoScroll) {
            if (!this.viewPager.isFakeDragging()) {
                if (isShown()) {
                    this.viewPager.scrollToNext();
                }
            }
            this.handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    public void setFirstBannerChangeListener(BannerListener bannerListener) {
        this.firstBannerListener = bannerListener;
    }

    public void setIsAutoScroll(boolean autoScroll) {
        this.isAutoScroll = autoScroll;
        this.handler.removeMessages(0);
        if (this.isAutoScroll) {
            this.handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    public void setIsCircle(boolean circular) {
        // The flag is read only in createContentView, where it configures the pager.
        this.isCircle = circular;
    }

    @Override
    void resetBackground() {
    }
}

/*
 * Shows a horizontally paged, looping banner carousel with a line indicator, advances it every
 * 7000 ms while attached, and opens a banner's action link on tap. createContentView builds the
 * pager, adapter and indicator, and renderModule then loads a BannerModule's banner list, resets
 * to the first page and restarts the timer. Message 0 on the MessageHandler drives handleMessage,
 * which advances the pager and posts itself again. Attach, detach, scroll-state changes and
 * setIsAutoScroll cancel and re-arm that same message.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.card.PageCard;
import app.click.SchemeRouter;
import app.home.block.BannerModule;
import app.util3.ViewUtils;
import analysis.judge.AnalysisView;
import banner.BannerListener;
import message.MessageCallback;
import message.MessageHandler;
import text.StringUtils;
import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.indicator.LoopLineIndicator;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerV1ModuleView extends ModuleView implements MessageCallback {
    protected BannerModule moduleData;
    /**
     * Checked before each post of message 0; when false, nothing arms the 7000 ms tick and
     * handleMessage stops posting it again.
     */
    private boolean autoScroll = true;
    private boolean circle = true;
    private CircleViewPager viewPager;
    private LoopLineIndicator lineIndicator;
    private List<Banner> banners = new ArrayList<>();
    private MessageHandler handler = new MessageHandler(this);

    private BannerListener firstBannerChangeListener;
    /**
     * Index into banners of the selected page; renderModule sets it to 0 and onPageSelected
     * updates it.
     */
    private int currentIndex = -1;
    private BannerPagerAdapter pagerAdapter;

    public BannerV1ModuleView(Context context) {
        super(context, null);
    }

    /**
     * Reads banners at currentIndex, which onPageSelected takes straight from the pager position.
     */
    public Banner getCurBanner() {
        return banners.get(currentIndex);
    }

    /**
     * Returns 0 when the current banner has a background image. Otherwise it returns the first
     * non-null of the banner's colour, the module's colour and white. For example, a banner with
     * no image and no colour inside a module with a colour yields the module's argb.
     */
    public int getCurBgImgColor() {
        Banner curBanner = getCurBanner();
        if (!StringUtils.isEmpty(curBanner.bgImage)) {
            return 0;
        }
        int bgColor = Color.WHITE;
        if (curBanner.bgColor != null) {
            bgColor = curBanner.bgColor.argb;
        } else if (moduleData.bgColor != null) {
            bgColor = moduleData.bgColor.argb;
        }
        return bgColor;
    }

    @Override
    public void renderModule(PageCard pageCard) {
        // Identity check: rendering the same module instance again skips the jump to page 0 and
        // the timer restart, so a rebind does not reset the carousel.
        if (moduleData == pageCard) {
            return;
        }

        moduleData = (BannerModule) pageCard;
        banners = moduleData.banners;
        if (banners.size() > 1) {
            lineIndicator.setVisibility(View.VISIBLE);
            lineIndicator.setCount(banners.size());
        } else {
            lineIndicator.setVisibility(View.GONE);
        }

        // The adapter's getItemPosition returns POSITION_NONE, so this makes the pager rebuild
        // every page from the new list.
        pagerAdapter.notifyDataSetChanged();

        lineIndicator.invalidate();
        // Jumps without animation; skipped when there is at most one banner or the pager is
        // already on page 0.
        if (banners.size() > 1 && currentIndex != 0) {
            viewPager.setCurrentItem(0, false);
        }
        applyRatio();
        if (moduleData.bgColor == null) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(moduleData.bgColor.argb);
        }

        handler.removeMessages(0);
        if (autoScroll) {
            handler.sendEmptyMessageDelayed(0, 7000);
        }
        currentIndex = 0;

        // The same pixel value is used both as the gap between pages and as the pager's left and
        // right margins.
        int margin = ViewUtils.dpToPxOrZero(getContext(), moduleData.margin);
        viewPager.setPageMargin(margin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        viewPager.setLayoutParams(layoutParams);
    }

    @Override
    void resetBackground() {

    }

    @Override
    public void createContentView(FrameLayout contentLayout) {
        FrameLayout.inflate(getContext(), R.layout.module_banner_v1, contentLayout);

        viewPager = findViewById(R.id.module_banner_viewpager);
        pagerAdapter = new BannerPagerAdapter();
        viewPager.setCircle(circle);
        viewPager.setAdapter(pagerAdapter);
        lineIndicator = findViewById(R.id.lineIndicator);
        lineIndicator.setSelectColor(Color.WHITE);
        lineIndicator.setLineWidth(ViewUtils.dpToPxOrZero(getContext(), 10));
        lineIndicator.setLineHeight(ViewUtils.dpToPxOrZero(getContext(), 2));
        lineIndicator.setBgColor(ContextCompat.getColor(getContext(), R.color.black_transparent_10));
        viewPager.addOnPageChangeListener(lineIndicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stops the enclosing container from intercepting touches once the pager moves, so
                // the parent does not take over a horizontal swipe.
                ViewParent parent = viewPager.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if (!moduleData.visible) {
                    return;
                }

                if (firstBannerChangeListener != null) {
                    firstBannerChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Dispatches VISIBLE again through the pager's view tree, so visibility listeners
                // on the pages run again after a page change.
                dispatchVisibilityChanged(viewPager, View.VISIBLE);
                if (firstBannerChangeListener != null) {
                    firstBannerChangeListener.onBannerClick(banners.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager goes idle, the auto-scroll tick is re-armed and each AnalysisView
                // page is reset so exposure is judged afresh. Any dragging or settling state
                // cancels the tick, so auto-scroll never fires in the middle of a gesture.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 7000);
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        try {
                            View childAt = viewPager.getChildAt(i);
                            if (childAt instanceof AnalysisView) {
                                ((AnalysisView) childAt).reset();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    handler.removeMessages(0);
                }
            }
        });
        viewPager.addOnPageChangeListener(lineIndicator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-armed on each attach; onDetachedFromWindow cancels it so no tick runs against a
        // detached view.
        handler.removeMessages(0);
        if (autoScroll) {
            handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        // Skips advancing while a fake drag is in progress or the view is not shown, but still
        // posts the next 7000 ms tick. The cycle therefore continues until autoScroll turns false
        // or the view detaches.
        if (autoScroll) {
            if (!viewPager.isFakeDragging() && isShown()) {
                viewPager.scrollToNext();
            }
            handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    /**
     * Pager adapter over banners that keeps destroyed page views in a list and hands them back out
     * for interior positions.
     */
    class BannerPagerAdapter extends CircleViewPager.CirclePagerAdapter {

        // outer view, read by ExposureJudge
        final BannerV1ModuleView owner = BannerV1ModuleView.this;

        private LinkedList<View> cachedViews = new LinkedList<View>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            cachedViews.add(view);
        }

        @Override
        public int getRealCount() {
            return banners.size();
        }

        @Override
        public View createView(ViewGroup container, int position1, final int position) {
            View view;

            // position1 indexes banners and position is the pager slot. Slots within two of either
            // end of getCount() always get a freshly inflated cell, as do all slots when the cache
            // is empty. Other slots reuse the most recently destroyed view.
            if (cachedViews.size() == 0 || position < 2 || position >= BannerV1ModuleView.this.pagerAdapter.getCount() - 2) {
                view = ViewInflater.inflate(container, R.layout.module_banner_cell_v3, container, false);
            } else {
                view = cachedViews.removeLast();
            }
            NetPagImageView imageView = (NetPagImageView) view.findViewById(R.id.netImageView);
            NetImageView cornerView = (NetImageView) view.findViewById(R.id.corner_img);
            Banner data = banners.get(position1);
            imageView.setUrls(data.image, data.imagePag);
            imageView.setOnClickListener(bannerClickListener);
            imageView.setTag(position1);
            cornerView.setGifUrl(data.cornerImage);
            // Exposure data and the visibility judge are attached only for interior slots, the
            // same slots that are eligible for reuse.
            if (view instanceof AnalysisView && position >= 2 && position < BannerV1ModuleView.this.pagerAdapter.getCount() - 2) {
                AnalysisView analysisView = (AnalysisView) view;
                analysisView.setData(new ExposureItem(data.action, BannerV1ModuleView.this.module.type));
                analysisView.setVisibleJudgeListener(new ExposureJudge(this));
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Shared by all page images: it reads the banner index tagged in createView and opens that
     * banner's action with the module's extra parameters.
     */
    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            Banner data = banners.get(index);
            SchemeRouter.openLinkWithSource(getContext(), data.action, moduleData.extraParams);
        }
    };

    /**
     * The listener gets scroll progress only while the module data is visible, and gets the newly
     * selected banner through onBannerClick on each page selection.
     */
    public void setFirstBannerChangeListener(BannerListener firstBannerChangeListener) {
        this.firstBannerChangeListener = firstBannerChangeListener;
    }

    /**
     * Takes effect immediately: the pending tick is cancelled and is re-armed 7000 ms out only
     * when enabling.
     */
    public void setIsAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        handler.removeMessages(0);
        if (autoScroll) {
            handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    /**
     * Only stores the flag; createContentView reads it once, so calling this afterwards does not
     * change the pager.
     */
    public void setIsCircle(boolean circle) {
        this.circle = circle;
    }
}

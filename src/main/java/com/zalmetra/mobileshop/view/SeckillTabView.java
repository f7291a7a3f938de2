/*
 * Shows a horizontally scrolling strip of tabs, one per SeckillGroup, and keeps it in step with a
 * ViewPager. setData stores the groups and the selected color, then rebuilds the tab views.
 * setViewPager registers this view for page changes and defers the first selection until after
 * layout. A tab tap selects that tab and moves the pager, and the pager's onPageSelected then
 * restyles the tabs, scrolls the strip and notifies the OnTabChangeListener. currentPosition is
 * the selected index shared by selectTab, getCurrentGroup and scrolling. setData needs a non-null
 * color, because building and selecting tabs both read selectedColor.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.protocol.net.seckill.SeckillGroup;
import com.zalmetra.mobileshop.protocol.ui.UIColor;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class SeckillTabView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int DIVIDER_LINE = Color.parseColor("#eeeeee");
    private final LinearLayout tabContainer;
    private ViewPager viewPager;
    /**
     * Index of the tab currently styled as selected. It is kept across setData calls unless the
     * new list is too short.
     */
    private int currentPosition = 0;
    /**
     * Number of tabs built by the last buildTabs. When it is zero, scrollToTab does nothing.
     */
    private int groupCount = 0;
    /**
     * Last page reported by the pager, from onPageScrolled or the first layout pass. A tap on the
     * tab at this index is ignored.
     */
    private int pageIndex = 0;
    private RoundBackgroundDrawable selectedBackground;
    private UIColor selectedColor;
    private OnTabChangeListener tabChangeListener;
    /**
     * Last target passed to smoothScrollTo, so a repeated target does not start another scroll.
     */
    private int lastScrollX = 0;
    private List<SeckillGroup> groups = new ArrayList<>();

    public interface OnTabChangeListener {
        void onTabSelected(int position);
    }

    /**
     * One-shot listener that selects the pager's current page once the view has been laid out, by
     * which time the tab views exist.
     */
    class CurrentItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private ViewPager pager;

        CurrentItemLayoutListener(ViewPager viewPager) {
            this.pager = viewPager;
        }

        @Override
        public final void onGlobalLayout() {
            // It removes itself first, so it runs only on the first global layout after
            // setViewPager and not on every later layout.
            SeckillTabView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            SeckillTabView.this.pageIndex = this.pager.getCurrentItem();
            SeckillTabView.this.selectTab(SeckillTabView.this.pageIndex);
        }
    }

    class TabClickListener implements OnClickListener {
        private SeckillTabView tabView;

        TabClickListener(SeckillTabView seckillTabView) {
            this.tabView = seckillTabView;
        }

        @Override
        public final void onClick(View v) {
            TabHolder holder = (TabHolder) v.getTag();
            // The tap is compared against pageIndex rather than currentPosition, so tapping the
            // page the pager already shows does nothing.
            if (this.tabView.pageIndex != holder.position) {
                this.tabView.selectTab(holder.position);
                // selectTab has just set currentPosition to the tapped index. setCurrentItem then
                // fires onPageSelected, which restyles again, scrolls the strip and notifies the
                // listener.
                this.tabView.viewPager.setCurrentItem(this.tabView.currentPosition);
            }
        }
    }

    /**
     * Attached as the tag of each tab view and read back by selectTab and the click listener, so
     * every child of tabContainer must carry one.
     */
    final class TabHolder {
        View contentView;
        View indicatorView;
        int position;
        TextView statusView;
        TextView titleView;

        private TabHolder() {
        }
    }

    public SeckillTabView(Context context) {
        this(context, null);
    }

    public SeckillTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        this.tabContainer = new LinearLayout(context);
        // Orientation 0 is horizontal and -1 is MATCH_PARENT, so the tabs lie in a single row
        // inside the scroll view.
        this.tabContainer.setOrientation(0);
        addView(this.tabContainer, new FrameLayout.LayoutParams(-1, -1));
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnTabChangeListener(OnTabChangeListener l) {
        this.tabChangeListener = l;
    }

    public void setViewPager(ViewPager viewPager) {
        // The pager must already have an adapter. Without one this throws IllegalStateException
        // before any listener is registered.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new CurrentItemLayoutListener(viewPager));
    }

    public final void setData(List<SeckillGroup> tabList, UIColor tabSelectedColor) {
        this.groups = tabList;
        this.selectedColor = tabSelectedColor;
        int dp = UiUtil.dpToPx(getContext(), 6);
        // Only the first four radius values get 6dp and the rest are zero, so the selected
        // background is rounded on one side only. It is built before buildTabs because selectTab
        // uses it.
        this.selectedBackground = new RoundBackgroundDrawable(this.selectedColor.color, new float[]{(float) dp, (float) dp, (float) dp, (float) dp, 0.0f, 0.0f, 0.0f, 0.0f});
        buildTabs();
    }

    /**
     * Sets currentPosition and restyles every tab. The matching tab gets a white title, status
     * text in the selected color on a white rounded background, and the rounded selected
     * background. All other tabs go transparent with gray text. A position with no tab leaves
     * every tab unselected.
     */
    public final void selectTab(int position) {
        this.currentPosition = position;
        for (int index = 0; index < this.tabContainer.getChildCount(); index++) {
            TabHolder tabHolder = (TabHolder) this.tabContainer.getChildAt(index).getTag();
            if (tabHolder.position == this.currentPosition) {
                tabHolder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorWhite));
                tabHolder.statusView.setTextColor(this.selectedColor.color);
                tabHolder.contentView.setBackground(this.selectedBackground.getDrawable());
                tabHolder.statusView.setBackgroundResource(R.drawable.bg_white_round15dp);
            } else {
                tabHolder.contentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tabHolder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                tabHolder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
                tabHolder.statusView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        }
    }

    public SeckillGroup getCurrentGroup() {
        // Throws when the list is empty or currentPosition is out of range.
        return this.groups.get(this.currentPosition);
    }

    private void buildTabs() {
        this.tabContainer.removeAllViews();
        this.groupCount = this.groups.size();
        if (this.groups.size() > 0) {
            // 0 is VISIBLE; the empty case below uses 8, which is GONE.
            setVisibility(0);
            // Up to five groups share the screen width equally. With more than five the width is
            // divided by 5.3, so part of a sixth tab shows. On a 1080px screen, 3 groups give
            // 360px each, while 8 groups give 1080 / 5.3 = 203.77, truncated to 203px.
            int widthPx = (int) (UiUtil.getScreenWidth(getContext()) / (this.groups.size() > 5 ? 5.3f : (float) this.groups.size()));
            for (int i = 0; i < this.groupCount; i++) {
                SeckillGroup tabData = this.groups.get(i);
                View seckillTabView = LayoutInflater.from(getContext()).inflate(R.layout.seckill_tab_item, this.tabContainer, false);
                TabHolder holder = new TabHolder();
                holder.titleView = (TextView) seckillTabView.findViewById(R.id.seckill_tab_time);
                holder.statusView = (TextView) seckillTabView.findViewById(R.id.seckill_tab_status);
                holder.contentView = seckillTabView.findViewById(R.id.seckill_tab_content);
                holder.indicatorView = seckillTabView.findViewById(R.id.bottom_indicator);
                holder.position = i;
                seckillTabView.setTag(holder);
                holder.titleView.setText(tabData.titleMain);
                holder.statusView.setText(getStatusText(tabData));
                holder.indicatorView.setBackgroundColor(this.selectedColor.color);
                seckillTabView.setOnClickListener(new TabClickListener(this));
                seckillTabView.setTag(holder);
                this.tabContainer.addView(seckillTabView, createTabParams(widthPx));
            }
            // A shorter new list would leave currentPosition past the last tab, so it falls back
            // to the first tab.
            if (this.currentPosition >= this.groupCount) {
                this.currentPosition = 0;
            }
            selectTab(this.currentPosition);
            return;
        }
        setVisibility(8);
    }

    private String getStatusText(SeckillGroup tabData) {
        // A titleSub wins whenever CommonUtils.isEmpty(titleSub) is false. Otherwise status 1, 2 and 3 each pick a
        // string, and any other status yields an empty label.
        if (!CommonUtils.isEmpty(tabData.titleSub)) {
            return tabData.titleSub;
        }
        if (tabData.status == 1) {
            return getResources().getString(R.string.seckill_status_not_start);
        }
        if (tabData.status == 2) {
            return getResources().getString(R.string.seckill_status_starting);
        }
        if (tabData.status == 3) {
            return getResources().getString(R.string.seckill_status_end);
        }
        return "";
    }

    private static LinearLayout.LayoutParams createTabParams(int width) {
        return new LinearLayout.LayoutParams(width, -1);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keeps pageIndex on the pager's page while it scrolls, which the tap check relies on.
        this.pageIndex = position;
        View selectedTab = this.tabContainer.getChildAt(position);
        if (selectedTab != null) {
            selectedTab.getWidth();
            selectedTab.getLayoutParams();
            invalidate();
        }
    }

    public void onPageSelected(int position) {
        // selectTab updates currentPosition first, so the scroll and the callback below use the
        // new page.
        selectTab(position);
        scrollToTab(this.currentPosition);
        if (this.tabChangeListener != null) {
            this.tabChangeListener.onTabSelected(this.currentPosition);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToTab(int tabIndex) {
        if (this.groupCount != 0) {
            View tabView = this.tabContainer.getChildAt(tabIndex);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (lp != null) {
                // The target is the tab's left edge, minus container padding and margin, minus one
                // tab width. This places the chosen tab one tab in from the left, with the tab
                // before it still visible. A tab at left 812 with width 203 and no padding or
                // margin gives x = 812 - 203 = 609.
                int x = (tabView.getLeft() - this.tabContainer.getPaddingLeft()) - lp.leftMargin;
                int tabWidth = tabView.getWidth();
                x -= tabWidth;
                if (x != this.lastScrollX) {
                    this.lastScrollX = x;
                    smoothScrollTo(x, 0);
                }
            }
        }
    }
}

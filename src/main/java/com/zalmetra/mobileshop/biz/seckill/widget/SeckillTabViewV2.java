/*
 * Horizontal strip of time-slot tabs kept in step with a ViewPager, plus a pinned copy of the
 * running slot's tab that appears once that tab scrolls past the left edge. setGroups inflates one
 * tab per group, each tagged with a TabHolder whose position is the group index, and prepares the
 * pinned container's holder. setViewPager must be called before any tab is clicked, because the
 * click listeners and onPageSelected use viewPager. Pager changes arrive in onPageSelected, which
 * restyles through selectTab, scrolls the strip and notifies the OnTabChangeListener.
 * refreshStatus recomputes each group's status from server time and rewrites the status labels.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.WDHorizontalScrollView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillSubPageTimeLimitGroupInfo;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.drawable.StateDrawableBuilder;
import scroll.OnScrollChangedListener;
import text.StringUtils;
import app.util3.ViewUtils;

public class SeckillTabViewV2 extends FrameLayout implements ViewPager.OnPageChangeListener, OnScrollChangedListener {
    /**
     * Set by setViewPager. The click listeners dereference it, so it must be set before the first
     * tab click.
     */
    ViewPager viewPager;
    /**
     * Last position from onPageScrolled, or the pager's item after the first layout.
     * SeckillTabV2ClickListener compares clicks against it.
     */
    int pageIndex = 0;
    /**
     * Index of the selected group. selectTab writes it and getCurrentGroup indexes groups with it,
     * so it must stay below groups.size().
     */
    int currentPosition = 0;
    /**
     * groups.size() cached by setGroups. While it is zero, onPageSelected skips scrolling the
     * strip.
     */
    private int groupCount = 0;
    /**
     * Last target passed to smoothScrollTo, kept so that the same scroll is not issued twice.
     */
    private int lastScrollX = 0;
    /**
     * Holds the list passed to setGroups by reference. refreshStatus writes status onto its
     * elements in place.
     */
    private List<SeckillSubPageTimeLimitGroupInfo> groups = new ArrayList();
    private WDHorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private View pinnedContainer;
    /**
     * True while the pinned copy is visible. selectTab pushes styling into the pinned copy only
     * while this is set.
     */
    private boolean pinnedShown = false;
    private OnTabChangeListener tabChangeListener;
    private UIColor backgroundColor;

    static {
        Color.parseColor("#eeeeee");
    }

    public interface OnTabChangeListener {
        void onTabSelected(int pos);
    }

    /**
     * View holder stored as each tab view's tag. position is the group index, and it is -1 until
     * assigned.
     */
    class TabHolder {
        TextView timeText;
        TextView statusText;
        int position;

        private TabHolder() {
            this.position = -1;
        }
    }

    public SeckillTabViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.seckill_tab_v2, this);
        this.scrollView = (WDHorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
        this.scrollView.setOnScrollChangedListener(this);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.scrollView.addView(this.tabContainer, new android.widget.FrameLayout.LayoutParams(-1, -1));
        this.pinnedContainer = findViewById(R.id.pinned_container);
    }

    /**
     * Status 1, 2 and 3 map to their string resources; any other value gives an empty label.
     */
    private String getStatusText(SeckillGroup group) {
        if (group.status == 1) {
            return getResources().getString(R.string.seckill_status_not_start);
        }
        if (group.status == 2) {
            return getResources().getString(R.string.seckill_status_starting);
        }
        if (group.status == 3) {
            return getResources().getString(R.string.seckill_status_end);
        }
        return "";
    }

    /**
     * setGroups must have run first, because it installs the pinned holder as the container's tag.
     * The selected and unselected styling here matches the styling in selectTab.
     */
    private void updatePinnedTab(SeckillGroup group, boolean isSelected) {
        TabHolder holder = (TabHolder) this.pinnedContainer.getTag();
        holder.timeText.setText(group.title);
        String mainTitle = group.mainTitle;
        // An empty mainTitle falls back to the status label, the same rule the strip tabs use.
        if (StringUtils.isEmpty(group.mainTitle)) {
            mainTitle = getStatusText(group);
        }
        holder.statusText.setText(mainTitle);
        // If the group is not in the list, indexOf gives -1, and PinnedTabClickListener then
        // ignores clicks.
        holder.position = this.groups.indexOf(group);
        if (isSelected) {
            holder.timeText.setTextColor(-1);
            holder.timeText.setTextSize(23.0f);
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
            holder.statusText.setBackgroundResource(R.drawable.bg_white_round15dp);
            return;
        }
        holder.timeText.setTextColor(-1694498817);
        holder.timeText.setTextSize(15.0f);
        holder.statusText.setTextColor(-1694498817);
        holder.statusText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

    /**
     * Records the selected index and restyles every tab. The matching tab gets 23 sp time text and
     * a red label on the white rounded background; all other tabs get 15 sp text in the unselected
     * color with a transparent label background.
     */
    public void selectTab(int pageIndex) {
        this.currentPosition = pageIndex;
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            TabHolder holder = (TabHolder) this.tabContainer.getChildAt(i).getTag();
            if (holder.position == this.currentPosition) {
                holder.timeText.setTextColor(-1);
                holder.timeText.setTextSize(23.0f);
                holder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
                holder.statusText.setBackgroundResource(R.drawable.bg_white_round15dp);
            } else {
                holder.timeText.setTextColor(-1694498817);
                holder.timeText.setTextSize(15.0f);
                holder.statusText.setTextColor(-1694498817);
                holder.statusText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
            // While the pinned copy is showing, each running group (status 2) also copies its
            // selected state into the pinned copy, so the pinned copy and the strip tab stay
            // styled alike.
            if (((SeckillGroup) this.groups.get(holder.position)).status == 2 && this.pinnedShown) {
                updatePinnedTab((SeckillGroup) this.groups.get(holder.position), holder.position == this.currentPosition);
            }
        }
    }

    public void refreshStatus() {
        // Time before beginTime gives status 1, time before endTime gives 2, and anything later
        // gives 3. For example, with beginTime 100 and endTime 200, time 150 gives 2 and time 200
        // gives 3, because endTime is exclusive.
        long timeNow = AppConfig.getServerElapsedSeconds();
        for (SeckillGroup sg : this.groups) {
            if (timeNow < sg.beginTime) {
                sg.status = 1;
            } else if (timeNow < sg.endTime) {
                sg.status = 2;
            } else {
                sg.status = 3;
            }
        }
        // Labels are set from status alone, even on tabs that setGroups labelled with a non-empty
        // mainTitle.
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            TabHolder holder = (TabHolder) this.tabContainer.getChildAt(i).getTag();
            holder.statusText.setText(getStatusText(this.groups.get(holder.position)));
        }
        TabHolder pinnedHolder = (TabHolder) this.pinnedContainer.getTag();
        // The pinned holder may be missing before the first pin, still be -1 or point past a
        // shorter list, so it is checked before use.
        if (pinnedHolder != null && pinnedHolder.position >= 0
                && pinnedHolder.position < groups.size()) {
            pinnedHolder.statusText.setText(getStatusText(this.groups.get(pinnedHolder.position)));
        }
    }

    /**
     * Indexes groups directly, so it throws if there are no groups or currentPosition is out of
     * range.
     */
    public SeckillGroup getCurrentGroup() {
        return (SeckillGroup) this.groups.get(this.currentPosition);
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

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only records the position and redraws the scroll view; the selection itself changes in
        // onPageSelected.
        this.pageIndex = position;
        if (this.tabContainer.getChildAt(position) == null) {
            return;
        }
        this.scrollView.invalidate();
    }

    public void onPageSelected(int position) {
        selectTab(position);
        // Reads back the index that selectTab stored, which equals the argument.
        position = this.currentPosition;
        if (this.groupCount != 0) {
            View view = this.tabContainer.getChildAt(position);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                // The target is the tab's left edge minus the container padding and the tab
                // margin, minus one tab width. With 200 px tabs and no padding or margin, tab 3 at
                // left 600 gives 400, so tab 2 stays visible ahead of it.
                int scrollX = (view.getLeft() - this.tabContainer.getPaddingLeft()) - lp.leftMargin;
                int scrollX1 = scrollX - view.getWidth();
                if (scrollX1 != this.lastScrollX) {
                    this.lastScrollX = scrollX1;
                    this.scrollView.smoothScrollTo(scrollX1, 0);
                }
            }
        }
        // The listener is optional and is told the final selected index.
        if (this.tabChangeListener != null) {
            this.tabChangeListener.onTabSelected(this.currentPosition);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    // Pins the running group's tab once it scrolls past the left edge.
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Finds the first running group (status 2). If there is none, the pinned copy is hidden.
        int pinnedPos = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).status == 2) {
                pinnedPos = i;
                break;
            }
        }
        if (pinnedPos == -1) {
            this.pinnedContainer.setVisibility(View.GONE);
        } else {
            View pinnedView = this.tabContainer.getChildAt(pinnedPos);
            SeckillGroup group = (SeckillGroup) this.groups.get(pinnedPos);
            // getX minus scrollX is the tab's on-screen left. For example, x 400 with scrollX 400
            // gives 0, which pins the tab. The pinnedShown check fills the pinned copy only when
            // it first appears, not on every scroll event.
            if (pinnedView.getX() - scrollX <= 0.0f && !this.pinnedShown) {
                this.pinnedShown = true;
                this.pinnedContainer.setVisibility(View.VISIBLE);
                updatePinnedTab(group, pinnedPos == this.currentPosition);
            } else if (pinnedView.getX() - scrollX > 0.0f) {
                this.pinnedShown = false;
                this.pinnedContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the strip so that child i, group i and pager page i all share index i. selectTab,
     * onPageSelected and onScrollChanged all look tabs up by that index.
     */
    public void setGroups(List<SeckillSubPageTimeLimitGroupInfo> list) {
        this.groups = list;
        int backgroundColorValue = ContextCompat.getColor(getContext(), R.color.Red);
        this.backgroundColor = new UIColor(backgroundColorValue);
        float radius = (float) ViewUtils.dpToPxOrZero(getContext(), 0);
        float[] roundRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        new StateDrawableBuilder(this.backgroundColor.argb, 0, 0, roundRadii);
        // Old tabs are removed first so child indexes restart at zero.
        this.tabContainer.removeAllViews();
        this.groupCount = this.groups.size();
        if (this.groups.size() > 0) {
            setVisibility(View.VISIBLE);
            // Each tab is one fifth of the value returned by ViewUtils.getScreenHeight. The pinned
            // item gets the same width further down, so it covers one tab exactly.
            int width = (int) (ViewUtils.getScreenHeight(getContext()) / 5.0f);
            for (int i = 0; i < this.groupCount; i++) {
                SeckillGroup sg = (SeckillGroup) this.groups.get(i);
                View tab = LayoutInflater.from(getContext()).inflate(R.layout.seckill_tab_item_v2, this.tabContainer, false);
                TabHolder holder = new TabHolder();
                holder.timeText = (TextView) tab.findViewById(R.id.seckill_tab_time);
                holder.statusText = (TextView) tab.findViewById(R.id.seckill_tab_status);
                holder.position = i;
                tab.setTag(holder);
                holder.timeText.setText(sg.title);
                String mainTitle = sg.mainTitle;
                if (StringUtils.isEmpty(sg.mainTitle)) {
                    mainTitle = getStatusText(sg);
                }
                holder.statusText.setText(mainTitle);
                // Each tab gets its own listener, which reads the holder back from the view tag.
                tab.setOnClickListener(new SeckillTabV2ClickListener(this));
                tab.setTag(holder);
                this.tabContainer.addView(tab, new LinearLayout.LayoutParams(width, -1));
            }
            View itemContainer = this.pinnedContainer.findViewById(R.id.pinned_item_view);
            itemContainer.getLayoutParams().width = width;
            itemContainer.requestLayout();
            // The same holder instance is shared with PinnedTabClickListener. Its position stays
            // -1 until updatePinnedTab fills it in.
            TabHolder pinnedHolder = new TabHolder();
            pinnedHolder.timeText = (TextView) this.pinnedContainer.findViewById(R.id.seckill_tab_time);
            pinnedHolder.statusText = (TextView) this.pinnedContainer.findViewById(R.id.seckill_tab_status);
            this.pinnedContainer.setTag(pinnedHolder);
            this.pinnedContainer.setOnClickListener(new PinnedTabClickListener(this, pinnedHolder));
        } else {
            // With an empty list the whole strip is hidden.
            setVisibility(View.GONE);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setViewPager(final ViewPager pager) {
        // Throws IllegalStateException if the pager has no adapter. Otherwise it registers for
        // page changes and syncs the selection after the next layout pass.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = pager;
        pager.addOnPageChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the sync to the pager's current item
                // runs on one layout pass only.
                SeckillTabViewV2.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SeckillTabViewV2.this.pageIndex = pager.getCurrentItem();
                SeckillTabViewV2.this.selectTab(SeckillTabViewV2.this.pageIndex);
            }
        });
    }
}

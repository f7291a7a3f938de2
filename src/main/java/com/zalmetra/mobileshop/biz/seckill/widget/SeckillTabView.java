/*
 * Draws a horizontally scrolling row of tabs, one per SeckillGroup, and keeps it in step with a
 * ViewPager. setData builds the tab views from the groups and a theme color and stores a TabHolder
 * in each view's tag. selectTab then restyles every tab by comparing that holder's position with
 * currentPosition. As the pager's page-change listener, the view selects and scrolls to the new
 * tab and then tells the OnTabChangeListener. setViewPager needs a pager that already has an
 * adapter, and it selects the pager's current page on the next layout.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;

import java.util.ArrayList;
import java.util.List;

import app.drawable.StateDrawableBuilder;
import app.util3.ViewUtils;
import text.StringUtils;

public class SeckillTabView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    static {
        Color.parseColor("#eeeeee");
    }

    /**
     * Index of the selected tab. setData keeps it while it is still below the new tab count.
     */
    int currentPosition;
    private OnTabChangeListener tabChangeListener;
    private LinearLayout tabContainer;
    private StateDrawableBuilder selectedBackground;
    /**
     * Last target passed to smoothScrollTo, so a selection with the same target does not scroll
     * again.
     */
    private int lastScrollX;
    ViewPager viewPager;
    private List<SeckillGroup> groups;
    private UIColor uiColor;
    private int tabCount;
    /**
     * The page last reported by onPageScrolled, or read from the pager on the first layout.
     */
    int scrollPosition;

    public interface OnTabChangeListener {
        void onTabSelected(int position);
    }

    /**
     * Views of one tab, stored in that tab's tag so selectTab can reach them through
     * tabContainer's children.
     */
    class TabHolder {
        TextView timeText;
        TextView statusText;
        View contentView;
        View indicator;
        int position;

        TabHolder() {
        }
    }

    public SeckillTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentPosition = 0;
        this.lastScrollX = 0;
        this.scrollPosition = 0;
        this.tabCount = 0;
        this.groups = new ArrayList<>();
        setHorizontalScrollBarEnabled(false);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.tabContainer, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * The selected tab gets white time text, status text in the theme color on a white rounded
     * background, and content filled from selectedBackground; every other tab goes back to
     * transparent and gray. A position with no tab leaves all tabs unselected. Tabs exist only
     * after setData, so uiColor and selectedBackground are set whenever the loop runs.
     */
    public void selectTab(int position) {
        this.currentPosition = position;
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            TabHolder holder = (TabHolder) this.tabContainer.getChildAt(i).getTag();
            if (holder.position == this.currentPosition) {
                holder.timeText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorWhite));
                holder.statusText.setTextColor(this.uiColor.argb);
                holder.contentView.setBackground(this.selectedBackground.build());
                holder.statusText.setBackgroundResource(R.drawable.bg_white_round15dp);
            } else {
                holder.contentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                holder.timeText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                holder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
                holder.statusText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        }
    }

    /**
     * Rebuilds all tabs. An empty list hides the view and leaves currentPosition as it was;
     * otherwise currentPosition is kept, or reset to 0 when it no longer fits.
     */
    public void setData(List<SeckillGroup> groups, UIColor uiColor) {
        this.groups = groups;
        this.uiColor = uiColor;
        int cornerRadius = ViewUtils.dpToPxOrZero(getContext(), 6);
        this.selectedBackground = new StateDrawableBuilder(this.uiColor.argb, 0, 0, new float[]{(float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        this.tabContainer.removeAllViews();
        this.tabCount = this.groups.size();
        if (this.groups.size() > 0) {
            setVisibility(View.VISIBLE);
            // At most about 5.3 tabs fit on the screen at once.
            int tabWidth = (int) (((float) ViewUtils.getScreenWidth(getContext())) / (this.groups.size() > 5 ? 5.3f : (float) this.groups.size()));
            for (int i = 0; i < this.tabCount; i++) {
                SeckillGroup seckillGroup = this.groups.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.seckill_tab_item, this.tabContainer, false);
                TabHolder holder = new TabHolder();
                holder.timeText = (TextView) view.findViewById(R.id.seckill_tab_time);
                holder.statusText = (TextView) view.findViewById(R.id.seckill_tab_status);
                holder.contentView = view.findViewById(R.id.seckill_tab_content);
                holder.indicator = view.findViewById(R.id.bottom_indicator);
                holder.position = i;
                view.setTag(holder);
                holder.timeText.setText(seckillGroup.title);
                TextView textView = holder.statusText;
                String status = "";
                // A non-empty mainTitle wins over the status text; a status other than 1, 2 or 3
                // leaves the text empty.
                if (!StringUtils.isEmpty(seckillGroup.mainTitle)) {
                    status = seckillGroup.mainTitle;
                } else if (seckillGroup.status == 1) {
                    status = getResources().getString(R.string.seckill_status_not_start);
                } else if (seckillGroup.status == 2) {
                    status = getResources().getString(R.string.seckill_status_starting);
                } else if (seckillGroup.status == 3) {
                    status = getResources().getString(R.string.seckill_status_end);
                }
                textView.setText(status);
                holder.indicator.setBackgroundColor(this.uiColor.argb);
                view.setOnClickListener(new SeckillTabClickListener(this));
                view.setTag(holder);
                this.tabContainer.addView(view, new LinearLayout.LayoutParams(tabWidth, -1));
            }
            if (this.currentPosition >= this.tabCount) {
                this.currentPosition = 0;
            }
            selectTab(this.currentPosition);
            return;
        }
        setVisibility(View.GONE);
    }

    /**
     * Throws IndexOutOfBoundsException when there are no groups, which is the case before setData
     * or after an empty list.
     */
    public SeckillGroup getCurrentGroup() {
        return this.groups.get(this.currentPosition);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Records the page being scrolled and redraws; returns early when no tab exists at that index.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.scrollPosition = position;
        View childAt = this.tabContainer.getChildAt(position);
        if (childAt == null) {
            return;
        }
        childAt.getWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childAt.getLayoutParams();
        invalidate();
    }

    /**
     * Selects the tab, scrolls so the tab to its left starts at the view's left edge, then gives
     * the listener the new currentPosition.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        position = this.currentPosition;
        if (this.tabCount != 0) {
            View childAt = this.tabContainer.getChildAt(position);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            if (layoutParams != null) {
                // Example: with 200 px tabs, no padding or margin and page 3 selected, left 600
                // minus width 200 gives 400, which is where the tab at index 2 begins.
                int scrollBy = (childAt.getLeft() - this.tabContainer.getPaddingLeft()) - layoutParams.leftMargin;
                scrollBy -= childAt.getWidth();
                if (scrollBy != this.lastScrollX) {
                    this.lastScrollX = scrollBy;
                    smoothScrollTo(scrollBy, 0);
                }
            }
        }
        if (this.tabChangeListener != null) {
            this.tabChangeListener.onTabSelected(this.currentPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Throws IllegalStateException for a pager without an adapter. The layout listener removes
     * itself on its first call, so the pager's current page is selected only once. That path
     * neither scrolls nor calls the tab-change listener.
     */
    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = pager;
        pager.addOnPageChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SeckillTabView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SeckillTabView.this.scrollPosition = pager.getCurrentItem();
                SeckillTabView.this.selectTab(SeckillTabView.this.scrollPosition);
            }
        });
    }
}

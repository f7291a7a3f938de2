/*
 * Draws a TabModule as a row of tabs, each with an upper and a lower text and an indicator, and
 * reports taps to the change listener. Tab views are rebuilt only when the tab count changes;
 * every render rebinds texts, sizes and colors, marks the tab at selectedIndex, then calls
 * applyRatio. The click listener writes the tapped index into the module's selectedIndex before
 * calling onModuleClick, so a later render shows that tab as selected.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.home.block.TabModule;
import com.zalmetra.mobileshop.R;
import app.card.PageCard;

public class TabListModuleView extends ModuleView {
    private TabModule data;
    /**
     * Number of tab views now in tabContainer; starts at 0, so a module with no upTexts builds
     * nothing.
     */
    private int tabCount;
    private LinearLayout tabContainer;
    /**
     * Taps are ignored entirely when no change listener is set, including the selectedIndex
     * update.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TabListModuleView.this.changeListener != null) {
                TabHolder holder = (TabHolder) v.getTag();
                // Only the module's state changes here; nothing is redrawn until the next render.
                if (holder.index != TabListModuleView.this.data.selectedIndex) {
                    TabListModuleView.this.data.selectedIndex = holder.index;
                }
                TabListModuleView.this.changeListener.onModuleClick(TabListModuleView.this.data, holder.index);
            }
        }
    };

    public TabListModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard moduleData) {
        TabModule tabModule = (TabModule) moduleData;
        // The count comes from upTexts; downTexts is read with the same indices below, so it needs
        // at least as many entries.
        int count = tabModule.upTexts.size();
        // Views are reused when the count is unchanged: going from 3 to 3 tabs keeps them, while 3
        // to 4 rebuilds all four.
        if (this.tabCount != count) {
            this.tabCount = count;
            this.tabContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < this.tabCount; i++) {
                // attachToRoot is false so the view gets the container's layout params but is
                // added explicitly below, after its tag and listener are set.
                View childview = inflater.inflate(R.layout.module_magnet_tab_item, this.tabContainer, false);
                TabHolder holder = new TabHolder();
                holder.title = (TextView) childview.findViewById(R.id.module_magnet_tab_title);
                holder.subtitle = (TextView) childview.findViewById(R.id.module_magnet_tab_subtitle);
                holder.indicator = childview.findViewById(R.id.module_magnet_tab_indicator);
                holder.index = i;
                childview.setTag(holder);
                childview.setOnClickListener(this.tabClickListener);
                this.tabContainer.addView(childview);
            }
        }
        this.data = tabModule;
        if (tabModule.bgColor != null) {
            this.tabContainer.setBackgroundColor(tabModule.bgColor.argb);
        } else {
            // -1 as ARGB is opaque white.
            this.tabContainer.setBackgroundColor(-1);
        }
        for (int i = 0; i < this.tabCount; i++) {
            View childview = this.tabContainer.getChildAt(i);
            TabHolder holder = (TabHolder) childview.getTag();
            String topTitle = this.data.upTexts.get(i);
            String bottomTitle = this.data.downTexts.get(i);
            holder.subtitle.setText(bottomTitle);
            holder.title.setText(topTitle);
            // singleLine hides the upper text, leaving only the lower one.
            if (this.data.singleLine) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
            }
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; a size of zero or less falls back to 10 dp
            // for the upper text and 12 dp for the lower.
            if (this.data.upTextSize > 0) {
                holder.title.setTextSize(1, this.data.upTextSize);
            } else {
                holder.title.setTextSize(1, 10.0f);
            }
            if (this.data.downTextSize > 0) {
                holder.subtitle.setTextSize(1, this.data.downTextSize);
            } else {
                holder.subtitle.setTextSize(1, 12.0f);
            }
            // The selected tab uses one color for both texts and its indicator, textColorSelected
            // or R.color.Red, and is the only tab whose indicator is visible.
            if (i == this.data.selectedIndex) {
                if (this.data.textColorSelected != null) {
                    holder.subtitle.setTextColor(this.data.textColorSelected.argb);
                    holder.title.setTextColor(this.data.textColorSelected.argb);
                    holder.indicator.setBackgroundColor(this.data.textColorSelected.argb);
                } else {
                    int color = ContextCompat.getColor(getContext(), R.color.Red);
                    holder.subtitle.setTextColor(color);
                    holder.title.setTextColor(color);
                    holder.indicator.setBackgroundColor(color);
                }
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                // Unselected tabs still get an indicator color, so it is right if the tab later
                // becomes selected, but the indicator stays GONE.
                if (this.data.textColor != null) {
                    holder.subtitle.setTextColor(this.data.textColor.argb);
                    holder.title.setTextColor(this.data.textColor.argb);
                    holder.indicator.setBackgroundColor(this.data.textColor.argb);
                } else {
                    int color = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
                    holder.subtitle.setTextColor(color);
                    holder.title.setTextColor(color);
                    holder.indicator.setBackgroundColor(color);
                }
                holder.indicator.setVisibility(View.GONE);
            }
        }
        applyRatio();
    }

    private class TabHolder {
        int index;
        View indicator;
        TextView subtitle;
        TextView title;

        private TabHolder() {
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        this.tabContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        container.addView(this.tabContainer, params);
    }
}

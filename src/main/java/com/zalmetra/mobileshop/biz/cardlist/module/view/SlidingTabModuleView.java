/*
 * Renders a TabBarModule as a SlidingTabStrip of text tabs with an optional bottom divider, and
 * passes tab selection on to analytics and the module's change listener. createContentView
 * inflates the layout and configures the strip once; renderModule then applies colors, bold style,
 * a fixed text size, the tab texts, the saved scroll position and the selected index. The module
 * is kept in data, which the strip callbacks use to resolve a tapped index and to store the latest
 * scroll position.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.home.block.TabBarModule;
import app.goods3.GoodsCategory;
import com.zalmetra.component.ui.view.SlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import dimen.DimenUtils;
import app.card.PageCard;

public class SlidingTabModuleView extends ModuleView {
    private TabBarModule data;
    private View backgroundView;
    /**
     * Shown only when the module's showBottomLine is true, otherwise GONE.
     */
    private View dividerLine;
    private SlidingTabStrip tabStrip;

    public SlidingTabModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard moduleData) {
        TabBarModule tabBarModule = (TabBarModule) moduleData;
        if (tabBarModule.bgColor != null) {
            this.backgroundView.setBackgroundColor(tabBarModule.bgColor.argb);
        } else {
            this.backgroundView.setBackgroundColor(-1);
        }
        if (tabBarModule.selectedBgColor != null) {
            this.tabStrip.setTabSelectedBgColor(tabBarModule.selectedBgColor.argb);
        } else {
            this.tabStrip.setTabSelectedBgColor(0);
        }
        this.tabStrip.setIsSelectBold(tabBarModule.selectedBold);
        // With no selectedTextColor, neither the selected text color nor the indicator color is
        // touched, so the strip keeps its earlier values.
        if (tabBarModule.selectedTextColor != null) {
            this.tabStrip.setSelectTextColor(tabBarModule.selectedTextColor.argb);
            // The indicator takes the selected text color when showBottomLine is true, otherwise
            // 0, which is transparent.
            this.tabStrip.setIndicatorColor(tabBarModule.showBottomLine ? tabBarModule.selectedTextColor.argb : 0);
        }
        if (tabBarModule.textColor != null) {
            this.tabStrip.setTextColor(tabBarModule.textColor.argb);
        }
        // Text size is fixed at 14 dp converted to pixels here, not taken from the module.
        this.tabStrip.setTextSize(DimenUtils.dpToPxOrZero(getContext(), 14));
        // spacing carries the last scroll position saved by onTabScrolled, so repopulating keeps
        // the strip where the user left it.
        this.tabStrip.populateTabs(tabBarModule.texts, tabBarModule.spacing, tabBarModule.getSelectedIndex());
        this.dividerLine.setVisibility(tabBarModule.showBottomLine ? View.VISIBLE : View.GONE);
        this.data = tabBarModule;
    }

    @Override
    public void createContentView(FrameLayout container) {
        View rootView = FrameLayout.inflate(getContext(), R.layout.module_magnet_page_tab, container);
        this.backgroundView = findViewById(R.id.root_view);
        this.dividerLine = rootView.findViewById(R.id.bottom_divider_line);
        SlidingTabStrip slidingTabStrip = (SlidingTabStrip) rootView.findViewById(R.id.slidingTab);
        this.tabStrip = slidingTabStrip;
        // Strip options that do not depend on module data are set once here rather than on every
        // render.
        slidingTabStrip.setIndicatorAlignBottom(true);
        this.tabStrip.setUnderlineHeight(0);
        this.tabStrip.setAutoExpand(true);
        this.tabStrip.setOnTabChangeListener(new SlidingTabStrip.OnTabChangeListener() {
            @Override
            public void onTabSelected(int tabIndex) {
                // The tapped index becomes a GoodsCategory through the stored module; its key is
                // logged before the change listener is told.
                GoodsCategory category = SlidingTabModuleView.this.data.selectPage(tabIndex);
                Analysis.trackPageView(category.key, null);
                if (SlidingTabModuleView.this.changeListener != null) {
                    SlidingTabModuleView.this.changeListener.onModuleItemEvent(SlidingTabModuleView.this.module, category);
                }
            }

            @Override
            public void onTabScrolled(int scroll) {
                // Saved into the module so the next populateTabs call restores this scroll
                // position.
                SlidingTabModuleView.this.data.spacing = scroll;
            }
        });
    }
}

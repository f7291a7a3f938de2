/*
 * Renders a TabBarModule as a MagnetTabView tab bar and passes tab selection on to analytics and
 * the module's change listener. createContentView inflates the layout, caches the background and
 * tab views, and wires the tab listener, so it must run before renderModule. renderModule copies
 * colors, text styles, sizes, menu items, scroll offset and selection into the tab view, then
 * keeps the module in data. The tab callbacks read and write that same module, so scroll offsets
 * saved there are restored on the next render.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.home.block.TabBarModule;
import app.goods3.GoodsCategory;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.cardlist.module.widget.MagnetTabView;
import app.card.PageCard;

public class MagnetNavigationModuleView extends ModuleView {
    /**
     * Module from the last render; tab callbacks read it to pick the category and write scroll
     * offsets back into it.
     */
    private TabBarModule data;
    private View backgroundView;
    private MagnetTabView tabView;

    public MagnetNavigationModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard moduleData) {
        TabBarModule tabBarModule = (TabBarModule) moduleData;
        // A missing bgColor falls back to -1, which as ARGB is opaque white; the same fallback is
        // repeated for the tab view further down.
        if (tabBarModule.bgColor != null) {
            this.backgroundView.setBackgroundColor(tabBarModule.bgColor.argb);
        } else {
            this.backgroundView.setBackgroundColor(-1);
        }
        // 0 is fully transparent, so without selectedBgColor the selected tab gets no fill.
        if (tabBarModule.selectedBgColor != null) {
            this.tabView.setTabSelectedBgColor(tabBarModule.selectedBgColor.argb);
        } else {
            this.tabView.setTabSelectedBgColor(0);
        }
        this.tabView.setIndicatorVisible(tabBarModule.showBottomLine);
        this.tabView.setSelectedBold(tabBarModule.selectedBold);
        this.tabView.setSelectTextColor(tabBarModule.selectedTextColor.argb);
        this.tabView.setTextColor(tabBarModule.textColor.argb);
        this.tabView.setTextSize(tabBarModule.textSize);
        this.tabView.setTextSizeSelect(tabBarModule.selectedTextSize);
        this.tabView.setTextAreaHeight(tabBarModule.textAreaHeight);
        // The last argument is textAreaHeight only when allTextPresent is true, otherwise 0; the
        // available width comes from getModuleViewWidth().
        this.tabView.setData(tabBarModule.menuItems, getModuleViewWidth(), tabBarModule.iconRatio, tabBarModule.allTextPresent ? tabBarModule.textAreaHeight : 0);
        // Restores the offset that onScroll saved into spacing, so a re-bound module keeps its
        // scroll position.
        this.tabView.setScrollOffset(tabBarModule.spacing);
        // Selection is applied after setData so the index refers to the menu items just set.
        this.tabView.setCurrentItem(tabBarModule.getSelectedIndex());
        if (tabBarModule.bgColor != null) {
            this.tabView.setBackgroundColor(tabBarModule.bgColor.argb);
        } else {
            this.tabView.setBackgroundColor(-1);
        }
        this.data = tabBarModule;
    }

    @Override
    public void createContentView(FrameLayout container) {
        View rootView = FrameLayout.inflate(getContext(), R.layout.module_magnet_navigationv2, container);
        this.backgroundView = findViewById(R.id.root_view);
        this.tabView = (MagnetTabView) rootView.findViewById(R.id.tabView);
        this.tabView.setOnTabChangeListener(new MagnetTabView.OnTabChangeListener() {
            @Override
            public void onTabSelected(int idx) {
                // The index becomes a GoodsCategory through the stored module; its key is logged
                // as a page view before the module listener hears of it.
                GoodsCategory category = MagnetNavigationModuleView.this.data.selectPage(idx);
                Analysis.trackPageView(category.key, null);
                if (MagnetNavigationModuleView.this.changeListener != null) {
                    MagnetNavigationModuleView.this.changeListener.onModuleItemEvent(MagnetNavigationModuleView.this.module, category);
                }
            }

            @Override
            public void onScroll(int offset) {
                // Stores the scroll offset in the module so renderModule can feed it back through
                // setScrollOffset.
                MagnetNavigationModuleView.this.data.spacing = offset;
            }
        });
    }
}

/*
 * Lays out navigation items as equal-width cells in an 80 dp high horizontal LinearLayout.
 * renderModule inflates item views again only when the item count changes, and otherwise rebinds
 * the existing children. Each child carries a holder tag with its index, and one shared click
 * listener looks up the item at that index in the last rendered data. updateTimeRange tracks each
 * item's action.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import app.home.block.NavigationData;
import app.card.PageCard;
import dimen.DimenUtils;
import json.model.ImageTextLink;
import app.click.SchemeRouter;
import exposure.ExposureTracker;

public class NavigationModuleView extends ModuleView {

    private LinearLayout container;
    private int count;
    private NavigationData data;

    public NavigationModuleView(Context context) {
        super(context, null);
    }

    private LinearLayout.LayoutParams getParams() {
        // Zero width with weight 1 splits the row evenly, and -1 is MATCH_PARENT height; for
        // example, 4 items in 360 px get 90 px each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1;
        return params;
    }

    @Override
    public void updateTimeRange(long start, long end) {
        for (ImageTextLink link : data.navigationItems) {
            ExposureTracker.track(link.action, module.type, start, end);
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        this.container = new LinearLayout(getContext());
        this.container.setGravity(Gravity.CENTER_VERTICAL);
        // Full width (-1 is MATCH_PARENT) and a fixed 80 dp height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, DimenUtils.dpToPx(getContext(), 80));
        container.addView(this.container, params);
    }

    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NavigationItemHolder holder = (NavigationItemHolder) v.getTag();
            // Reads this.data at click time, so after a new card with the same count the same
            // child opens the new item at its index.
            ImageTextLink link = NavigationModuleView.this.data.navigationItems.get(holder.index);
            SchemeRouter.openLinkWithSource(NavigationModuleView.this.getContext(), link.action, NavigationModuleView.this.data.extraParams);
        }
    };

    @Override
    public void renderModule(PageCard cardModule) {
        NavigationData data = (NavigationData) cardModule;
        int oldCount = this.count;
        this.count = data.navigationItems.size();
        // Children are reused when the count is unchanged, and their holder indexes stay valid
        // because they are just positions 0 to count - 1; count starts at 0, so an empty first
        // card inflates nothing.
        if (oldCount != this.count) {
            container.removeAllViews();
            for (int i = 0; i < this.count; i++) {
                View item = FrameLayout.inflate(getContext(), R.layout.module_navigation_item, null);
                NavigationItemHolder holder = new NavigationItemHolder();
                holder.iconView = (NetImageView) item.findViewById(R.id.module_navigation_image);
                holder.nameText = (TextView) item.findViewById(R.id.module_navigation_text);
                holder.index = i;
                item.setTag(holder);
                item.setOnClickListener(itemClickListener);
                container.addView(item, getParams());
            }
        }
        // Stored before binding so that clicks and exposure tracking use the current card.
        this.data = data;
        for (int i = 0; i < this.count; i++) {
            View item = container.getChildAt(i);
            NavigationItemHolder holder = (NavigationItemHolder) item.getTag();
            ImageTextLink x = data.navigationItems.get(i);
            holder.nameText.setText(x.title);
            holder.iconView.setGifUrl(x.img);
        }
    }

    private class NavigationItemHolder {
        int index;
        TextView nameText;
        NetImageView iconView;
    }
}

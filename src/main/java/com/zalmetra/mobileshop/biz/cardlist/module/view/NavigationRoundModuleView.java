/*
 * Shows up to three navigation shortcuts, each an icon and a title, in one evenly divided row.
 * Tapping an item opens its action link, and exposure is reported for the module's items.
 * createContentView builds the three slots once and tags each with a holder that records its slot
 * index. renderModule stores the card and fills the slots in order. The shared click listener and
 * updateTimeRange both read the stored data, so they depend on an earlier render.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.block.NavigationData;
import app.card.PageCard;
import app.click.SchemeRouter;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import exposure.ExposureTracker;
import json.model.ImageTextLink;
import dimen.DimenUtils;

import java.util.Iterator;

public class NavigationRoundModuleView extends ModuleView {
    private LinearLayout container;
    private NavigationData data;
    /**
     * Fixed number of slots built in createContentView; items past this count are never displayed.
     */
    private int itemCount = 3;

    /**
     * Width 0 with weight 1 and MATCH_PARENT height gives every slot an equal share of the row,
     * whatever its content.
     */
    private LinearLayout.LayoutParams getParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1.0f;
        return layoutParams;
    }

    public NavigationRoundModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long begin, long end) {
        // Tracks every item in the data, including any beyond the three displayed slots, each with
        // the same begin and end time.
        Iterator<ImageTextLink> it = this.data.items.iterator();
        while (it.hasNext()) {
            ImageTextLink navigation = it.next();
            ExposureTracker.track(navigation.action, this.data.cardId, begin, end);
        }
    }

    @Override
    public void renderModule(PageCard info) {
        this.data = (NavigationData) info;
        for (int i = 0; i < this.itemCount; i++) {
            View childView = this.container.getChildAt(i);
            // The holder was attached as the tag in createContentView, so every slot has one.
            NavigationItemHolder holder = (NavigationItemHolder) childView.getTag();
            if (i < this.data.items.size()) {
                ImageTextLink navigation = this.data.items.get(i);
                childView.setVisibility(View.VISIBLE);
                holder.titleView.setText(navigation.title);
                holder.icon.setGifUrl(navigation.img);
            } else {
                // An unused slot is INVISIBLE: it keeps its weighted space, so the filled
                // slots do not widen.
                childView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class NavigationItemHolder {
        int index;
        NetImageView icon;
        TextView titleView;

        private NavigationItemHolder() {
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        this.container = new LinearLayout(getContext());
        this.container.setGravity(Gravity.CENTER_VERTICAL);
        // The row is MATCH_PARENT wide and 50dp high, inset 15dp on each side and 10dp at the
        // bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, DimenUtils.dpToPxOrZero(getContext(), 50));
        params.leftMargin = DimenUtils.dpToPxOrZero(getContext(), 15);
        params.rightMargin = params.leftMargin;
        params.bottomMargin = DimenUtils.dpToPxOrZero(getContext(), 10);
        container.addView(this.container, params);
        this.container.removeAllViews();
        for (int i = 0; i < this.itemCount; i++) {
            View item = inflate(getContext(), R.layout.module_navigation_round_item, null);
            NavigationItemHolder holder = new NavigationItemHolder();
            holder.icon = (NetImageView) item.findViewById(R.id.module_navigation_image);
            holder.titleView = (TextView) item.findViewById(R.id.module_navigation_text);
            holder.index = i;
            item.setTag(holder);
            item.setOnClickListener(this.itemClickListener);
            LinearLayout.LayoutParams itemParams = getParams();
            // Only the gaps between slots get a 10dp right margin and the last slot gets none, so
            // three slots have two gaps.
            if (i < this.itemCount - 1) {
                itemParams.rightMargin = DimenUtils.dpToPxOrZero(getContext(), 10);
            }
            this.container.addView(item, itemParams);
        }
    }
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NavigationItemHolder holder = (NavigationItemHolder) v.getTag();
            // holder.index equals the slot position, and only slots below the item count are
            // visible and can take taps, so the index always maps to an existing item.
            ImageTextLink item = NavigationRoundModuleView.this.data.items.get(holder.index);
            SchemeRouter.openLinkWithSource(NavigationRoundModuleView.this.getContext(), item.action, NavigationRoundModuleView.this.data.extraParams);
        }
    };
}

/*
 * Shows up to three recommended goods in one horizontal row built from a PriceListModule.
 * renderModule rebuilds the column views only on the first render or when the divider setting
 * changes. It then fills each column from the item at the column's stored position and hides
 * columns that have no item. Each column carries a holder in its tag, which the shared click
 * listener reads to open that item's action. Exposure is reported only for the first columnCount
 * items, the ones that can appear.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.goods3.RecommendGoods;
import app.card.PageCard;
import app.home.block.PriceListModule;
import app.security.TextSpans;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;
import exposure.ExposureTracker;

public class RecommendModuleView extends ModuleView {
    private LinearLayout itemsLayout;
    /**
     * Fixed at 3 by the constructor. It bounds both the number of columns built and the number of
     * items reported for exposure.
     */
    private int columnCount;
    private OnClickListener itemClickListener;

    /**
     * Package-visible because RecommendItemClickListener reads items and extraParams from it. It
     * is null until the first render.
     */
    PriceListModule data;

    public RecommendModuleView(Context context) {
        super(context, null);
        this.columnCount = 3;
    }

    @Override
    public void updateTimeRange(long timeStart, long duration) {
        // The loop stops at the shorter of the item list and the column count: 5 items report 3,
        // and 2 items report 2.
        for (int i = 0; i < this.data.items.size() && i < this.columnCount; i++) {
            RecommendGoods goods = this.data.items.get(i);
            ExposureTracker.reportExposure(goods.action, this.module.cardId, timeStart, duration);
        }
    }

    @Override
    public void renderModule(PageCard module) {
        PriceListModule m = (PriceListModule) module;
        // This is computed before data is replaced, so it compares against the previous module.
        // Changes other than the divider setting reuse the existing views and are only rebound
        // below.
        boolean refresh = this.data == null || m.showDivider != this.data.showDivider;
        this.data = m;
        int i;
        View item;
        RecommendViewHolder holder;
        int itemWidth;
        if (refresh) {
            this.itemsLayout.removeAllViews();
            for (i = 0; i < this.columnCount; i++) {
                // The item is inflated without a parent, and its layout params are supplied when
                // it is added to the row.
                item = FrameLayout.inflate(getContext(), R.layout.module_recommend_item, null);
                holder = new RecommendViewHolder();
                holder.goodsImage = item.findViewById(R.id.module_recommend_goods_image);
                holder.titleView = item.findViewById(R.id.module_recommend_title);
                holder.subTitleView = item.findViewById(R.id.module_recommend_sub_title);
                holder.decorImage = item.findViewById(R.id.module_recommend_decor_image);
                holder.priceView = item.findViewById(R.id.module_recommend_price);
                // position holds the item index, not the child index. With dividers the children
                // run column, line, column, so the two indexes differ.
                holder.position = i;
                item.setTag(holder);
                // The listener is created once and reused by every column and by every later
                // rebuild.
                if (this.itemClickListener == null) {
                    this.itemClickListener = new RecommendItemClickListener(this);
                }
                item.setOnClickListener(this.itemClickListener);
                // A 1 px wide, full-height line goes before every column except the first, so 3
                // columns get 2 lines.
                if (i > 0 && this.data.showDivider) {
                    View line = new View(getContext());
                    LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(1, -1);
                    line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    this.itemsLayout.addView(line, lineLayout);
                }
                // With dividers, the width drops by one pixel per gap between columns. For example,
                // 1080 px and 3 columns give 1078 / 3 = 359 px per column.
                itemWidth = getModuleViewWidth();
                if (this.data.showDivider) {
                    itemWidth -= this.columnCount - 1;
                }
                // A height of -2 is WRAP_CONTENT. Integer division drops the remainder, so a few
                // pixels of the width may go unused.
                this.itemsLayout.addView(item, new LinearLayout.LayoutParams(itemWidth / this.columnCount, -2));
            }
        }
        int childCount = this.itemsLayout.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            item = this.itemsLayout.getChildAt(childIndex);
            holder = (RecommendViewHolder) item.getTag();
            // Divider lines carry no tag, and this check skips them.
            if (holder != null) {
                // Columns past the end of the item list become INVISIBLE rather than GONE, so they
                // keep their width and the other columns stay in place. With 2 items, only the
                // third column is hidden.
                if (this.data.items.size() > holder.position) {
                    RecommendGoods goods = this.data.items.get(holder.position);
                    // An empty URL clears whatever image the reused column already had.
                    if (!TextUtils.isEmpty(goods.icon)) {
                        holder.decorImage.setImageURI(Uri.parse(goods.icon));
                    } else {
                        holder.decorImage.setImageURI((Uri) null);
                    }
                    if (!TextUtils.isEmpty(goods.img)) {
                        holder.goodsImage.setImageURI(Uri.parse(goods.img));
                    } else {
                        holder.goodsImage.setImageURI((Uri) null);
                    }
                    holder.titleView.setText(goods.title);
                    holder.titleView.setTextColor(goods.titleFontColor);
                    holder.subTitleView.setText(goods.subTitle);
                    holder.subTitleView.setTextColor(goods.subTitleFontColor);
                    holder.priceView.setText(TextSpans.toPlainText(goods.price));
                    if (this.data.priceColor != null) {
                        holder.priceView.setTextColor(this.data.priceColor.argb);
                    } else {
                        // When the module has no price color, a resource color is used, resolved
                        // through the application context.
                        holder.priceView.setTextColor(ContextCompat.getColor(ZalmetraApp.getApplication(), R.color.TextColorGrayDark));
                    }
                    // The price view is hidden when the price text is empty.
                    holder.priceView.setVisibility(TextUtils.isEmpty(goods.price) ? View.GONE : View.VISIBLE);
                    item.setVisibility(View.VISIBLE);
                } else {
                    item.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        // A LinearLayout is horizontal by default, so the columns are laid out side by side across
        // the full container.
        this.itemsLayout = new LinearLayout(getContext());
        container.addView(this.itemsLayout, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Holds the views of one column plus the index of the item that column shows.
     */
    class RecommendViewHolder {
        SimpleDraweeView decorImage;
        SimpleDraweeView goodsImage;
        int position;
        TextView priceView;
        TextView subTitleView;
        TextView titleView;
    }
}

/*
 * Lays out up to three goods in equal-width columns, each with image, name and price, and reports
 * exposure for every goods action. renderModule builds the columns once, on the first call while
 * the container is empty. On every call it then rebinds each column from goodsList, using the
 * index stored in the column's tag. One GoodsItemClickListener instance is shared by all columns.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import app.card.PageCard;
import app.home.block.GoodsListData;
import app.security.TextSpans;
import exposure.ExposureTracker;

public class ThreeGoodsModuleView extends ModuleView {
    private LinearLayout goodsContainer;
    GoodsListData data;
    /**
     * Sets both how many columns are built and the divisor for the column width.
     */
    private int columnCount = 3;
    private View.OnClickListener clickListener;

    public ThreeGoodsModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long timeEnter, long timeLeave) {
        for (SimpleGoods goods : data.goodsList) {
            ExposureTracker.track(goods.action, module.type, timeEnter, timeLeave);
        }
    }

    @Override
    public void renderModule(PageCard module) {
        // Columns are built only when the container has no children, so later renders reuse them.
        boolean addView = goodsContainer.getChildCount() == 0;
        data = (GoodsListData) module;
        if (addView) {
            goodsContainer.removeAllViews();
            for (int i = 0; i < columnCount; i++) {
                View itemView = FrameLayout.inflate(getContext(), R.layout.module_goods_three_item, null);
                GoodsHolder holder = new GoodsHolder();
                holder.imageView = (SimpleDraweeView) itemView.findViewById(R.id.module_three_goods_image);
                holder.nameView = (TextView) itemView.findViewById(R.id.module_three_goods_name);
                holder.priceView = (TextView) itemView.findViewById(R.id.module_three_goods_price);
                holder.index = i;
                itemView.setTag(holder);
                if (clickListener == null) {
                    clickListener = new GoodsItemClickListener(this);
                }
                itemView.setOnClickListener(clickListener);
                // Width is fixed when the columns are built; a module width of 900 px gives 300 px
                // per column, and height wraps content.
                int columnWidth = getModuleViewWidth() / columnCount;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, -2);
                goodsContainer.addView(itemView, layoutParams);
            }
        }
        int count = goodsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = goodsContainer.getChildAt(i);
            GoodsHolder holder = (GoodsHolder) childView.getTag();
            if (holder != null) {
                // Columns beyond the list size are made INVISIBLE, which keeps their width. With
                // two goods, column 2 is hidden and columns 0 and 1 stay in place.
                if (data.goodsList.size() > holder.index) {
                    ModuleGoods goods = data.goodsList.get(holder.index);
                    // An empty image URL clears whatever image the reused view already had.
                    if (!TextUtils.isEmpty(goods.photo.image)) {
                        holder.imageView.setImageURI(Uri.parse(goods.photo.image));
                    } else {
                        holder.imageView.setImageURI((Uri) null);
                    }
                    holder.nameView.setText(goods.goodsName);
                    holder.priceView.setText(TextSpans.toPlainText(goods.finalPrice));
                    childView.setVisibility(View.VISIBLE);
                } else {
                    childView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Holds a column's views plus the column index that maps it to a position in goodsList.
     */
    class GoodsHolder {
        int index;
        SimpleDraweeView imageView;
        TextView nameView;
        TextView priceView;

        GoodsHolder() {
        }
    }

    @Override
    public void createContentView(FrameLayout contentLayout) {
        goodsContainer = new LinearLayout(getContext());
        // The container fills the content layout in both directions.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        contentLayout.addView(goodsContainer, lp);
    }
}

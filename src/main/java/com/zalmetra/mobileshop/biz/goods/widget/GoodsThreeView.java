/*
 * Inflates a three-slot goods row and keeps its top and bottom dividers, whose visibility callers
 * set. The constructor builds an ItemHolder for slots 0, 1 and 2. Each holder looks up its slot's
 * views by id from parallel arrays indexed by slot, sets a click listener on the slot view and
 * stores itself as that view's tag. The holders are not kept in fields and stay reachable only
 * through those tags.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;

import java.util.Objects;

@Deprecated
public class GoodsThreeView extends FrameLayout {

    private View dividerUp;

    private View dividerDown;

    private View container;

    private class ItemHolder {

        /**
         * Each id array lists the three slots' ids in slot order, so index i picks slot i's view.
         */
        private int[] imageIds;

        private int[] nameIds;

        private int[] aliasNameIds;

        private int[] activityImageIds;

        private int[] typeIds;

        private int[] infoIds;

        private int[] shopPriceIds;

        private int[] activityPriceIds;

        private int[] discountIds;

        private int[] marketPriceIds;

        private int[] statusIds;

        private View itemView;

        /**
         * i must be 0, 1 or 2, since every id array has three entries; any other value throws
         * ArrayIndexOutOfBoundsException. Example: i = 1 picks goods_item_2, goods_item_image_2
         * and so on.
         */
        public ItemHolder(int i) {
            this.imageIds = new int[]{R.id.goods_item_image_1, R.id.goods_item_image_2, R.id.goods_item_image_3};
            this.nameIds = new int[]{R.id.goods_item_name_1, R.id.goods_item_name_2, R.id.goods_item_name_3};
            this.aliasNameIds = new int[]{R.id.goods_item_alias_name_1, R.id.goods_item_alias_name_2, R.id.goods_item_alias_name_3};
            this.activityImageIds = new int[]{R.id.goods_item_activity_image_1, R.id.goods_item_activity_image_2, R.id.goods_item_activity_image_3};
            this.typeIds = new int[]{R.id.goods_item_type_1, R.id.goods_item_type_2, R.id.goods_item_type_3};
            this.infoIds = new int[]{R.id.goods_item_info_1, R.id.goods_item_info_2, R.id.goods_item_info_3};
            this.shopPriceIds = new int[]{R.id.goods_item_price_shop_1, R.id.goods_item_price_shop_2, R.id.goods_item_price_shop_3};
            this.activityPriceIds = new int[]{R.id.goods_item_price_activity_1, R.id.goods_item_price_activity_2, R.id.goods_item_price_activity_3};
            this.discountIds = new int[]{R.id.goods_item_discount_1, R.id.goods_item_discount_2, R.id.goods_item_discount_3};
            this.marketPriceIds = new int[]{R.id.goods_item_price_market_1, R.id.goods_item_price_market_2, R.id.goods_item_price_market_3};
            this.statusIds = new int[]{R.id.goods_item_status_1, R.id.goods_item_status_2, R.id.goods_item_status_3};
            // findViewById searches this view's tree, so the layout must already be inflated,
            // which the constructor does first.
            this.itemView = GoodsThreeView.this.findViewById(new int[]{R.id.goods_item_1, R.id.goods_item_2, R.id.goods_item_3}[i]);
            // The views found here are kept only in locals of this constructor.
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) GoodsThreeView.this.findViewById(this.imageIds[i]);
            TextView textView = (TextView) GoodsThreeView.this.findViewById(this.nameIds[i]);
            TextView textView2 = (TextView) GoodsThreeView.this.findViewById(this.aliasNameIds[i]);
            SimpleDraweeView simpleDraweeView2 = (SimpleDraweeView) GoodsThreeView.this.findViewById(this.activityImageIds[i]);
            SimpleDraweeView simpleDraweeView3 = (SimpleDraweeView) GoodsThreeView.this.findViewById(this.typeIds[i]);
            TextView textView3 = (TextView) GoodsThreeView.this.findViewById(this.infoIds[i]);
            TextView textView4 = (TextView) GoodsThreeView.this.findViewById(this.shopPriceIds[i]);
            TextView textView5 = (TextView) GoodsThreeView.this.findViewById(this.activityPriceIds[i]);
            TextView textView6 = (TextView) GoodsThreeView.this.findViewById(this.discountIds[i]);
            TextView textView7 = (TextView) GoodsThreeView.this.findViewById(this.marketPriceIds[i]);
            TextView textView8 = (TextView) GoodsThreeView.this.findViewById(this.statusIds[i]);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemHolder itemHolder = (ItemHolder) view.getTag();
                    GoodsThreeView.this.getContext();
                    Objects.requireNonNull(itemHolder);
                    throw null;
                }
            });
            // Lets the click listener get from the clicked slot view back to its holder.
            this.itemView.setTag(this);
        }
    }

    public GoodsThreeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflated with this as root, so the layout's views become children of this frame and the
        // lookups below can find them.
        inflate(context, R.layout.goods_list_item_three, this);
        this.dividerUp = findViewById(R.id.goods_item_divider_up);
        this.dividerDown = findViewById(R.id.goods_item_divider_down);
        this.container = findViewById(R.id.goods_item_three_container);
        // One holder per slot; the new objects are not kept.
        new ItemHolder(0);
        new ItemHolder(1);
        new ItemHolder(2);
    }

    /**
     * i is a View visibility value such as View.VISIBLE or View.GONE and is passed straight
     * through; setTopVisible does the same for the upper divider.
     */
    public void setBottomVisible(int i) {
        this.dividerDown.setVisibility(i);
    }

    public void setTopVisible(int i) {
        this.dividerUp.setVisibility(i);
    }
}

/*
 * Shows a goods item's spec and warehouse lines as tags in one tag list, plus a right arrow only
 * for multi-spec goods. Child views are looked up once after XML inflation, so bind and setGoods
 * must not run before onFinishInflate. bind first rebuilds the tags from the goods, then copies
 * the SKU list into a list this view owns.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.SkuGoods;
import com.zalmetra.mobileshop.protocol.ui.UIColor;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsDetailSkuView extends FrameLayout {
    private View arrowRight;

    /**
     * Owned copy: setSkuGoodsList clears and refills it, so later changes to the caller's list do
     * not reach it.
     */
    private ArrayList<SkuGoods> skuGoodsList = new ArrayList<>();
    private Goods goods;
    private TagListView tagListView;

    public GoodsDetailSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void bind(Goods goods, List<SkuGoods> skuGoodsList) {
        setGoods(goods);
        setSkuGoodsList(skuGoodsList);
    }

    /**
     * The tags here are display only, with no item background, no click handling and a text size
     * of 13.
     */
    private void initViews() {
        arrowRight = findViewById(R.id.arrow_right);
        tagListView = (TagListView) findViewById(R.id.goods_detail_sku_tagListView);
        tagListView.setTagHasItemBg(false);
        tagListView.setTagClickable(false);
        tagListView.setTagTextSize(13);
    }

    public void setSkuGoodsList(List<SkuGoods> skuGoodsList) {
        this.skuGoodsList.clear();
        this.skuGoodsList.addAll(skuGoodsList);
    }

    public void setGoods(Goods goods) {
        this.goods = goods;

        // Clearing first keeps repeated calls from stacking tags left over from earlier goods.
        tagListView.clearTags();
        arrowRight.setVisibility(this.goods.isMultiSpec ? View.VISIBLE : View.GONE);

        // The spec tag is added first, in red, and only when goodsSpec is non-empty.
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.goodsSpec)) {
            Tag tag = new Tag(goods.goodsSpec);
            tag.setColor(UIColor.fromInt(ContextCompat.getColor(getContext(), R.color.Red)));
            tagListView.addTag(tag);
        }
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.houseName)) {
            String extra = "";
            // Shipping text is appended after a separator only when a warehouse name is present;
            // for example, house "A" with description "B" yields "A", the separator, then "B", and
            // with no description just "A".
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.predictShippingDesc)) {
                extra = "\uff0c" + goods.predictShippingDesc;
            }
            Tag tag = new Tag(String.format(Locale.CHINA, "%s%s", goods.houseName, extra));
            tag.setPlainStyle();
            tag.setColor(UIColor.fromInt(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight)));
            tagListView.addTag(tag);
        }
    }
}

/*
 * Shows two goods side by side as one list row. The constructor inflates the row layout and adds
 * two equally weighted GoodsCardV2View cards to its container, each with its own click listener.
 * bindGoods stores the pair and gives each goods to its card. The styling setters push the same
 * value to both cards. setVisibleData builds exposure entries from the stored goods, so bindGoods
 * must run before it.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import analysis.judge.AnalysisView;
import app.util3.ViewUtils;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

public class GoodsTwoV2View extends FrameLayout {
    private GoodsCardV2View cardLeft, cardRight;
    private View dividerUp, dividerDown;
    private View mBgContainer;

    /**
     * Goods from the last bindGoods call, left card first; setVisibleData reads both, and the
     * second may be null.
     */
    SimpleGoods mGoodsFirst;
    SimpleGoods mGoodsSecond;

    public GoodsTwoV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the row layout with this view as the parent, so the ids looked up below are
        // found among this view's children.
        FrameLayout.inflate(context, R.layout.goods_list_item_two_v2, this);

        mBgContainer = findViewById(R.id.goods_item_background);
        // Clears any background the layout gave this view, so only the row's own background (see
        // setBgStyle) shows behind the cards.
        mBgContainer.setBackground(null);
        dividerUp = findViewById(R.id.goods_item_divider_up);
        dividerDown = findViewById(R.id.goods_item_divider_down);
        // The bottom divider starts visible and stays so until setBottomVisible changes it; the
        // top divider keeps whatever the layout sets.
        dividerDown.setVisibility(VISIBLE);

        ViewGroup container = findViewById(R.id.goods_two_view_container);

        // init item
        cardLeft = (GoodsCardV2View) LayoutInflater.from(getContext()).inflate(R.layout.goods_list_item_two_one_v2, container, false);
        cardRight = (GoodsCardV2View) LayoutInflater.from(getContext()).inflate(R.layout.goods_list_item_two_one_v2, container, false);
        // The params come from inflating with the container as parent, so this cast needs the
        // container to be a LinearLayout. With width 0 and weight 1 both cards split the space
        // left after margins: a 360dp container minus 4 × 5dp leaves 340dp, so each card gets
        // 170dp, with a 10dp gap between them and 5dp at each edge.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cardLeft.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        lp.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
        lp.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
        container.addView(cardLeft, lp);
        lp = (LinearLayout.LayoutParams) cardRight.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        lp.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
        lp.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
        container.addView(cardRight, lp);

        // Each listener is built around this row rather than around a goods, so it can see
        // whatever bindGoods stored later.
        cardLeft.setOnClickListener(new GoodsTwoV2LeftClickListener(this));
        cardRight.setOnClickListener(new GoodsTwoV2RightClickListener(this));
    }

    /**
     * Both cards get the same needShowTag. A null second goods is still passed to the right card.
     */
    public void bindGoods(Pair<SimpleGoods, SimpleGoods> goods, boolean needShowTag) {
        this.mGoodsFirst = goods.first;
        this.mGoodsSecond = goods.second;
        cardLeft.bindGoods(mGoodsFirst, needShowTag);
        cardRight.bindGoods(mGoodsSecond, needShowTag);
    }

    public void setOnAddCartClickListener(OnAddCartClickListener ol) {
    }

    public void setTopDividerVisible(int visible) {
        dividerUp.setVisibility(visible);
    }

    public void setBottomVisible(int visible) {
        dividerDown.setVisibility(visible);
    }

    /**
     * Both cards get the same style index. A null bgColor leaves the row's current background
     * unchanged.
     */
    public void setBgStyle(int index, UIColor bgColor) {
        cardLeft.setGoodsBgStyle(index);
        cardRight.setGoodsBgStyle(index);
        if (bgColor != null)
            setBackgroundColor(bgColor.argb);
    }

    public void setPriceColor(int argb) {
        cardLeft.setPriceColor(argb);
        cardRight.setPriceColor(argb);
    }

    public void setVisibleData(String scene) {
        // Does nothing unless the background view is an AnalysisView. It reads mGoodsFirst.action,
        // so it needs a bound, non-null first goods.
        if (mBgContainer instanceof AnalysisView) {
            // one exposure entry per goods shown in this row
            ExposureItem[] items = new ExposureItem[mGoodsSecond != null ? 2 : 1];
            // Entries follow card order, left first. With no second goods the array has length 1
            // and only items[0] is filled.
            items[0] = new ExposureItem(mGoodsFirst.action, scene);
            if (mGoodsSecond != null) {
                items[1] = new ExposureItem(mGoodsSecond.action, scene);
            }
            ((AnalysisView) mBgContainer).setData(items);
        }
    }

    public interface OnAddCartClickListener {
    }

}

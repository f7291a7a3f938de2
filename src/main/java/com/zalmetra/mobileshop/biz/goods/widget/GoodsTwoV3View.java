/*
 * Shows two goods side by side as one list row of GoodsCardV3View cards. Each card reports
 * add-cart clicks to this row's onGoodsClick. onGoodsClick forwards them to addCartListener when
 * one is set, or else opens the goods' addCartAction. A card click goes to a
 * GoodsTwoV3ClickListener built with this row and a card index. bindGoods stores the goods that
 * the click handlers and setVisibleData read, so it must run before them.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import analysis.judge.AnalysisView;
import app.click.SchemeRouter;
import app.goods.listener.GoodsClickCallback;
import app.goods.listener.GoodsTwoV3ClickListener;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.view.WDFrameLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.jetbrains.annotations.Nullable;

public class GoodsTwoV3View extends WDFrameLayout implements GoodsClickCallback {
    private GoodsCardV3View cardLeft, cardRight;
    private View dividerUp, dividerDown;
    private View background;
    /**
     * This field is public, so it can be set directly or through setOnAddCartClickListener. While
     * it is null, onGoodsClick falls back to SchemeRouter.openLink.
     */
    public GoodsClickCallback addCartListener;

    /**
     * The pair from the last bindGoods call, left card first. secondGoods may be null, and
     * setVisibleData allows for that.
     */
    private SimpleGoods firstGoods;
    private SimpleGoods secondGoods;

    public GoodsTwoV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.goods_list_item_two_v3, this);

        background = findViewById(R.id.goods_item_background);
        // Clears any background the layout gave this view, leaving only the row's own background
        // behind the cards.
        background.setBackground(null);
        dividerUp = findViewById(R.id.goods_item_divider_up);
        dividerDown = findViewById(R.id.goods_item_divider_down);
        // The bottom divider starts visible until setBottomVisible changes it; the top divider
        // keeps its layout value.
        dividerDown.setVisibility(VISIBLE);

        ViewGroup container = findViewById(R.id.goods_two_view_container);
        cardLeft = (GoodsCardV3View) LayoutInflater.from(getContext()).inflate(R.layout.goods_list_item_two_one_v3, container, false);
        cardRight = (GoodsCardV3View) LayoutInflater.from(getContext()).inflate(R.layout.goods_list_item_two_one_v3, container, false);
        // Routing both cards' add-cart clicks to this row lets one listener set on the row serve
        // both cards.
        cardLeft.setOnAddCartClickListener(this);
        cardRight.setOnAddCartClickListener(this);
        // Custom tags are switched off here for both cards, and nothing in this class turns them
        // back on.
        cardLeft.setShowCustomTag(false);
        cardRight.setShowCustomTag(false);

        // The cast needs the container to be a LinearLayout, since the params were generated by it
        // during inflation. With width 0 and weight 1 the cards share the space left after 12 + 10
        // + 12 = 34dp of margins: in a 360dp container, (360 − 34) / 2 gives 163dp per card.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cardLeft.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        lp.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 12);
        container.addView(cardLeft, lp);
        lp = (LinearLayout.LayoutParams) cardRight.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        lp.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
        lp.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 12);
        container.addView(cardRight, lp);
        // Index 0 is passed for the left card and 1 for the right, so each listener knows which
        // card it was attached to.
        cardLeft.setOnClickListener(new GoodsTwoV3ClickListener(this, 0));
        cardRight.setOnClickListener(new GoodsTwoV3ClickListener(this, 1));
    }

    // invoked by the card click listener for the left card
    public static void onLeftCardClick(GoodsTwoV3View v, View view) {
        // Reads the goods stored by bindGoods, so the row must be bound before this card click is
        // handled.
        SchemeRouter.openLink(v.getContext(), v.firstGoods.action);
    }

    // invoked by the card click listener for the right card
    public static void onRightCardClick(GoodsTwoV3View v, View view) {
        SchemeRouter.openLink(v.getContext(), v.secondGoods.action);
    }

    /**
     * This receives add-cart clicks from either card, wired in the constructor. A listener set on
     * the row takes precedence over the default, which passes addCartAction to
     * SchemeRouter.openLink.
     */
    @Override
    public void onGoodsClick(@Nullable SimpleGoods simpleGoods) {
        if (this.addCartListener != null) {
            this.addCartListener.onGoodsClick(simpleGoods);
        } else {
            SchemeRouter.openLink(this.getContext(), simpleGoods.addCartAction);
        }
    }

    /**
     * needShowTag is accepted here but not forwarded to the cards.
     */
    public void bindGoods(Pair<SimpleGoods, SimpleGoods> goods, boolean needShowTag, boolean needShowSpu) {
        firstGoods = goods.first;
        secondGoods = goods.second;
        // The SPU flag is set on both cards before they bind, so any use of it inside bindGoods
        // sees the new value.
        cardLeft.setShowSpu(needShowSpu);
        cardRight.setShowSpu(needShowSpu);
        cardLeft.bindGoods(firstGoods);
        cardRight.bindGoods(secondGoods);
        // Each bind resets both cards to the bordered drawable. To get plain white cards, call
        // setShowItemBorder(false) after bindGoods, not before.
        cardLeft.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_white_stroke1px_gray));
        cardRight.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_white_stroke1px_gray));
    }

    public void setOnAddCartClickListener(GoodsClickCallback l) {
        this.addCartListener = l;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setTopDividerVisible(int visible) {
        dividerUp.setVisibility(visible);
    }

    public void setBottomVisible(int visible) {
        dividerDown.setVisibility(visible);
    }

    public void setPriceColor(int argb) {
        cardLeft.setPriceColor(argb);
        cardRight.setPriceColor(argb);
    }

    /**
     * The flag goes to both cards so the two halves of a row always match.
     */
    public void setIsAbTest(boolean isAbTest) {
        cardLeft.setAbTest(isAbTest);
        cardRight.setAbTest(isAbTest);
    }

    public void setVisibleData(String scene) {
        // Does nothing unless the background view is an AnalysisView.
        if (background instanceof AnalysisView) {
            // one exposure entry per goods shown in this row
            ExposureItem[] items = new ExposureItem[secondGoods != null ? 2 : 1];
            // Entries follow card order. With no second goods the array has length 1 and only
            // items[0] is set.
            items[0] = new ExposureItem(firstGoods.action, scene);
            if (secondGoods != null) {
                items[1] = new ExposureItem(secondGoods.action, scene);
            }
            ((AnalysisView) background).setData(items);
        }
    }

    /**
     * Overrides the drawable that bindGoods applied, until the next bindGoods resets it to the
     * bordered one.
     */
    public void setShowItemBorder(boolean showItemBorder) {
        if (showItemBorder) {
            cardLeft.setBackgroundResource(R.drawable.bg_white_stroke1px_gray);
            cardRight.setBackgroundResource(R.drawable.bg_white_stroke1px_gray);
        } else {
            cardLeft.setBackgroundColor(Color.WHITE);
            cardRight.setBackgroundColor(Color.WHITE);
        }
    }
}

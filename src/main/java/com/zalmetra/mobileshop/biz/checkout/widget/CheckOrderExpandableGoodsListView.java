/*
 * Checkout goods list that can fold. bindGoods stores the order and goods, sums the buy counts,
 * and builds one row per item with thin dividers. It places the first two rows in a top container
 * and any further rows in a hidden container behind a toggle row. The toggle is wired in
 * onFinishInflate and flips the expanded flag through setExpanded. setExpanded shows or hides the
 * extra rows and rewrites the toggle label from the order's house fields. The flag is kept between
 * binds, and setExpandable affects only later calls to bindGoods.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.checkout.CheckoutData;
import app.dispatch.ClickDispatcher;
import app.drawable.StateDrawableBuilder;
import app.security.FontUtils;
import app.security.TextSpans;
import app.util3.ViewUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.SingleLineTagsView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckOrderExpandableGoodsListView extends LinearLayout {
    public static final int DEFAULT_FLAG = 0;
    /**
     * When false, every item goes into topContainer and the toggle row stays hidden, whatever the
     * list length.
     */
    private boolean expandable = true;
    /**
     * Survives rebinding, because bindGoods ends by reapplying it: a list the user opened stays
     * open when new data arrives.
     */
    private boolean expanded;
    private LinearLayout topContainer;
    private LinearLayout expandContainer;
    private TextView expandText;
    private ImageView expandIcon;
    private View expandView;
    private List<CartGoods> goodsList = new ArrayList<>();
    /**
     * Sum of buyCount over goodsList, not the number of rows. For buy counts 1, 3 and 2 it is 6.
     */
    private int goodsCount = 0;
    private CheckoutData orderInfo;

    public CheckOrderExpandableGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_FLAG);
    }

    public CheckOrderExpandableGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child containers are looked up in onFinishInflate, not here. bindGoods needs that
        // callback to have run first, or topContainer and the others are null.
        inflate(context, R.layout.internal_list_view, this);
    }

    /**
     * Inflates one goods row into linearLayout and fills it from goods. Gifts get their own tag
     * background built with TextColorGrayDark, their displayGiftNames tags and a reference price.
     * Other goods get displayFlag1Names tags on a BgColorYellow background and no reference price.
     */
    private void addGoodsItem(LinearLayout linearLayout, CartGoods goods) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.check_order_goods_item, linearLayout, false);
        // Row taps go to ClickDispatcher along with this view and the goods item.
        view.setOnClickListener(new ClickDispatcher(this, goods));
        view.findViewById(R.id.price_jp).setVisibility(View.GONE);
        TextView delayShipTipsView = (TextView) view.findViewById(R.id.delay_ship_tips);
        SimpleDraweeView goodsImage = (SimpleDraweeView) view.findViewById(R.id.check_order_goods_img);
        TextView goodsNameView = (TextView) view.findViewById(R.id.check_order_goods_name);
        TextView goodsNumberView = (TextView) view.findViewById(R.id.check_order_goods_number);
        TextView priceView = (TextView) view.findViewById(R.id.check_order_goods_price);
        priceView.setTypeface(FontUtils.getPriceTypeface(this.getContext()));
        ((TextView) view.findViewById(R.id.price_prefix)).setTypeface(FontUtils.getPrefixTypeface(this.getContext()));
        TextView tagNewView = (TextView) view.findViewById(R.id.check_order_goods_tag_new);
        TextView showPriceView = (TextView) view.findViewById(R.id.show_price);
        // 16 is the value of Paint.STRIKE_THRU_TEXT_FLAG. OR-ing it in keeps the existing paint
        // flags and draws the reference price struck through.
        showPriceView.getPaint().setFlags(showPriceView.getPaint().getFlags() | 16);
        SingleLineTagsView tagsView = (SingleLineTagsView) view.findViewById(R.id.tagsView);
        tagsView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorGrayDark));
        tagsView.setItemBg(!goods.isGift ? new StateDrawableBuilder(ContextCompat.getColor(this.getContext(), R.color.BgColorYellow), 0, 0, 0) : new StateDrawableBuilder(0, 1, ContextCompat.getColor(this.getContext(), R.color.TextColorGrayDark), 0));
        tagsView.setItemPadding(ViewUtils.dpToPxOrZero(this.getContext(), 1), ViewUtils.dpToPx(this.getContext(), 0.5f), ViewUtils.dpToPxOrZero(this.getContext(), 1), ViewUtils.dpToPx(this.getContext(), 0.5f));
        tagsView.setTextSize(10);
        tagsView.setData(goods.isGift ? goods.displayGiftNames : goods.displayFlag1Names);
        tagNewView.setVisibility(View.GONE);
        // Only gifts show the reference price taken from nonActivityFinalPrice.
        if (goods.isGift) {
            showPriceView.setVisibility(View.VISIBLE);
            showPriceView.setText(TextSpans.toDisplayText(goods.nonActivityFinalPrice));
        } else {
            showPriceView.setVisibility(View.GONE);
        }
        // goods.photo must be non-null, or this line throws before the row is added.
        goodsImage.setImageURI(Uri.parse(goods.photo.url));
        goodsNameView.setText(goods.goodsName);
        // Locale.CHINA makes the count format independent of the device locale. A buyCount of 3
        // gives x3.
        goodsNumberView.setText(String.format(Locale.CHINA, "x%d", goods.buyCount));
        priceView.setText(goods.finalPrice);

        if (StringUtils.isEmpty(goods.delayShipTips)) {
            delayShipTipsView.setVisibility(GONE);
        } else {
            delayShipTipsView.setText(goods.delayShipTips);
            delayShipTipsView.setVisibility(VISIBLE);
        }
        // The row is added without a divider, because bindGoods places the dividers between rows
        // itself.
        linearLayout.addView(view);
    }

    /**
     * Shows or hides expandContainer and swaps the toggle label and arrow. The collapsed label
     * uses a separate string when orderTotal.houseId is "6", and the other string also takes
     * houseName. It reads orderInfo, so it must not run before bindGoods has set that field.
     */
    private void setExpanded(boolean expand) {
        this.expanded = expand;
        if (!expand) {
            this.expandContainer.setVisibility(View.GONE);
            if ("6".equals(this.orderInfo.orderTotal.houseId)) {
                this.expandText.setText(this.getResources().getString(R.string.checkout_goods_daigou_list_expand, goodsCount));
            } else {
                this.expandText.setText(this.getResources().getString(R.string.checkout_goods_list_expand, this.orderInfo.orderTotal.houseName, goodsCount));
            }
            this.expandIcon.setImageResource(R.drawable.ic_arrow_down);
        } else {
            this.expandContainer.setVisibility(View.VISIBLE);
            this.expandText.setText(this.getResources().getString(R.string.checkout_goods_list_collapse));
            this.expandIcon.setImageResource(R.drawable.ic_arrow_up);
        }
    }

    /**
     * A null or empty list hides the whole view and returns; a later bind with goods shows it
     * again.
     */
    public void bindGoods(CheckoutData orderInfo, List<CartGoods> list) {
        // Both references are stored before the empty check, so a hidden view still holds the null
        // or empty list it was last given.
        this.goodsList = list;
        this.orderInfo = orderInfo;
        if (list == null || list.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // The count is reset before summing, so a rebind does not add onto the previous total.
        this.goodsCount = 0;
        for (CartGoods goods : this.goodsList) {
            this.goodsCount += goods.buyCount;
        }
        // Both containers are cleared first, or rows and dividers from the previous bind would
        // remain.
        this.topContainer.removeAllViews();
        this.expandContainer.removeAllViews();
        int i;
        // With two or fewer rows, or when expandable is false, every row goes into topContainer
        // with a divider between rows and none after the last. Three rows give row, divider, row,
        // divider, row.
        if (!this.expandable || this.goodsList.size() <= 2) {
            this.expandView.setVisibility(View.GONE);
            this.expandContainer.setVisibility(View.GONE);
            i = 0;
            while (i < this.goodsList.size()) {
                this.addGoodsItem(this.topContainer, this.goodsList.get(i));
                if (i < this.goodsList.size() - 1) {
                    // -1 is MATCH_PARENT, so each divider is a 1px line across the container,
                    // inset 15dp from the left.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(this.getContext(), 15);
                    View view = new View(this.getContext());
                    view.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.line_thin));
                    this.topContainer.addView(view, layoutParams);
                }
                ++i;
            }
        } else {
            // Otherwise the first two rows go into topContainer, each followed by an inset
            // divider, and the rest go into expandContainer. With five rows, rows 2 to 4 land
            // there, and only the divider after row 4 spans the full width.
            i = 0;
            while (i < 2) {
                this.addGoodsItem(this.topContainer, this.goodsList.get(i));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
                layoutParams.leftMargin = ViewUtils.dpToPxOrZero(this.getContext(), 15);
                View view = new View(this.getContext());
                view.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.line_thin));
                this.topContainer.addView(view, layoutParams);
                ++i;
            }
            for (i = 2; i < this.goodsList.size(); ++i) {
                this.addGoodsItem(this.expandContainer, this.goodsList.get(i));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
                View view = new View(this.getContext());
                view.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.line_thin));
                layoutParams.leftMargin = ViewUtils.dpToPxOrZero(this.getContext(), 15);
                if (i == this.goodsList.size() - 1) {
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(this.getContext(), 0);
                }
                this.expandContainer.addView(view, layoutParams);
            }
        }
        // This shows the toggle row only in the expandable case with more than two rows, and
        // starts the extra container hidden. The setExpanded call below decides its final state.
        if (this.expandable && this.goodsList.size() > 2) {
            this.expandContainer.setVisibility(GONE);
            this.expandView.setVisibility(View.VISIBLE);
            if ("6".equals(this.orderInfo.orderTotal.houseId)) {
                this.expandText.setText(this.getResources().getString(R.string.checkout_goods_daigou_list_expand, this.goodsCount));
            } else {
                this.expandText.setText(this.getResources().getString(R.string.checkout_goods_list_expand, this.orderInfo.orderTotal.houseName, goodsCount - 2));
            }
        }
        // Reapplying the saved flag restores the user's last choice after the containers were
        // rebuilt. With two or fewer rows the toggle row stays hidden either way.
        this.setExpanded(this.expanded);
    }

    /**
     * Looks up the containers, label, arrow and toggle row from the inflated children, then makes
     * each tap on the toggle invert expanded through setExpanded.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.topContainer = (LinearLayout) this.findViewById(R.id.internal_list_view_top);
        this.expandContainer = (LinearLayout) this.findViewById(R.id.internal_list_view_expand_content);
        this.expandText = (TextView) this.findViewById(R.id.internal_list_view_expand_tv);
        this.expandIcon = (ImageView) this.findViewById(R.id.internal_list_view_expand_icon);
        this.expandView = this.findViewById(R.id.internal_list_view_expand);
        this.expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckOrderExpandableGoodsListView.this.setExpanded(!CheckOrderExpandableGoodsListView.this.expanded);
            }
        });
    }

    /**
     * Only stores the flag. Rows are laid out in bindGoods, so call this before binding.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }
}

/*
 * Shows checkout goods as item rows inside the shared internal_list_view layout. In collapsible
 * mode, which needs more than two goods, the first two rows stay visible and the rest go into a
 * hidden section that a bar toggles. Otherwise every row goes in the top container and the bar is
 * hidden. onFinishInflate resolves the containers that bindData fills. bindData stores the
 * orderInfo that updateExpanded reads for the collapsed label. The expanded flag survives rebinds.
 */
package com.zalmetra.international.order.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.SingleLineTagsView;
import com.zalmetra.international.goodsdetail.DmnGoodsInfo;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;
import app.checkout.CheckoutData;
import app.dispatch.ClickDispatcher;
import app.drawable.StateDrawableBuilder;
import app.security.FontUtils;
import app.security.TextSpans;
import app.util3.ViewUtils;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单商品，支持展开/收缩
 */
public class DmnCheckOrderGoodsListView extends LinearLayout {
    /**
     * Fixed at 0 by the static initializer at the end of the class.
     */
    public static final int INITIAL_COUNT;
    /**
     * Defaults to true and is read only inside bindData, so setExpandable must be called before
     * binding to change the layout.
     */
    private boolean expandable;
    /**
     * Not reset by bindData: each bind reapplies the current value through updateExpanded, so an
     * expanded list stays expanded after rebinding.
     */
    private boolean expanded;
    private CheckoutData orderInfo;
    private LinearLayout topContainer;
    private LinearLayout expandContent;
    private View expandView;
    private TextView expandText;
    private ImageView expandIcon;
    private List<CartGoods> goodsList;
    /**
     * Counts units, not rows, because it sums buyCount over goodsList, and it is recomputed only
     * on a non-empty bind.
     */
    private int totalCount;

    public DmnCheckOrderGoodsListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DmnCheckOrderGoodsListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.expandable = true;
        this.goodsList = new ArrayList<>();
        this.totalCount = 0;
        // Child views of the inflated layout are looked up later, in onFinishInflate, not here.
        LinearLayout.inflate(context, R.layout.internal_list_view, this);
    }

    /**
     * Inflates one row from dmn_check_order_goods_item_view, fills it from goods and its dmnInfo,
     * and appends it to the given container; taps go through a ClickDispatcher built from this
     * view and goods.
     */
    private void addGoodsView(LinearLayout view, final CartGoods goods) {
        final DmnGoodsInfo dmnInfo = goods.dmnInfo;
        View goodsView = LayoutInflater.from(getContext()).inflate(R.layout.dmn_check_order_goods_item_view, view, false);
        goodsView.setOnClickListener(new ClickDispatcher(DmnCheckOrderGoodsListView.this, goods));
        TextView delay_ship_tips = goodsView.findViewById(R.id.delay_ship_tips);
        SimpleDraweeView img = goodsView.findViewById(R.id.check_order_goods_img);
        TextView name = goodsView.findViewById(R.id.check_order_goods_name);
        TextView number = goodsView.findViewById(R.id.check_order_goods_number);
        TextView price = goodsView.findViewById(R.id.check_order_goods_price);
        price.setTypeface(FontUtils.getPriceTypeface(getContext()));
        TextView tvShowPrice = goodsView.findViewById(R.id.show_price);
        // ORs the strike-through bit into the existing paint flags so other flags survive; this
        // crossed-out price is shown only for gifts below.
        tvShowPrice.getPaint().setFlags(tvShowPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        SingleLineTagsView tagsView = goodsView.findViewById(R.id.tagsView);
        tagsView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        // Used as the 1 dp horizontal tag padding.
        int i = 1;
        // Gift tags pass the gray text color as the third builder argument, while other tags pass
        // the yellow color as the first, so the two kinds draw differently.
        if (goods.isGift) {
            tagsView.setItemBg(new StateDrawableBuilder(0, 1, ContextCompat.getColor(getContext(), R.color.TextColorGrayDark), 0));
        } else {
            tagsView.setItemBg(new StateDrawableBuilder(ContextCompat.getColor(getContext(), R.color.BgColorYellow), 0, 0, 0));
        }
        // Tag padding is 1 dp left and right and 0.5 dp top and bottom; the fractional value goes
        // through dpToPx, the whole one through dpToPxOrZero.
        tagsView.setItemPadding(ViewUtils.dpToPxOrZero(getContext(), i), ViewUtils.dpToPx(getContext(), 0.5f), ViewUtils.dpToPxOrZero(getContext(), i), ViewUtils.dpToPx(getContext(), 0.5f));
        tagsView.setTextSize(10);
        // Gifts show displayGiftNames and other goods show displayFlag1Names.
        tagsView.setData(goods.isGift ? goods.displayGiftNames : goods.displayFlag1Names);
        if (goods.isGift) {
            tvShowPrice.setVisibility(View.VISIBLE);
            tvShowPrice.setText(TextSpans.toDisplayText(goods.nonActivityFinalPrice));
        } else {
            tvShowPrice.setVisibility(View.GONE);
        }

        img.setImageURI(Uri.parse(goods.photo.url));
        name.setText(goods.goodsName);
        // Example: buyCount 3 gives "x3".
        number.setText(String.format(Locale.CHINA, "x%d", Integer.valueOf(goods.buyCount)));
        price.setText(dmnInfo.getFinalPrice());
        // The delayed-shipping note is shown only when delayShipTips is non-empty.
        if (StringUtils.isEmpty(goods.delayShipTips)) {
            delay_ship_tips.setVisibility(View.GONE);
        } else {
            delay_ship_tips.setText(goods.delayShipTips);
            delay_ship_tips.setVisibility(View.VISIBLE);
        }
        ((TextView) goodsView.findViewById(R.id.dmn_fee_type)).setText(dmnInfo.getFeeType());
        ((TextView) goodsView.findViewById(R.id.dmn_symbol)).setText(dmnInfo.getSymbol());
        // The row lands after any existing children, so callers add each divider right after this
        // call to keep the row and divider order.
        view.addView(goodsView);
    }

    /**
     * Replaces all rows and shows the view. A null or empty list only hides the view: rows and
     * totalCount from the previous bind stay as they were, though goodsList and orderInfo are replaced.
     */
    public void bindData(CheckoutData orderInfo, List<CartGoods> goodsList) {
        this.goodsList = goodsList;
        this.orderInfo = orderInfo;
        if (goodsList == null || goodsList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Reset before summing so rebinding does not add to the old total; buyCount values 2, 1
        // and 3 give 6.
        this.totalCount = 0;
        for (CartGoods it : this.goodsList) {
            this.totalCount += it.buyCount;
        }
        // Both containers are cleared so a rebind replaces rows instead of appending to them.
        this.topContainer.removeAllViews();
        this.expandContent.removeAllViews();
        int i = 0;
        // Collapsible mode needs at least three goods: indexes 0 and 1 go on top, and index 2
        // onward goes into the hidden section.
        if (this.expandable && this.goodsList.size() > 2) {
            for (i = 0; i < 2; i++) {
                addGoodsView(this.topContainer, this.goodsList.get(i));
                // Width -1 is MATCH_PARENT, so this is a full-width, 1 px tall divider inset 15 dp
                // from the left, placed under each of the two top rows.
                LayoutParams divider = new LayoutParams(-1, 1);
                divider.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
                View view = new View(getContext());
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.topContainer.addView(view, divider);
            }
            for (i = 2; i < this.goodsList.size(); i++) {
                addGoodsView(this.expandContent, this.goodsList.get(i));
                LayoutParams divider1 = new LayoutParams(-1, 1);
                View divider_view = new View(getContext());
                divider_view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                divider1.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
                // Only the last hidden row's divider runs edge to edge, with no left inset.
                if (i == this.goodsList.size() - 1) {
                    divider1.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 0);
                }
                this.expandContent.addView(divider_view, divider1);
            }
        } else {
            // Flat mode hides the bar and the hidden section, and puts dividers between rows but
            // none after the last row.
            this.expandView.setVisibility(View.GONE);
            this.expandContent.setVisibility(View.GONE);
            while (i < this.goodsList.size()) {
                addGoodsView(this.topContainer, this.goodsList.get(i));
                if (i < this.goodsList.size() - 1) {
                    LayoutParams divider2 = new LayoutParams(-1, 1);
                    divider2.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
                    View divider_view2 = new View(getContext());
                    divider_view2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    this.topContainer.addView(divider_view2, divider2);
                }
                i++;
            }
        }
        // Shows the bar collapsed. When houseId is "6" the label uses the daigou string with
        // totalCount; otherwise it uses houseName with totalCount - 2, so a total of 6 gives 4.
        if (this.expandable && this.goodsList.size() > 2) {
            this.expandContent.setVisibility(View.GONE);
            this.expandView.setVisibility(View.VISIBLE);
            this.expandText.setText("6".equals(orderInfo.orderTotal.houseId) ? getResources().getString(R.string.checkout_goods_daigou_list_expand, Integer.valueOf(this.totalCount)) : getResources().getString(R.string.checkout_goods_list_expand, this.orderInfo.orderTotal.houseName, Integer.valueOf(this.totalCount - 2)));
        }

        // When expanded is false, updateExpanded rewrites the label set just above, passing
        // totalCount without subtracting 2 (6 in the example above). It also runs in flat mode.
        updateExpanded(this.expanded);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, the container fields are null, so bindData depends on inflation having
        // finished.
        this.topContainer = (LinearLayout) findViewById(R.id.internal_list_view_top);
        this.expandContent = (LinearLayout) findViewById(R.id.internal_list_view_expand_content);
        this.expandText = (TextView) findViewById(R.id.internal_list_view_expand_tv);
        this.expandIcon = (ImageView) findViewById(R.id.internal_list_view_expand_icon);
        this.expandView = findViewById(R.id.internal_list_view_expand);
        this.expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmnCheckOrderGoodsListView.this.updateExpanded(!DmnCheckOrderGoodsListView.this.expanded);
            }
        });
    }

    /**
     * Takes effect only on the next bindData call.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Sets the flag and swaps section visibility, label and arrow together. The collapsed branch
     * reads orderInfo.orderTotal, so a bind with a non-null orderInfo must come first.
     */
    private void updateExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            this.expandContent.setVisibility(View.VISIBLE);
            this.expandText.setText(getResources().getString(R.string.checkout_goods_list_collapse));
            this.expandIcon.setImageResource(R.drawable.ic_arrow_up);
            return;
        }
        this.expandContent.setVisibility(View.GONE);
        this.expandText.setText("6".equals(this.orderInfo.orderTotal.houseId) ? getResources().getString(R.string.checkout_goods_daigou_list_expand, Integer.valueOf(this.totalCount)) : getResources().getString(R.string.checkout_goods_list_expand, this.orderInfo.orderTotal.houseName, Integer.valueOf(this.totalCount)));
        this.expandIcon.setImageResource(R.drawable.ic_arrow_down);
    }

    static {
        INITIAL_COUNT = 0;
    }
}

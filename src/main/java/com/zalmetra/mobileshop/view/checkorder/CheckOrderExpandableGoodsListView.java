/*
 * Lists the cart goods of an order in a block that can be collapsed. The constructor inflates a
 * frame with a top area, an expand area and a toggle button. onFinishInflate looks these up and
 * makes the toggle flip the expanded flag. bind stores the order and the goods, then refreshGoods
 * rebuilds every row. When expandable and there are more than two goods, the first two go in the
 * top area and the rest go behind the toggle; otherwise all goods go in the top area. setExpanded
 * then applies the stored flag, switching the label, the arrow and the expand area's visibility.
 * Tapping a row opens that good's action uri.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.cart.CartGoods;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.widget.SingleLineTagsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckOrderExpandableGoodsListView extends LinearLayout {
    /**
     * setExpandable only stores this flag without refreshing, so a change shows only after the
     * next bind.
     */
    private boolean expandable = true;
    private LinearLayout expandLayout;
    private View expandButton;
    private ImageView expandIcon;
    private TextView expandText;
    /**
     * The flag is kept across bind calls, so rebinding keeps the list open or closed as the user
     * left it.
     */
    private boolean expanded;
    private List<CartGoods> goods = new ArrayList();
    private OrderInfo order;
    private LinearLayout topLayout;

    public CheckOrderExpandableGoodsListView(Context context) {
        this(context, null);
    }

    public CheckOrderExpandableGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The child fields stay null until onFinishInflate runs; the constructor only inflates the
     * frame.
     */
    public CheckOrderExpandableGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.internal_list_view, this);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.topLayout = (LinearLayout) findViewById(R.id.internal_list_view_top);
        this.expandLayout = (LinearLayout) findViewById(R.id.internal_list_view_expand_content);
        this.expandText = (TextView) findViewById(R.id.internal_list_view_expand_tv);
        this.expandIcon = (ImageView) findViewById(R.id.internal_list_view_expand_icon);
        this.expandButton = findViewById(R.id.internal_list_view_expand);
        final CheckOrderExpandableGoodsListView expandableGoodsListView = this;
        this.expandButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                // The current flag is read on each click, so every tap toggles against the latest
                // state.
                expandableGoodsListView.setExpanded(!expandableGoodsListView.expanded);
            }
        });
    }

    /**
     * Both branches write the toggle's label. The collapsed label formats order.detail.goodsCount
     * together with the list size, so order must already be bound.
     */
    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expanded) {
            this.expandLayout.setVisibility(View.GONE);
            this.expandText.setText(
                    getResources().getString(R.string.checkout_goods_list_expand, this.order.detail.goodsCount, Integer.valueOf(this.goods.size())));
            this.expandIcon.setImageResource(R.drawable.ic_arrow_down);
            return;
        }

        this.expandLayout.setVisibility(View.VISIBLE);
        this.expandText.setText(getResources().getString(R.string.checkout_goods_list_collapse));
        this.expandIcon.setImageResource(R.drawable.ic_arrow_up);
    }

    /**
     * The list is held by reference and read again by the toggle through setExpanded.
     */
    public final void bind(OrderInfo order, List<CartGoods> goods) {
        this.goods = goods;
        this.order = order;
        refreshGoods();
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * A null or empty list hides the whole view and returns before clearing, so rows from an
     * earlier bind stay in the hidden containers.
     */
    private void refreshGoods() {
        if (this.goods == null || this.goods.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Both containers are cleared first, so repeated binds do not pile up duplicate rows and
        // dividers.
        this.topLayout.removeAllViews();
        this.expandLayout.removeAllViews();
        View divider;
        LinearLayout.LayoutParams params;
        // Short path: every good goes in the top layout, with a full-width divider between rows
        // but none after the last. Example: three goods with expandable false give three rows and
        // two dividers.
        if (!this.expandable || this.goods.size() <= 2) {
            this.expandButton.setVisibility(View.GONE);
            this.expandLayout.setVisibility(View.GONE);
            for (int i = 0; i < this.goods.size(); i++) {
                addGoodsItem(this.topLayout, this.goods.get(i));
                if (i < this.goods.size() - 1) {
                    // -1 is MATCH_PARENT for the width, and the height is 1 pixel.
                    params = new LinearLayout.LayoutParams(-1, 1);
                    divider = new View(getContext());
                    divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    this.topLayout.addView(divider, params);
                }
            }
        } else {
            // Long path: the first two goods go on top. Each is followed by a divider indented
            // 15dp, including the second, which sets the top rows apart from what comes below.
            int i = 0;
            while (i < 2) {
                addGoodsItem(this.topLayout, this.goods.get(i));
                params = new LinearLayout.LayoutParams(-1, 1);
                params.leftMargin = UiUtil.dpToPx(getContext(), 15);
                View view = new View(getContext());
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.topLayout.addView(view, params);
                i++;
            }
            // Goods from index 2 onward go into the expand layout, each followed by a full-width
            // divider, the last one included.
            i = 2;
            while (i < this.goods.size()) {
                addGoodsItem(this.expandLayout, this.goods.get(i));
                params = new LinearLayout.LayoutParams(-1, 1);
                divider = new View(getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.expandLayout.addView(divider, params);
                i++;
            }
        }

        // This is the same condition as the long path. The expand area is hidden and the toggle is
        // shown with the collapsed label, ready for setExpanded below.
        if (this.expandable && this.goods.size() > 2) {
            this.expandLayout.setVisibility(View.GONE);
            this.expandButton.setVisibility(View.VISIBLE);
            this.expandText.setText(
                    getResources().getString(R.string.checkout_goods_list_expand, this.order.detail.goodsCount, Integer.valueOf(this.goods.size())));
        }
        // Reapplies the stored flag. A list left expanded becomes visible again, overriding the
        // GONE set just above. On the short path this only touches the hidden toggle and the empty
        // expand area.
        setExpanded(this.expanded);
    }

    /**
     * The row is inflated with attachToRoot false and added at the end, so it gets layout params
     * for container without being attached early.
     */
    private void addGoodsItem(LinearLayout container, final CartGoods cartGoods) {
        View goodsItemView = LayoutInflater.from(getContext()).inflate(R.layout.check_order_goods_item, container, false);
        goodsItemView.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                ActionUtil.openUri(CheckOrderExpandableGoodsListView.this.getContext(), cartGoods.action);
            }
        });
        SimpleDraweeView iv = (SimpleDraweeView) goodsItemView.findViewById(R.id.check_order_goods_img);
        TextView name = (TextView) goodsItemView.findViewById(R.id.check_order_goods_name);
        TextView number = (TextView) goodsItemView.findViewById(R.id.check_order_goods_number);
        TextView price = (TextView) goodsItemView.findViewById(R.id.check_order_goods_price);
        TextView tag = (TextView) goodsItemView.findViewById(R.id.check_order_goods_tag_new);
        TextView showPrice = (TextView) goodsItemView.findViewById(R.id.show_price);
        // 16 = Paint.STRIKE_THRU_TEXT_FLAG
        showPrice.getPaint().setFlags(showPrice.getPaint().getFlags() | 16);
        SingleLineTagsView tagsView = (SingleLineTagsView) goodsItemView.findViewById(R.id.tagsView);
        tagsView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
        tagsView.setItemBg(null);
        tagsView.setTextSize(11);
        tagsView.setData(cartGoods.displayFlags1);
        // displayFlags2 must be non-null, and only its first entry is shown.
        if (cartGoods.displayFlags2.isEmpty()) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setText(cartGoods.displayFlags2.get(0));
            tag.setVisibility(View.VISIBLE);
        }
        // Gift goods also show nonActivityFinalPrice2 as a struck-through price.
        if (cartGoods.gift) {
            showPrice.setVisibility(View.VISIBLE);
            showPrice.setText(MoneyFormatUtils.addYenSignNullable(cartGoods.nonActivityFinalPrice2));
        } else {
            showPrice.setVisibility(View.GONE);
        }
        // cartGoods.photo must be non-null for its url to be read.
        iv.setImageURI(Uri.parse(cartGoods.photo.url));
        name.setText(cartGoods.goodsName);
        // Locale.CHINA fixes how the digits are formatted; for example, buyCount 3 gives "x3".
        number.setText(String.format(Locale.CHINA, "x%d", cartGoods.buyCount));
        price.setText(MoneyFormatUtils.addYenSign(cartGoods.finalPrice));
        container.addView(goodsItemView);
    }
}

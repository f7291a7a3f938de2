/*
 * Lists order goods as rows with thin divider lines. It shows the first two and folds the rest
 * behind a text toggle when the list is expandable and has more than two items. setData keeps the
 * caller's list, rebuilds both layouts through addGoodsItem and sets up the toggle. The toggle's
 * click listener then flips expanded and relabels it from the list size.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.order.OrderGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderGoodsListView extends LinearLayout {
    private static final int PREVIEW_COUNT = 2;
    private boolean expandable = true;
    private boolean expanded;
    private LinearLayout expandLayout;
    private TextView expandTextView;
    private List<OrderGoods> goods = new ArrayList<>();
    private LinearLayout topLayout;

    public OrderGoodsListView(Context context) {
        this(context, null);
    }

    public OrderGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inner layout directly to this view; the child lookups wait for
        // onFinishInflate.
        inflate(context, R.layout.internal_list_view, this);
    }

    /**
     * The inflater calls this after adding this view's XML children, so a view built only in code
     * never reaches it, and topLayout, expandLayout and expandTextView stay null.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.topLayout = (LinearLayout) findViewById(R.id.internal_list_view_top);
        this.expandLayout = (LinearLayout) findViewById(R.id.internal_list_view_expand_content);
        this.expandTextView = (TextView) findViewById(R.id.internal_list_view_expand);
        this.expandTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    expandLayout.setVisibility(View.GONE);
                    // Uses the size of the list last passed to setData, so changes the caller
                    // makes to that list show up in this count.
                    expandTextView.setText(getResources().getString(R.string.express_goods_list_expand, new Object[]{Integer.valueOf(goods.size() - 2)}));
                    return;
                }
                expanded = true;
                expandLayout.setVisibility(View.VISIBLE);
                expandTextView.setText(getResources().getString(R.string.express_goods_list_collapse));
            }
        });
    }

    public void setData(List<OrderGoods> data) {
        // Keeps a reference to the caller's list, not a copy; a null or empty list hides the whole
        // view.
        this.goods = data;
        if (this.goods == null || this.goods.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        this.topLayout.removeAllViews();
        this.expandLayout.removeAllViews();
        setVisibility(View.VISIBLE);
        // When the list is not expandable, every item goes in the top layout whatever the count,
        // and the expand layout stays hidden.
        if (!this.expandable || this.goods.size() <= 2) {
            this.expandTextView.setVisibility(View.GONE);
            this.expandLayout.setVisibility(View.GONE);
            for (int i = 0; i < this.goods.size(); i++) {
                addGoodsItem(this.topLayout, (OrderGoods) this.goods.get(i));
                // Dividers go only between items here, so 2 goods give item, line, item.
                if (i < this.goods.size() - 1) {
                    // -1 is MATCH_PARENT, so each divider spans the width and is 1 pixel high.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
                    View line = new View(getContext());
                    line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    this.topLayout.addView(line, params);
                }
            }
        } else {
            int i2;
            LinearLayout.LayoutParams params;
            View line;
            // Here every item, including the last one in each layout, is followed by a divider, so
            // 4 goods give item, line, item, line on top and the same below.
            for (i2 = 0; i2 < 2; i2++) {
                addGoodsItem(this.topLayout, (OrderGoods) this.goods.get(i2));
                params = new LinearLayout.LayoutParams(-1, 1);
                line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.topLayout.addView(line, params);
            }
            for (i2 = 2; i2 < this.goods.size(); i2++) {
                addGoodsItem(this.expandLayout, (OrderGoods) this.goods.get(i2));
                params = new LinearLayout.LayoutParams(-1, 1);
                line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.expandLayout.addView(line, params);
            }
        }
        // The list starts collapsed after each rebuild, and the label is formatted with the hidden
        // count, so 5 goods give 3.
        if (this.expandable && this.goods.size() > 2) {
            this.expanded = false;
            this.expandLayout.setVisibility(View.GONE);
            this.expandTextView.setVisibility(View.VISIBLE);
            this.expandTextView.setText(getResources().getString(R.string.express_goods_list_expand, new Object[]{Integer.valueOf(this.goods.size() - 2)}));
        }
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Rebuilds from the stored list with the same rules as setData, but leaves this view's own
     * visibility and the expanded flag as they are.
     */
    private void refreshList() {
        if (this.goods == null || this.goods.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        this.topLayout.removeAllViews();
        this.expandLayout.removeAllViews();
        if (!this.expandable || this.goods.size() <= 2) {
            this.expandTextView.setVisibility(View.GONE);
            this.expandLayout.setVisibility(View.GONE);
            for (int i = 0; i < this.goods.size(); i++) {
                addGoodsItem(this.topLayout, (OrderGoods) this.goods.get(i));
                if (i < this.goods.size() - 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
                    View line = new View(getContext());
                    line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    this.topLayout.addView(line, params);
                }
            }
        } else {
            int i2;
            LinearLayout.LayoutParams params;
            View line;
            for (i2 = 0; i2 < 2; i2++) {
                addGoodsItem(this.topLayout, (OrderGoods) this.goods.get(i2));
                params = new LinearLayout.LayoutParams(-1, 1);
                line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.topLayout.addView(line, params);
            }
            for (i2 = 2; i2 < this.goods.size(); i2++) {
                addGoodsItem(this.expandLayout, (OrderGoods) this.goods.get(i2));
                params = new LinearLayout.LayoutParams(-1, 1);
                line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.expandLayout.addView(line, params);
            }
        }
        if (this.expandable && this.goods.size() > 2) {
            this.expandLayout.setVisibility(View.GONE);
            this.expandTextView.setVisibility(View.VISIBLE);
            this.expandTextView.setText(getResources().getString(R.string.express_goods_list_expand, new Object[]{Integer.valueOf(this.goods.size() - 2)}));
        }
    }

    /**
     * The goods parameter shadows the goods field, so the click handler uses this row's item.
     */
    private void addGoodsItem(LinearLayout layout, final OrderGoods goods) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.order_info_goods_item, layout, false);
        itemView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Each row passes its own item's action string to ActionUtil, together with the
                // view's context.
                ActionUtil.handleAction(OrderGoodsListView.this.getContext(), goods.action);
            }
        });
        SimpleDraweeView goodsImageView = (SimpleDraweeView) itemView.findViewById(R.id.order_info_goods_img);
        TextView goodsNameView = (TextView) itemView.findViewById(R.id.order_info_goods_name);
        TextView goodsNumberView = (TextView) itemView.findViewById(R.id.order_info_goods_number);
        TextView goodsPriceView = (TextView) itemView.findViewById(R.id.order_info_goods_price);
        // goods.image is read without a null check, so every item needs an image object here.
        goodsImageView.setImageURI(Uri.parse(goods.image.url));
        goodsNameView.setText(goods.name);
        // Locale.CHINA fixes the digit formatting, so a number of 3 shows as x3.
        goodsNumberView.setText(String.format(Locale.CHINA, "x%d", Integer.valueOf(goods.number)));
        goodsPriceView.setText(MoneyFormatUtils.format(goods.price));
        layout.addView(itemView);
    }
}

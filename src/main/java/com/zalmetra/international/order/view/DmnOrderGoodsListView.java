/*
 * Lists a placed order's goods as rows in internal_list_view, and tapping a row opens goods.action
 * through SchemeRouter. When expandable and given more than two goods, setData keeps the first two
 * on top and hides the rest behind a bar. The bar's click handler flips the expanded state,
 * section visibility, label and arrow. Otherwise all rows go on top and the bar is hidden. Each
 * collapsible setData resets expanded to false, and the labels count hidden rows, not units.
 */
package com.zalmetra.international.order.view;

import text.StringUtils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.OrderGoods;
import app.click.SchemeRouter;
import app.security.FontUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单商品，支持展开/收缩
 */
public class DmnOrderGoodsListView extends LinearLayout {
    private boolean expandable;
    /**
     * Reset to false by each collapsible setData and flipped by bar clicks.
     */
    private boolean expanded;
    private LinearLayout topContainer;
    private LinearLayout expandContent;
    private View expandView;
    private TextView expandText;
    private ImageView expandIcon;
    /**
     * Replaced by setData even when null or empty; the bar's collapse label reads its size.
     */
    private List<OrderGoods> goodsList;

    public DmnOrderGoodsListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DmnOrderGoodsListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.expandable = true;
        this.goodsList = new ArrayList<>();
        // Child views are looked up in onFinishInflate, which must run before setData.
        LinearLayout.inflate(context, R.layout.internal_list_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.topContainer = (LinearLayout) findViewById(R.id.internal_list_view_top);
        this.expandContent = (LinearLayout) findViewById(R.id.internal_list_view_expand_content);
        this.expandText = (TextView) findViewById(R.id.internal_list_view_expand_tv);
        this.expandView = findViewById(R.id.internal_list_view_expand);
        this.expandIcon = (ImageView) findViewById(R.id.internal_list_view_expand_icon);
        // Collapsing restores the expand label with the hidden row count, size - 2, so 5 goods
        // give 3; expanding shows the collapse text and an up arrow.
        this.expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DmnOrderGoodsListView.this.expanded) {
                    DmnOrderGoodsListView.this.expanded = false;
                    DmnOrderGoodsListView.this.expandContent.setVisibility(View.GONE);
                    DmnOrderGoodsListView.this.expandText.setText(DmnOrderGoodsListView.this.getResources().getString(R.string.express_goods_list_expand, DmnOrderGoodsListView.this.goodsList.size() - 2));
                    DmnOrderGoodsListView.this.expandIcon.setImageResource(R.drawable.ic_arrow_down);
                    return;
                }
                DmnOrderGoodsListView.this.expanded = true;
                DmnOrderGoodsListView.this.expandContent.setVisibility(View.VISIBLE);
                DmnOrderGoodsListView.this.expandText.setText(DmnOrderGoodsListView.this.getResources().getString(R.string.express_goods_list_collapse));
                DmnOrderGoodsListView.this.expandIcon.setImageResource(R.drawable.ic_arrow_up);
            }
        });
    }

    private void addGoodsView(LinearLayout view, final OrderGoods goods) {
        View goodsView = LayoutInflater.from(getContext()).inflate(R.layout.dmn_order_info_goods_item, view, false);
        // Each row tap opens goods.action via SchemeRouter with this view's context.
        goodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLink(DmnOrderGoodsListView.this.getContext(), goods.action);
            }
        });
        SimpleDraweeView img = goodsView.findViewById(R.id.order_info_goods_img);
        TextView name = goodsView.findViewById(R.id.order_info_goods_name);
        TextView number = goodsView.findViewById(R.id.order_info_goods_number);
        TextView price = goodsView.findViewById(R.id.goods_price);
        View tagNew = goodsView.findViewById(R.id.goods_tag_new_user_price);
        TextView tagCheckInfoGoods = goodsView.findViewById(R.id.check_info_goods_tag);
        TextView tvFeeType = goodsView.findViewById(R.id.dmn_fee_type);
        TextView tvSymbol = goodsView.findViewById(R.id.dmn_symbol);

        img.setImageURI(Uri.parse(goods.photo.url));
        name.setText(goods.goodsName);
        number.setText(String.format(Locale.CHINA, "x%d", Integer.valueOf(goods.buyCount)));
        price.setText(goods.dmnInfo.getFinalPrice());
        price.setTypeface(FontUtils.getPriceTypeface(getContext()));
        tvFeeType.setText(goods.dmnInfo.getFeeType());
        tvSymbol.setText(goods.dmnInfo.getSymbol());
        // The new-user price tag is shown only when isVirgin is true.
        tagNew.setVisibility(goods.isVirgin ? VISIBLE : GONE);
        // Only the first entry of displayFlag2Names is shown; when StringUtils.isEmpty reports the
        // list empty, the tag is hidden.
        if (StringUtils.isEmpty(goods.displayFlag2Names)) {
            tagCheckInfoGoods.setVisibility(GONE);
        } else {
            tagCheckInfoGoods.setText(goods.displayFlag2Names.get(0));
            tagCheckInfoGoods.setVisibility(VISIBLE);
        }
        view.addView(goodsView);
    }

    public void setData(List<OrderGoods> goods) {
        this.goodsList = goods;
        // A null or empty list hides the view but leaves the previous rows in the containers.
        if (goods == null || goods.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.topContainer.removeAllViews();
        this.expandContent.removeAllViews();
        int i = 0;
        // Dividers here have no left inset, and every row in both sections is followed by one,
        // including the last row.
        if (this.expandable && this.goodsList.size() > 2) {
            for (i = 0; i < 2; i++) {
                addGoodsView(this.topContainer, this.goodsList.get(i));
                LayoutParams divider = new LayoutParams(-1, 1);
                View divider_view = new View(getContext());
                divider_view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.topContainer.addView(divider_view, divider);
            }
            for (i = 2; i < this.goodsList.size(); i++) {
                addGoodsView(this.expandContent, this.goodsList.get(i));
                LayoutParams divider2 = new LayoutParams(-1, 1);
                View divider_view2 = new View(getContext());
                divider_view2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.expandContent.addView(divider_view2, divider2);
            }
        } else {
            // Flat mode adds dividers only between rows, not after the last.
            this.expandView.setVisibility(GONE);
            this.expandContent.setVisibility(GONE);
            while (i < this.goodsList.size()) {
                addGoodsView(this.topContainer, this.goodsList.get(i));
                if (i < this.goodsList.size() - 1) {
                    LayoutParams divider3 = new LayoutParams(-1, 1);
                    View divider_view3 = new View(getContext());
                    divider_view3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    this.topContainer.addView(divider_view3, divider3);
                }
                i++;
            }
        }
        // Always starts collapsed: with 5 goods the label gets 3 and the arrow points down.
        if (this.expandable && this.goodsList.size() > 2) {
            this.expanded = false;
            this.expandContent.setVisibility(GONE);
            this.expandView.setVisibility(VISIBLE);
            this.expandText.setText(getResources().getString(R.string.express_goods_list_expand, this.goodsList.size() - 2));
            this.expandIcon.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    /**
     * Read only on the next setData call.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }
}

/*
 * Shows a set of goods as rows, with the first two always visible and the rest in a second layout
 * that a text toggle shows or hides. setData copies the goods into an ordered set, clears both
 * layouts and inflates one row per item through addGoodsItem. It then sets the toggle's label and
 * visibility from the expandable flag and the count, and the toggle's click listener flips
 * expanded and relabels it. The view hides itself when there are no goods.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ExpandableGoodsListView extends LinearLayout {
    private static final int PREVIEW_COUNT = 2;
    /**
     * Only setData and refreshList read this flag, so setExpandable takes effect at the next
     * setData call, not at once.
     */
    private boolean expandable = true;
    /**
     * True while the extra rows are shown; setData resets it to false when it collapses the list.
     */
    private boolean expanded;
    private LinearLayout expandItemLayout;
    private TextView expandTextView;
    /**
     * A LinkedHashSet drops equal goods and keeps the caller's iteration order. Which goods land
     * in the top two depends on iteration order.
     */
    private Set<SimpleGoods> goodsSimpleDTOSet = new LinkedHashSet<>();
    private LinearLayout itemLayout;

    public ExpandableGoodsListView(Context context) {
        this(context, null);
    }

    public ExpandableGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated unattached and then added, so the child lookups below find their
        // views right away in the constructor.
        View listView = LayoutInflater.from(context).inflate(R.layout.internal_list_view, this, false);
        addView(listView);
        this.itemLayout = (LinearLayout) findViewById(R.id.internal_list_view_top);
        this.expandItemLayout = (LinearLayout) findViewById(R.id.internal_list_view_expand_content);
        this.expandTextView = (TextView) findViewById(R.id.internal_list_view_expand);
        this.expandTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    expandItemLayout.setVisibility(View.GONE);
                    // The label is formatted with the hidden count, size minus 2, so 5 goods give
                    // 3.
                    expandTextView.setText(getResources().getString(R.string.express_goods_list_expand, new Object[]{Integer.valueOf(goodsSimpleDTOSet.size() - 2)}));
                    return;
                }
                expanded = true;
                expandItemLayout.setVisibility(View.VISIBLE);
                expandTextView.setText(getResources().getString(R.string.express_goods_list_collapse));
            }
        });
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null argument keeps the previous goods and just re-renders them, while a non-null one
     * replaces them.
     */
    public void setData(Set<SimpleGoods> data) {
        if (data != null) {
            this.goodsSimpleDTOSet.clear();
            this.goodsSimpleDTOSet.addAll(data);
        }
        if (this.goodsSimpleDTOSet == null || this.goodsSimpleDTOSet.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.itemLayout.removeAllViews();
        this.expandItemLayout.removeAllViews();
        // With 1 item, topCount is 1 and there are no extra rows; with 5 items there are 2 top
        // rows and 3 rows in the expand layout.
        int topCount = this.goodsSimpleDTOSet.size() > 2 ? 2 : this.goodsSimpleDTOSet.size();
        // The set is copied to a list so rows can be picked by index in the set's iteration order.
        List<SimpleGoods> goodsDTOList = new ArrayList<>();
        for (SimpleGoods SimpleGoods : this.goodsSimpleDTOSet) {
            goodsDTOList.add(SimpleGoods);
        }
        for (int i = 0; i < topCount; i++) {
            addGoodsItem(this.itemLayout, (SimpleGoods) goodsDTOList.get(i));
        }
        if (goodsDTOList.size() > 2) {
            for (int i2 = 2; i2 < goodsDTOList.size(); i2++) {
                addGoodsItem(this.expandItemLayout, (SimpleGoods) goodsDTOList.get(i2));
            }
        }
        this.expandTextView.setVisibility(this.expandable ? View.VISIBLE : View.GONE);
        // When the list is not expandable, every row is visible, with the extras shown under the
        // top two and no toggle.
        if (!this.expandable) {
            this.expandTextView.setVisibility(View.GONE);
            this.expandItemLayout.setVisibility(View.VISIBLE);
        } else if (goodsDTOList.size() > 2) {
            this.expanded = false;
            this.expandItemLayout.setVisibility(View.GONE);
            this.expandTextView.setVisibility(View.VISIBLE);
            this.expandTextView.setText(getResources().getString(R.string.express_goods_list_expand, new Object[]{Integer.valueOf(this.goodsSimpleDTOSet.size() - 2)}));
        } else {
            this.expandTextView.setVisibility(View.GONE);
        }
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Rebuilds the rows from the stored set with the same split as setData, but leaves the
     * expanded flag as it is.
     */
    private void refreshList() {
        if (this.goodsSimpleDTOSet == null || this.goodsSimpleDTOSet.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.itemLayout.removeAllViews();
        this.expandItemLayout.removeAllViews();
        int topCount = this.goodsSimpleDTOSet.size() > 2 ? 2 : this.goodsSimpleDTOSet.size();
        List<SimpleGoods> goodsDTOList = new ArrayList<>();
        for (SimpleGoods SimpleGoods : this.goodsSimpleDTOSet) {
            goodsDTOList.add(SimpleGoods);
        }
        for (int i = 0; i < topCount; i++) {
            addGoodsItem(this.itemLayout, (SimpleGoods) goodsDTOList.get(i));
        }
        if (goodsDTOList.size() > 2) {
            for (int i2 = 2; i2 < goodsDTOList.size(); i2++) {
                addGoodsItem(this.expandItemLayout, (SimpleGoods) goodsDTOList.get(i2));
            }
        }
        this.expandTextView.setVisibility(this.expandable ? View.VISIBLE : View.GONE);
        if (!this.expandable) {
            this.expandTextView.setVisibility(View.GONE);
            this.expandItemLayout.setVisibility(View.VISIBLE);
        } else if (goodsDTOList.size() > 2) {
            this.expandItemLayout.setVisibility(View.GONE);
            this.expandTextView.setVisibility(View.VISIBLE);
            this.expandTextView.setText(getResources().getString(R.string.express_goods_list_expand, new Object[]{Integer.valueOf(this.goodsSimpleDTOSet.size() - 2)}));
        } else {
            this.expandTextView.setVisibility(View.GONE);
        }
    }

    private void addGoodsItem(LinearLayout layout, SimpleGoods dto) {
        View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.expand_goods_item, layout, false);
        // The empty listener makes each row clickable, so a tap is taken by the row and does
        // nothing.
        itemLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        SimpleDraweeView goodsImageView = (SimpleDraweeView) itemLayout.findViewById(R.id.goods_image);
        TextView goodsNameTextView = (TextView) itemLayout.findViewById(R.id.goods_name);
        TextView finalPriceTextView = (TextView) itemLayout.findViewById(R.id.goods_final_price);
        // A null item still adds a row, which keeps the layout's default image and texts.
        if (dto != null) {
            // The image is set only when image is present and its url is non-empty; otherwise the
            // drawee keeps whatever the layout gives it.
            if (dto.image != null) {
                if (!TextUtils.isEmpty(dto.image.url)) {
                    goodsImageView.setImageURI(Uri.parse(dto.image.url));
                } else if (!TextUtils.isEmpty(dto.image.url)) {
                    goodsImageView.setImageURI(Uri.parse(dto.image.url));
                }
            }
            goodsNameTextView.setText(dto.name);
            finalPriceTextView.setText(MoneyFormatUtils.format(dto.finalPrice));
        }
        layout.addView(itemLayout);
    }
}

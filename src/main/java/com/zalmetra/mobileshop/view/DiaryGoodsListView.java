/*
 * Shows a list of goods rows, or hides itself when there are none. setData copies the given goods
 * into an internal set, and refreshGoodsList rebuilds one inflated row per goods inside the inner
 * top container. Each row shows a thumbnail, the goods name and the final price with a yen sign.
 * Rows appear in the set's iteration order, not the order the caller supplied.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 展开商品列表控件
 */

public class DiaryGoodsListView extends LinearLayout {

    /**
     * Because this is a HashSet, two goods objects that are equal by equals/hashCode produce a
     * single row.
     */
    private Set<SimpleGoods> goodsList = new HashSet<>();


    private LinearLayout topContainer;


    public DiaryGoodsListView(Context context) {
        this(context, null);
    }

    public DiaryGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated with attachToRoot false and then added explicitly, so it becomes
        // this view's child. findViewById below then searches inside that subtree.
        View v = LayoutInflater.from(context).inflate(R.layout.diary_publish_goods_list_view, this, false);

        addView(v);

        topContainer = (LinearLayout) findViewById(R.id.internal_list_view_top);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(Set<SimpleGoods> goodsList) {

        // A null argument keeps the previous goods, but they are still re-rendered.
        if (goodsList != null) {
            this.goodsList.clear();
            this.goodsList.addAll(goodsList);
        }
        refreshGoodsList();
    }


    private void refreshGoodsList() {

        if (this.goodsList == null || this.goodsList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Old rows are removed first; otherwise each setData call would append a duplicate set
            // of rows.
            topContainer.removeAllViews();

            int count = goodsList.size();

            // The set is copied into a list because the loop needs index access, which a Set does
            // not have.
            List<SimpleGoods> tmpList = new ArrayList();
            tmpList.addAll(goodsList);
            for (int i = 0; i < count; ++i) {
                SimpleGoods goods = tmpList.get(i);
                LinearLayout container = topContainer;

                addGoodsItem(container, goods);
            }
        }
    }

    private void addGoodsItem(LinearLayout container, SimpleGoods goods) {

        // The container is passed only to resolve layout params. The row is attached at the end of
        // this method.
        View itemView = LayoutInflater.from(getContext())
                .inflate(R.layout.expand_goods_item, container, false);

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        SimpleDraweeView iv = (SimpleDraweeView) itemView.findViewById(R.id.expand_goods_item_thumb);
        TextView title = (TextView) itemView.findViewById(R.id.goods_name);
        TextView price = (TextView) itemView.findViewById(R.id.goods_final_price);

        // A null goods still adds an empty row, because addView runs outside this check.
        if (goods != null) {
            if (goods.photo != null) {
                if (!TextUtils.isEmpty(goods.photo.main_url)) {
                    iv.setImageURI(Uri.parse(goods.photo.main_url));
                } else if (!TextUtils.isEmpty(goods.photo.main_url)) {
                    iv.setImageURI(Uri.parse(goods.photo.main_url));
                }
            }
            title.setText(goods.goodsName);
            price.setText(MoneyFormatUtils.addYenSign(goods.finalPrice));
        }

        container.addView(itemView);
    }
}

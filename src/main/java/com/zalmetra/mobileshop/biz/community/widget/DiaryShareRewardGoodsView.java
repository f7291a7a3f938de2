/*
 * Shows reward goods as a horizontal scrolling row without a scroll bar. The constructor gives the
 * scroll view its single child, a horizontal LinearLayout, and setGoodsList rebuilds the items in
 * that row. Each item shows photo, name and reward text. Its icon and award views carry the goods
 * as their tag and get separate click listeners that are handed this view.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

public class DiaryShareRewardGoodsView extends HorizontalScrollView {
    DiaryShareRewardGoodsView.RewardListener listener;
    private List<SimpleGoods> goodsList = new ArrayList();
    private LinearLayout container;

    public DiaryShareRewardGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
        this.container = new LinearLayout(this.getContext());
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(this.container);
    }

    /**
     * Every call removes all items and inflates new ones, even when the count is unchanged. An
     * empty list hides the view with GONE. The list is kept by reference.
     */
    public void setGoodsList(List<SimpleGoods> goodsList) {
        this.goodsList = goodsList;
        this.container.removeAllViews();
        if (this.goodsList.size() > 0) {
            this.setVisibility(VISIBLE);
            int count = this.goodsList.size();

            for (int i = 0; i < count; ++i) {
                SimpleGoods goods = this.goodsList.get(i);
                // "layout_inflater" is the system service name that
                // Context.LAYOUT_INFLATER_SERVICE holds.
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
                View view = inflater.inflate(R.layout.topic_award_goods_list_item, this.container, false);
                NetImageView icon = view.findViewById(R.id.topic_detail_recommend_diary_goods_item_image);
                TextView award = view.findViewById(R.id.camera_share_award);
                TextView name = view.findViewById(R.id.topic_detail_recommend_diary_goods_item_name);
                icon.setImageURI(Uri.parse(goods.photo.url));
                name.setText(goods.goodsName);
                award.setText(goods.rewardText);
                // Both clickable views carry the goods as their tag, so a click can be traced back
                // to the goods it shows.
                icon.setTag(goods);
                icon.setOnClickListener(new ShareRewardGoodsClickListener(this));
                award.setTag(goods);
                award.setOnClickListener(new ShareRewardTopicClickListener(this));
                this.container.addView(view);
            }
        } else {
            this.setVisibility(GONE);
        }

    }

    public void setListener(DiaryShareRewardGoodsView.RewardListener listener) {
        this.listener = listener;
    }

    public interface RewardListener {
    }
}

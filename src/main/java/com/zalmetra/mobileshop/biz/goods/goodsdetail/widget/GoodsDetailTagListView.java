/*
 * Fills the tag row and the reward row of an inflated layout, and hides each part when its input
 * carries nothing to show. Clicks are taken by the container and the reward row, not by the
 * individual tags.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsGiftInfo;

import app.gift.ui.GiftGoodsDialog;
import text.StringUtils;
import app.util3.ViewUtils;

import java.util.List;

/**
 * Shows the tag list and the reward row. A click on the container goes to
 * TagListClickListener, and a click on the reward row goes to TagListPopupClickListener.
 */
public class GoodsDetailTagListView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    GiftGoodsDialog tagsHolder;
    private View actionView;
    private View containerView;
    private TagListView tagList;
    private View tagsLine;
    private TextView rewardView;
    private TextView rewardDescView;
    private View rewardLayout;

    public GoodsDetailTagListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.goods_detail_tag_view, this);
        this.actionView = findViewById(R.id.goods_detail_tag_action);
        this.containerView = findViewById(R.id.goods_detail_tag_container);
        this.containerView.setOnClickListener(new TagListClickListener(this));
        this.tagList = (TagListView) findViewById(R.id.sku_tags);
        // Tags are display-only; the container's listener handles taps instead.
        this.tagList.setTagClickable(false);
        // The text size and the 7, 3, 7, 3 padding are passed as plain numbers. Only the border
        // width is converted from dp to pixels here.
        this.tagList.setTagTextSize(10);
        this.tagList.setTagPadding(7, 3, 7, 3);
        this.tagList.setTagBdWidth(ViewUtils.dpToPxOrZero(getContext(), 1));
        this.rewardView = (TextView) findViewById(R.id.sku_tags_reward);
        this.rewardDescView = (TextView) findViewById(R.id.sku_tags_reward_desc);
        this.tagsLine = findViewById(R.id.sku_tags_line);
        this.rewardLayout = findViewById(R.id.tags_reward_layout);
        this.rewardLayout.setOnClickListener(new TagListPopupClickListener(this));
    }

    public void setRewardTags(GoodsGiftInfo rewardGoods) {
        // The reward row is shown only when the act name is non-empty, and rewardGoods itself must
        // not be null. The description is set as given.
        if (!StringUtils.isEmpty(rewardGoods.actName)) {
            this.rewardLayout.setVisibility(View.VISIBLE);
            this.rewardView.setText(rewardGoods.actName);
            this.rewardDescView.setText(rewardGoods.actDesc);
            return;
        }
        this.rewardLayout.setVisibility(View.GONE);
    }

    public void setTopTags(List<Tag> tags) {
        // Null or empty input hides the whole container and its click target.
        if (tags == null || tags.size() <= 0) {
            this.containerView.setVisibility(View.GONE);
            return;
        }
        this.containerView.setVisibility(View.VISIBLE);
        // The tag list is re-shown on every call that has tags.
        this.tagList.setVisibility(View.VISIBLE);
        this.tagList.setTags(tags);
    }
}

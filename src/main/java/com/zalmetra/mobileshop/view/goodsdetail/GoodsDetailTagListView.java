/*
 * Shows a goods item's top tag row and an optional reward row inside one inflated layout.
 * setTopTags fills or hides the tag container, and setRewardTags stores the gift info and fills or
 * hides the reward row. Tapping the reward row opens a price detail dialog listing that gift
 * info's goods, and tapping the tag container opens topTagsAction through ActionUtil.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.dialog.PriceDetailDialog;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsGiftInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.List;

public class GoodsDetailTagListView extends FrameLayout {
    private TagListView tagList;
    private TextView rewardTitle, rewardDesc;
    private View topTagsContainer, rewardLayout;

    private PriceDetailDialog rewardDialog;
    // never assigned in this class, so the container click passes null
    private String topTagsAction;
    private GoodsGiftInfo giftInfo;

    public GoodsDetailTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.goods_detail_tag_view, this);
        initViews();
    }

    /**
     * The top tags are styled as small, non-clickable labels with 7/3 padding and a 1dp border.
     */
    private void initViews() {
        findViewById(R.id.goods_detail_tag_action);
        topTagsContainer = findViewById(R.id.goods_detail_tag_container);
        topTagsContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ActionUtil.openUri(getContext(), topTagsAction);
            }
        });

        tagList = (TagListView) findViewById(R.id.sku_tags);
        tagList.setTagClickable(false);
        tagList.setTagTextSize(10);
        tagList.setItemPadding(7, 3, 7, 3);
        tagList.setTagBdWidth(UiUtil.dpToPx(getContext(), 1));

        rewardTitle = (TextView) findViewById(R.id.sku_tags_reward);
        rewardDesc = (TextView) findViewById(R.id.sku_tags_reward_desc);
        findViewById(R.id.sku_tags_line);
        rewardLayout = findViewById(R.id.tags_reward_layout);
        rewardLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and reused after that, and its goods list
                // is reset from the latest giftInfo on every tap.
                if (rewardDialog == null)
                    rewardDialog = new PriceDetailDialog(getContext(), true);
                rewardDialog.setGoodsList(giftInfo.goods);
                rewardDialog.show();
            }
        });
    }

    public void setTopTags(List<Tag> list) {
        // For a null or empty list only the container is hidden, and the tag list inside keeps its
        // old tags.
        if (list != null && list.size() > 0) {
            topTagsContainer.setVisibility(View.VISIBLE);
            tagList.setVisibility(View.VISIBLE);
            tagList.setTags(list);
        } else {
            topTagsContainer.setVisibility(View.GONE);
        }
    }

    public void setRewardTags(GoodsGiftInfo info) {
        this.giftInfo = info;
        // info must not be null, since actName is read at once; an empty act name hides the reward
        // row, but giftInfo is still replaced.
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) info.actName)) {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardTitle.setText(info.actName);
            rewardDesc.setText(info.actDesc);
        } else {
            rewardLayout.setVisibility(View.GONE);
        }
    }
}

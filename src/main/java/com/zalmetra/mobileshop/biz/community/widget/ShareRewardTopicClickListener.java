/*
 * Passes the tapped reward goods, taken from the view's tag, to the share view's listener.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.view.View;

import com.zalmetra.mobileshop.biz.community.TopicDetailActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

class ShareRewardTopicClickListener implements View.OnClickListener {
    final DiaryShareRewardGoodsView shareView;

    ShareRewardTopicClickListener(DiaryShareRewardGoodsView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v) {
        SimpleGoods simpleGoods = (SimpleGoods) v.getTag();
        // The listener is cast to TopicDetailActivity, so a listener of any other type throws
        // ClassCastException here.
        if (shareView.listener != null) {
            ((TopicDetailActivity) shareView.listener).onRewardGoodsClick(simpleGoods);
        }
    }
}

/*
 * Receives the ranking board reply for RankBoardActivity and writes it into the activity's views
 * and list adapter, or switches the loading view to the network-error state when the request
 * fails.
 */
package com.zalmetra.mobileshop.biz.rank;

import com.zalmetra.component.protocol.UIColor;

import app.drawable.GradientBuilder;
import app.goods.holder.RecommendBlock;
import app.net.callback.TaskCallback;
import notice.RequestError;

class RankBoardDataCallback implements TaskCallback {
    final RankBoardActivity activity;

    RankBoardDataCallback(RankBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String str, boolean flag, Object obj) {
        // The result is cast to RecommendBlock without a check, so the request must deliver that
        // type.
        RecommendBlock recommendBlock = (RecommendBlock) obj;
        this.activity.loadingView.hide();
        this.activity.bgImage.setImageURI(recommendBlock.bgImg);
        // The header gets the block's goods list; RankBoardListAdapter also reads that list to
        // decide which rank the list badges start from.
        this.activity.headView.setData(recommendBlock.goods);
        this.activity.adapter.setData(recommendBlock);
        this.activity.titleView.setText(recommendBlock.title);
        // The gradient background is replaced only when both colours are present; otherwise the
        // view keeps its current background.
        UIColor startColor = recommendBlock.gradientStart;
        if (startColor != null) {
            UIColor endColor = recommendBlock.gradientEnd;
            if (endColor != null) {
                GradientBuilder gradientBuilder = new GradientBuilder(startColor.argb, endColor.argb);
                this.activity.gradientView.setBackground(gradientBuilder.build());
            }
        }
    }

    @Override
    public void onMessage(String str, RequestError requestError) {
        // From this state the activity's retry button calls load again.
        this.activity.loadingView.showNetworkError();
    }
}

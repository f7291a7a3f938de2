/*
 * Receives the rank board detail for RankBoardActivity and writes it straight into the activity's
 * package-private views. On a result it hides the loading view and fills the background, header,
 * list and title; on an error it shows the network error view.
 */
package com.zalmetra.mobileshop.activity;

import app.net.callback.TaskCallback;
import app.drawable.GradientBuilder;
import app.goods.holder.RecommendBlock;
import notice.RequestError;

class RankBoardCallback implements TaskCallback {
    final RankBoardActivity activity;

    RankBoardCallback(RankBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String key, boolean success, Object data) {
        RecommendBlock rankBoard = (RecommendBlock) data;
        activity.loadingView.hide();
        activity.bgImageView.setImageURI(rankBoard.bgImg);
        activity.headView.setData(rankBoard.goods);
        activity.adapter.setData(rankBoard);
        activity.titleView.setText(rankBoard.title);
        // The gradient is built only when both colours are present; otherwise the gradient view
        // keeps its earlier background.
        if (rankBoard.gradientStart != null && rankBoard.gradientEnd != null) {
            GradientBuilder builder = new GradientBuilder(rankBoard.gradientStart.argb, rankBoard.gradientEnd.argb);
            activity.gradientView.setBackground(builder.build());
        }
    }

    @Override
    public void onMessage(String key, RequestError requestError) {
        activity.loadingView.showNetworkError();
    }
}

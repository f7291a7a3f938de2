/*
 * Receives the outcome of the board detail request for RankBoardActivity and writes it directly
 * into that activity's views, or switches the loading view to its error state.
 */
package com.zalmetra.mobileshop.biz.rankboard;

import com.zalmetra.component.protocol.UIColor;

import app.drawable.GradientBuilder;
import app.goods.holder.RecommendBlock;
import app.net.callback.TaskCallback;
import notice.RequestError;

class RankBoardLoadCallback implements TaskCallback {
    final RankBoardActivity activity;

    RankBoardLoadCallback(RankBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, boolean isSilent, Object resultObj) {
        // The result is cast to RecommendBlock without a check, so the request must deliver that
        // type.
        RecommendBlock board = (RecommendBlock) resultObj;
        activity.loadingView.hide();
        activity.boardBgImg.setImageURI(board.bgImg);
        activity.boardTopView.setData(board.goods);
        activity.adapter.setData(board);
        activity.titleView.setText(board.title);
        UIColor gradientStart = board.gradientStart;
        UIColor gradientEnd = board.gradientEnd;
        // The gradient view's background is replaced only when both colors are present; otherwise
        // it keeps whatever the layout gave it.
        if (gradientStart != null && gradientEnd != null) {
            GradientBuilder gradientBuilder = new GradientBuilder(gradientStart.argb, gradientEnd.argb);
            activity.gradientView.setBackground(gradientBuilder.build());
        }
    }

    @Override
    public void onMessage(String tag, RequestError requestError) {
        // Any error shows the network error view, whose retry button calls
        // RankBoardActivity.loadData.
        activity.loadingView.showNetworkError();
    }
}

/*
 * Opens, on a click, the link stored in the adapter's filterKeys at the page index fixed when this
 * listener was built, using the page view's context.
 */
package com.zalmetra.mobileshop.biz.rank.widget;

import android.view.View;

import app.click.SchemeRouter;

class GoodsClickListener implements View.OnClickListener {
    final RankBoardMoreView.BoardPagerAdapter.BoardPageView pageView;
    final int index;

    GoodsClickListener(RankBoardMoreView.BoardPagerAdapter.BoardPageView view, int pageIndex) {
        this.pageView = view;
        this.index = pageIndex;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openLink(pageView.getContext(), pageView.adapter().data.filterKeys[index]);
    }
}

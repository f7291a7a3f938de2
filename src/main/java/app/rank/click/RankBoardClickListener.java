/*
 * One listener class serves two controls of RankBoardListActivity, told apart by the id passed in.
 * 0 calls the static onBackClick and any other id calls the static onNextClick, each given the
 * activity and the clicked view.
 */
package app.rank.click;

import android.view.View;

import com.zalmetra.mobileshop.biz.rank.RankBoardListActivity;

public final class RankBoardClickListener implements View.OnClickListener {
    public final int id;
    public final RankBoardListActivity activity;

    public RankBoardClickListener(RankBoardListActivity rankBoardListActivity, int i) {
        this.id = i;
        this.activity = rankBoardListActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        RankBoardListActivity rankBoardListActivity = this.activity;
        switch (i) {
            case 0:
                RankBoardListActivity.onBackClick(rankBoardListActivity, view);
                return;
            default:
                RankBoardListActivity.onNextClick(rankBoardListActivity, view);
                return;
        }
    }
}

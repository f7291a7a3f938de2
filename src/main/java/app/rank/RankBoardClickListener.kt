/*
 * Handles taps on a rank board header by opening the board's action link through SchemeRouter from
 * the top view's context, then logging the rank_board_list event.
 */
package app.rank

import android.view.View
import app.click.SchemeRouter
import app.goods.holder.TopRankGroup
import com.zalmetra.mobileshop.biz.analysis.Analysis

class RankBoardClickListener(
    val topView: RankTopView,
    val rank: TopRankGroup,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Both branches do the same thing; RankTopView passes 0 for the title container and 1 for
        // the rank name.
        when (kind) {
            0 -> {
                SchemeRouter.openLink(topView.context, rank.action)
                Analysis.trackEvent("rank_board_list", null)
            }

            else -> {
                SchemeRouter.openLink(topView.context, rank.action)
                Analysis.trackEvent("rank_board_list", null)
            }

        }
    }
}

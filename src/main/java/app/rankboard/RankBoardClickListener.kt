package app.rankboard

import android.view.View
import com.zalmetra.mobileshop.biz.rankboard.MultiRankBoardActivity

/**
 * One listener for the views of MultiRankBoardActivity, told apart by kind: 0 the title back
 * arrow and 1 the fallback back view close the screen, 2 opens the share panel, 3 (the load
 * view's retry) requests the nav list again.
 */
class RankBoardClickListener(
    private val activity: MultiRankBoardActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> activity.finish()
            2 -> MultiRankBoardActivity.onShareClick(activity, view)
            else -> MultiRankBoardActivity.onRetryClick(activity, view)
        }
    }
}

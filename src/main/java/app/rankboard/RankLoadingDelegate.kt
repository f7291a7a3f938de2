package app.rankboard

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.goods.holder.TopRankGroup
import app.rank.RankTopView
import com.drakeet.multitype.ViewDelegate

/**
 * Row of a multi rank page for one top rank group (RankMultiItemFragment registers it for
 * TopRankGroup): the group's title, sell count and numbered goods.
 */
class RankLoadingDelegate : ViewDelegate<TopRankGroup, RankTopView>() {
    override fun onCreateView(context: Context): RankTopView {
        val view = RankTopView(context)
        view.layoutParams = RecyclerView.LayoutParams(-1, -2)
        return view
    }

    override fun onBindView(view: RankTopView, item: TopRankGroup) {
        view.setRank(item)
    }
}

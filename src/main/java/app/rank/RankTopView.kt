/*
 * Displays one rank group as a header with its name and formatted sell count above a container of
 * goods rows. setRank rebuilds those rows on every call. It also wires the title container and
 * name to RankBoardClickListener, which opens the rank's link.
 */
package app.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.goods.holder.TopRankGroup
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.rank.view.RankGoodsOneLeftView
import com.zalmetra.mobileshop.databinding.MultiRankTopViewBinding

class RankTopView(context: Context) : FrameLayout(context) {
    private val binding = MultiRankTopViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setRank(rank: TopRankGroup) {
        binding.rankName.text = rank.name
        binding.rankSellCount.text = context.getString(R.string.rank_top_group_title, rank.sellCount)
        // Clearing first stops rows from a previously bound rank from stacking up under the new
        // ones.
        binding.goodsContainer.removeAllViews()
        for (goods in rank.goodsList) {
            val one = RankGoodsOneLeftView(context)
            one.bindGoods(goods)
            // Each row fills the container's width and takes only the height its content needs.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.goodsContainer.addView(one, lp)
        }
        binding.titleContainer.setOnClickListener(RankBoardClickListener(this, rank, 0))
        binding.rankName.setOnClickListener(RankBoardClickListener(this, rank, 1))
    }
}

/*
 * Shows a ranking card built from pairs of ranked items, one row with two cells per pair, and
 * reports exposure for every item. createContentView inflates the frame and keeps the row
 * container and root. renderModule rebuilds every row from a RankPairBlock. fillPlaceholder builds
 * rows counted from the card's material count. updateTimeRange tracks both actions of each pair
 * for a time window.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.card.PageCard
import app.home.block.RankPairBlock
import dimen.DimenUtils
import exposure.ExposureTracker
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R

class RankGroupTwoModuleView(context: Context): ModuleView(context, null) {

    /**
     * Set in createContentView; renderModule and fillPlaceholder both read it, so calling either
     * first throws UninitializedPropertyAccessException.
     */
    private lateinit var rankGroupContainer: ViewGroup
    private lateinit var rootView16: ViewGroup

    override fun createContentView(container: FrameLayout) {
        inflate(context, R.layout.module_rank_group_two_v3, container)
        rankGroupContainer = findViewById(R.id.rank_group_two_container)
        rootView16 = findViewById(R.id.root_view)
    }

    override fun renderModule(data: PageCard) {
        // Clearing first keeps a re-render from appending rows to those from the previous data.
        rankGroupContainer.removeAllViews()
        // The cast throws ClassCastException if the card is not a RankPairBlock.
        val moduleData = data as RankPairBlock
        // The background is set only when a color is given, so without one the root keeps whatever
        // color it had before.
        if (moduleData.bgColor != null) {
            rootView16.setBackgroundColor(moduleData.bgColor!!.argb)
        }

        // With no pairs the container stays empty after the clear above.
        if (moduleData.rankPairs.isEmpty())
            return
        var index = 0
        for (rankPair in moduleData.rankPairs) {
            val rank1 = rankPair.first
            // Inflated with attachToRoot false, so the row is not added yet but gets layout params
            // from the container; the LinearLayout.LayoutParams cast below needs them.
            val itemView = LayoutInflater.from(context).inflate(R.layout.module_rank_group_two_item_v3, rankGroupContainer, false)
            val rank1Img = itemView.findViewById<NetImageView>(R.id.rank_1_img)
            val rank1TopCornerTv = itemView.findViewById<TextView>(R.id.rank_1_tag)
            val rank1TitleTv = itemView.findViewById<TextView>(R.id.rank_1_title)
            val rank1DescTv = itemView.findViewById<TextView>(R.id.rank_1_hot_desc)
            val rank1Container = itemView.findViewById<ViewGroup>(R.id.rank_1_container)
            val rank2Img = itemView.findViewById<NetImageView>(R.id.rank_2_img)
            val rank2TopCornerTv = itemView.findViewById<TextView>(R.id.rank_2_tag)
            val rank2TitleTv = itemView.findViewById<TextView>(R.id.rank_2_title)
            val rank2DescTv = itemView.findViewById<TextView>(R.id.rank_2_hot_desc)
            val rank2Container = itemView.findViewById<ViewGroup>(R.id.rank_2_container)
            rank1Img.setImageURI(rank1.img)
            rank1TopCornerTv.text = rank1.tags
            rank1TitleTv.text = rank1.title
            rank1DescTv.text = rank1.desc
            // Text colors are optional, and each row is freshly inflated, so a missing color
            // leaves the layout's default.
            if (rank1.tagsColor != null) rank1TopCornerTv.setTextColor(rank1.tagsColor!!.argb)
            if (rank1.titleColor != null) rank1TitleTv.setTextColor(rank1.titleColor!!.argb)
            if (rank1.descColor != null) rank1DescTv.setTextColor(rank1.descColor!!.argb)
            // The inner background is shared by both cells of the row.
            if (moduleData.innerBgColor != null) {
                rank1Container.setBackgroundColor(moduleData.innerBgColor!!.argb)
                rank2Container.setBackgroundColor(moduleData.innerBgColor!!.argb)
            }
            // The listener gets this view, the cell's item, the whole block and the cell's
            // position in the pair: 0 here, 1 for the second cell.
            rank1Container.setOnClickListener(RankClickListener2(this, rank1, data, 0))
            val rank2 = rankPair.second

            rank2Img.setImageURI(rank2.img)
            rank2TopCornerTv.text = rank2.tags
            rank2TitleTv.text = rank2.title
            rank2DescTv.text = rank2.desc
            if (rank2.tagsColor != null) rank2TopCornerTv.setTextColor(rank2.tagsColor!!.argb)
            if (rank2.titleColor != null) rank2TitleTv.setTextColor(rank2.titleColor!!.argb)
            if (rank2.descColor != null) rank2DescTv.setTextColor(rank2.descColor!!.argb)
            rank2Container.setOnClickListener(RankClickListener2(this, rank2, data, 1))
            val itemLp = itemView.layoutParams as LinearLayout.LayoutParams
            // Rows after the first get a 9dp top gap: with three pairs the margins are 0, 9dp and
            // 9dp.
            if (index > 0)
                itemLp.topMargin = DimenUtils.dpToPxOrZero(context, 9)
            rankGroupContainer.addView(itemView, itemLp)
            index ++
        }
    }

    protected override fun fillPlaceholder(module: PageCard, container: FrameLayout) {
        container.removeAllViews()
        var containerView: ViewGroup? = null
        containerView = LinearLayout(context)
        containerView.orientation = LinearLayout.VERTICAL
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the column fills the width and wraps its
        // rows.
        container.addView(containerView, FrameLayout.LayoutParams(-1, -2))


        // Two materials fill one row, and integer division drops an odd one: 5 materials give 2
        // rows, 1 gives none.
        val materialCount = module.getMaterialCount() / 2

        for (i in 0 until materialCount) {
            // Inflating against rankGroupContainer only supplies LinearLayout params; the row is
            // then added to containerView instead.
            val itemView = LayoutInflater.from(context).inflate(R.layout.module_rank_group_two_item_v3_placeholder, rankGroupContainer, false)
            val itemLp = itemView.layoutParams as LinearLayout.LayoutParams
            if (i > 0)
                itemLp.topMargin = DimenUtils.dpToPxOrZero(context, 9)
            containerView.addView(itemView, itemLp)
        }
    }

    override fun updateTimeRange(start: Long, end: Long) {
        super.updateTimeRange(start, end)
        // Each pair reports two exposures, one per cell action, under the module's type and the
        // given window.
        val rankPairBlock = module as RankPairBlock
        for (pair in rankPairBlock.rankPairs) {
            ExposureTracker.trackExposure(pair.first.action, module.type, start, end)
            ExposureTracker.trackExposure(pair.second.action, module.type, start, end)
        }
    }
}

/*
 * Renders a ranking card as rows of left/right item pairs under a title and subtitle, with thin
 * dividers colored by the card's lineColor. createContentView binds the fixed views that
 * renderModule fills. addDefaultImage keeps the placeholder container that fillPlaceholder clears
 * and refills with skeleton rows. Each pair gives two exposure reports per time range and two
 * click listeners, tagged 0 for the left item and 1 for the right.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import app.card.PageCard
import app.home.block.RankPairBlock
import app.util3.ViewUtils
import app.drawable.StateDrawableBuilder
import exposure.ExposureTracker

class RankGroupTwoView(context: Context) : ModuleView(context, null) {

    private lateinit var rootView: View
    private lateinit var viewContainer: View
    private lateinit var rankGroupTitle: TextView
    private lateinit var rankGroupTitleDesc: TextView
    private lateinit var rankGroupTwoContainer: ViewGroup
    private var placeholderContainer3: ViewGroup? = null

    override fun updateTimeRange(startTime: Long, endTime: Long) {
        super.updateTimeRange(startTime, endTime)
        // Reports both items of every pair, so three pairs give six exposure reports; module must
        // be a RankPairBlock here.
        val rankPairs = (module as RankPairBlock).rankPairs
        for (pair in rankPairs) {
            ExposureTracker.reportExposure(pair.first.action, module.type, startTime, endTime)
            ExposureTracker.reportExposure(pair.second.action, module.type, startTime, endTime)
        }
    }

    override fun renderModule(module: PageCard) {
        // Rows are cleared first so re-rendering does not stack duplicates. With no pairs the card
        // stays empty, and the title and backgrounds from an earlier render are left as they were.
        rankGroupTwoContainer.removeAllViews()
        val data = module as RankPairBlock
        if (data.rankPairs.isEmpty()) {
            return
        }

        data.bgColor?.let {
            rootView.setBackgroundColor(it.argb)
        }

        // An inner background is built only when innerBgColor is set, and then borderColor must
        // also be set; 10 dp is converted to pixels for the builder.
        data.innerBgColor?.let {
            val background = StateDrawableBuilder(
                    it.argb, 1, data.borderColor!!.argb,
                    ViewUtils.dpToPxOrZero(context, 10))

            viewContainer.background = background.build()
        }

        rankGroupTitle.text = data.title
        rankGroupTitleDesc.text = data.subTitle

        // One divider goes above the first row and one between rows, none after the last: three
        // pairs give three dividers and three rows.
        addDivider()
        for ((index, rankItem) in data.rankPairs.withIndex()) {
            val leftItem = rankItem.first
            // Add Items
            val rankItemView = LayoutInflater.from(context).inflate(R.layout.module_rank_group_two_item, rankGroupTwoContainer, false)
            val rank1Image = rankItemView.findViewById<NetImageView>(R.id.rank_1_img)
            val rank1Tip = rankItemView.findViewById<TextView>(R.id.rank_1_tag)
            val rank1Title = rankItemView.findViewById<TextView>(R.id.rank_1_title)
            val rank1Desc = rankItemView.findViewById<TextView>(R.id.rank_1_hot_desc)
            val rank1Container = rankItemView.findViewById<RelativeLayout>(R.id.rank_1_container)
            val rankMidLine = rankItemView.findViewById<View>(R.id.rank_mid_line)

            val rank2Image = rankItemView.findViewById<NetImageView>(R.id.rank_2_img)
            val rank2Tip = rankItemView.findViewById<TextView>(R.id.rank_2_tag)
            val rank2Title = rankItemView.findViewById<TextView>(R.id.rank_2_title)
            val rank2Desc = rankItemView.findViewById<TextView>(R.id.rank_2_hot_desc)
            val rank2Container = rankItemView.findViewById<RelativeLayout>(R.id.rank_2_container)

            with(leftItem) {
                rank1Image.setImageURI(img)
                rank1Tip.text = tags
                rank1Title.text = title
                rank1Desc.text = desc

                // The middle line takes the card-level lineColor. Item colors apply only when the
                // item sets them, otherwise the layout's own colors stay.
                data.lineColor?.argb?.let {
                    rankMidLine.setBackgroundColor(it)
                }

                tagsColor?.argb?.let {
                    rank1Tip.setTextColor(it)
                }
                titleColor?.argb?.let {
                    rank1Title.setTextColor(it)
                }
                descColor?.argb?.let {
                    rank1Desc.setTextColor(it)
                }
            }

            rank1Container.setOnClickListener(RankClickListener(this, leftItem, module, 0))

            val rightItem = rankItem.second
            with(rightItem) {
                rank2Image.setImageURI(img)
                rank2Tip.text = tags
                rank2Title.text = title
                rank2Desc.text = desc

                tagsColor?.argb?.let {
                    rank2Tip.setTextColor(it)
                }
                titleColor?.argb?.let {
                    rank2Title.setTextColor(it)
                }
                descColor?.argb?.let {
                    rank2Desc.setTextColor(it)
                }
            }

            rank2Container.setOnClickListener(RankClickListener(this, rightItem, module, 1))

            rankGroupTwoContainer.addView(rankItemView)
            if (index != data.rankPairs.size - 1) {
                addDivider()
            }
        }
    }

    /**
     * One pixel tall and full width. lineColor must be non-null for any card with pairs, since
     * renderModule calls this at least once.
     */
    private fun addDivider() {
        val divider = View(context)
        divider.setBackgroundColor((module as RankPairBlock).lineColor!!.argb)
        val dividerLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        rankGroupTwoContainer.addView(divider, dividerLayoutParams)
    }

    override fun fillPlaceholder(module: PageCard, layout: FrameLayout?) {
        // placeholderContainer3 stays null until addDefaultImage runs, and then nothing is cleared
        // here.
        this.placeholderContainer3?.removeAllViews()

        // One skeleton row per two materials, rounded down: five materials give two rows, the
        // second with a 9 dp top gap.
        val s = module.getMaterialCount() / 2
        for (i in 0 until s) {
            val layoutInflater = LayoutInflater.from(context)
            val itemView = layoutInflater.inflate(R.layout.module_rank_group_two_item_v3_placeholder, rankGroupTwoContainer, false)
            // The params come from inflating against rankGroupTwoContainer, so this cast expects
            // that container to be a LinearLayout.
            val layoutParams = itemView.layoutParams as LinearLayout.LayoutParams
            if (i > 0) {
                layoutParams.topMargin = ViewUtils.dpToPxOrZero(context, 9)
            }
            // Rows go into the view found under rootView by the same id that addDefaultImage
            // stores.
            rootView.findViewById<ViewGroup>(R.id.rank_group_two_container_placeholder).addView(itemView, layoutParams)
        }
    }

    override fun createContentView(layout: FrameLayout) {
        // Must run before renderModule or fillPlaceholder, which read these lateinit views.
        inflate(context, R.layout.module_rank_group_two, layout)
        rootView = findViewById(R.id.root_view)
        viewContainer = findViewById(R.id.view_container)
        rankGroupTwoContainer = findViewById(R.id.rank_group_two_container)
        rankGroupTitle = findViewById(R.id.rank_group_title)
        rankGroupTitleDesc = findViewById(R.id.rank_group_title_desc)
    }

    override fun addDefaultImage(placeholderContainer: FrameLayout) {
        // The placeholder layout is inflated into the given container, and its row holder is kept
        // for fillPlaceholder to clear.
        inflate(context, R.layout.module_rank_group_two_placeholder, placeholderContainer)

        placeholderContainer3 = findViewById<ViewGroup>(R.id.rank_group_two_container_placeholder)
    }
}

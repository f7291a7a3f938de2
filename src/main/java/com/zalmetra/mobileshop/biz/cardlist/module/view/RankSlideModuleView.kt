/*
 * Shows a three-tier ranking card: a background image or color sits behind three SlideGoodsView
 * rows, each fed one tier of a TieredRankBlock.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.card.PageCard
import app.home.block.TieredRankBlock
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.widget.SlideGoodsView
import text.StringUtils

class RankSlideModuleView(context: Context) : ModuleView(context, null) {

    private lateinit var rootImg: NetImageView
    private lateinit var root: View
    private lateinit var rankOne: SlideGoodsView
    private lateinit var rankTwo: SlideGoodsView
    private lateinit var rankThree: SlideGoodsView

    override fun createContentView(container: FrameLayout) {
        inflate(context, R.layout.module_rank_slide ,container)
        rootImg = findViewById(R.id.root_img)
        root = findViewById(R.id.root)
        rankOne = findViewById(R.id.rank_one)
        rankTwo = findViewById(R.id.rank_two)
        rankThree = findViewById(R.id.rank_three)
    }

    protected override fun renderModule(data: PageCard) {
        val moduleData = data as TieredRankBlock
        // The image takes priority. The color is applied, and the image hidden, only when
        // StringUtils reports bgImg empty and a color is present. With neither, the previous
        // visibility and background stay.
        if (moduleData.bgImg != null) {
            rootImg.visibility = View.VISIBLE
            rootImg.setImageURI(moduleData.bgImg)
        }
        if (StringUtils.isEmpty(moduleData.bgImg) && moduleData.bgColor != null) {
            rootImg.visibility = View.GONE
            root.setBackgroundColor(moduleData.bgColor!!.argb)
        }
        // Each tier is passed its own items with the same true flag and the whole block.
        rankOne.setData(moduleData.primaryItems, true, moduleData)
        rankTwo.setData(moduleData.secondaryItems, true, moduleData)
        rankThree.setData(moduleData.tertiaryItems, true, moduleData)
    }

    /**
     * The placeholder is a fixed layout, not sized by any data.
     */
    override fun addDefaultImage(container: FrameLayout) {
        inflate(context, R.layout.module_rank_slide_placeholder ,container)
    }
}

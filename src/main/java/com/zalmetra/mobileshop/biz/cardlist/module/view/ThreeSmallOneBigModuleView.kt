/*
 * Renders a TitledGoodsModule as a titled card with one large image and three smaller captioned
 * images, plus an optional background image, corner icon and colors. createContentView inflates
 * the binding, which renderModule needs. renderModule stores the module in a lateinit field, fills
 * the views, sizes the big image and background from moduleViewWidth, and sets up the root for
 * clicks and exposure data. The private click listener reads that field when tapped, so it always
 * opens the action of the most recently rendered module.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.card.PageCard
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import app.home.block.TitledGoodsModule
import com.zalmetra.mobileshop.databinding.ModuleThreeSmallOneBigBinding
import text.StringUtils
import app.util3.ViewUtils

class ThreeSmallOneBigModuleView(context: Context) : ModuleView(context, null) {
    private lateinit var threeOneModule: TitledGoodsModule

    private lateinit var binding: ModuleThreeSmallOneBigBinding

    override fun renderModule(moduleBlock: PageCard?) {
        threeOneModule = moduleBlock as TitledGoodsModule

        val viewWidth = moduleViewWidth

        // A null bgColor becomes 0, which is a fully transparent ARGB value.
        binding.contentRoot.setBackgroundColor(if (threeOneModule.bgColor == null) 0 else threeOneModule.bgColor!!.argb)
        if (!threeOneModule.innerBgImg.isNullOrBlank()) {
            binding.contentBgImg.visibility = View.VISIBLE
            binding.contentBgImg.setImageURI(threeOneModule.innerBgImg)
            binding.contentView.setBackgroundColor(0)
        } else if (threeOneModule.innerBgColor != null) {
            binding.contentBgImg.visibility = View.GONE
            binding.contentView.setBackgroundColor(threeOneModule.innerBgColor!!.argb)
        }
        binding.moreIcon.setImageURI(threeOneModule.btnIcon)
        binding.cornerIcon.setImageURI(threeOneModule.icon)
        binding.cornerIcon.visibility = if (StringUtils.isEmptyText(threeOneModule.icon)) View.GONE else View.VISIBLE
        binding.title.text = threeOneModule.title
        binding.titleSub.text = threeOneModule.subtitle
        if (threeOneModule.titleColor != null) {
            binding.title.setTextColor(threeOneModule.titleColor!!.argb)
        }
        if (threeOneModule.subTitleColor != null) {
            binding.titleSub.setTextColor(threeOneModule.subTitleColor!!.argb)
        }
        // The first image is the big one; the next three are small images with captions
        var i = 0
        val l = threeOneModule.goodsList.size
        while (i < l) {
            val desc = threeOneModule.goodsList[i]
            // Entries past index 3 are ignored. With fewer than four entries, the unused slots
            // keep their previous images and captions. Each entry's title is used as the image
            // URI.
            when (i) {
                0 -> binding.imageBig.setImageURI(desc.title)
                1 -> {
                    binding.image1.setImageURI(desc.title)
                    binding.title1.text = desc.description
                }
                2 -> {
                    binding.image2.setImageURI(desc.title)
                    binding.title2.text = desc.description
                }
                3 -> {
                    binding.image3.setImageURI(desc.title)
                    binding.title3.text = desc.description
                }
            }
            i++
        }
        // For a 1000 px wide view the big image becomes a 380 x 380 square, and the background
        // image is 380 px plus 20 dp tall.
        val bigW = viewWidth * 0.38
        val ivLayoutParams = binding.imageBig.layoutParams
        ivLayoutParams.height = bigW.toInt()
        ivLayoutParams.width = bigW.toInt()
        binding.imageBig.layoutParams = ivLayoutParams
        val mcivBg = binding.contentBgImg.layoutParams
        mcivBg.height = (bigW + ViewUtils.dpToPxOrZero(context, 20)).toInt()
        binding.contentBgImg.layoutParams = mcivBg

        binding.contentRoot.setOnClickListener(ModuleClickListener(this))
        // The root gets an ExposureItem built from the card's cardId and type.
        binding.contentRoot.setData(ExposureItem(threeOneModule.cardId, threeOneModule.type))
    }

    override fun createContentView(parent: FrameLayout?) {
        binding = ModuleThreeSmallOneBigBinding.inflate(LayoutInflater.from(context), parent, true)
    }

    private class ModuleClickListener internal constructor(private val threeOneModuleView: ThreeSmallOneBigModuleView) : View.OnClickListener {
        override fun onClick(view: View) {
            SchemeRouter.openLink(threeOneModuleView.context, threeOneModuleView.threeOneModule.action)
        }
    }
}

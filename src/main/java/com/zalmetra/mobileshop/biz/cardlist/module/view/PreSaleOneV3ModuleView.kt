/*
 * Shows a pre-sale module card built from a view binding. The card has layered backgrounds, a
 * goods image, a limit tip with one rounded corner, and final and down-payment prices.
 * createContentView has to run first, because renderModule touches the lateinit binding and would
 * otherwise throw. renderModule applies block colours in a fixed order, so later button colours
 * override the earlier corner styling.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.databinding.ModulePreSaleOneV3Binding
import dimen.DimenUtils
import app.home.block.PreSaleModule
import app.card.PageCard
import app.drawable.GradientBuilder
import app.drawable.StateDrawableBuilder

class PreSaleOneV3ModuleView(context: Context) : ModuleView(context, null) {
    private lateinit var binding: ModulePreSaleOneV3Binding

    override fun createContentView(parent: FrameLayout?) {
        binding = ModulePreSaleOneV3Binding.inflate(LayoutInflater.from(context), parent, true)
    }

    /**
     * Any module that is not a PreSaleModule, including null, returns without changing the views.
     */
    override fun renderModule(module: PageCard?) {
        val block = module as? PreSaleModule ?: return

        block.preSaleGoods?.let {
            // Registers the goods action and block type for exposure tracking, but only when
            // pre-sale goods are present.
            binding.frameLayout.setData(ExposureItem(it.action, block.type))
        }

        block.bgImg?.takeIf { it.isNotBlank() }?.let {
            binding.bgImage.setImageURI(it)
        } ?: run {
            val bgColor = block.bgColor
            binding.bgImage.setImageURI("")
            binding.frameLayout.setBackgroundColor(bgColor?.argb ?: 0)
        }

        block.innerBgImg?.takeIf { it.isNotBlank() }?.let {
            binding.contentBgImage.setImageURI(it)
            binding.cardContainer.setBackgroundColor(0)
        } ?: run {
            block.innerBgColor?.let {
                binding.contentBgImage.setImageURI("")
                binding.cardContainer.setBackgroundColor(it.argb)
                binding.goodsImage.hierarchy.setOverlayImage(
                    StateDrawableBuilder(
                        0,
                        1,
                        it.argb,
                        0
                    ).build()
                )
            }
        }

        val cornerBgColor = (block.cornerBgColor?.argb ?: Color.WHITE)
        // Only the third and fourth entries of the radius array get the 5 dp value, so exactly one
        // corner of the tip badge is rounded.
        val cornerRadius = DimenUtils.dpToPxOrZero(context, 5).toFloat()

        val cornerDrawable = GradientBuilder(cornerBgColor, cornerBgColor, floatArrayOf(
                0F,
                0F,
                cornerRadius,
                cornerRadius,
                0F,
                0F,
                0F,
                0F
            )
        ).build()

        binding.goodsTips.background = cornerDrawable
        // apply sets visibility from the value before setText receives it. INVISIBLE, rather than
        // GONE, keeps the tip's space in the layout when buyLimit2 is null or blank.
        binding.goodsTips.setText(block.preSaleGoods?.buyLimit2.apply {
            binding.goodsTips.visibility = if (this.isNullOrBlank()) {  View.INVISIBLE } else { View.VISIBLE }
        })
        block.cornerTextColor?.let { binding.goodsTips.setTextColor(it.argb) }

        block.preSaleGoods?.let {
            binding.goodsSlogan.text = it.slogan
            binding.goodsName.text = it.goodsName
            binding.goodsImage.setImageURI(it.photo.url)
        }

        block.sloganColor?.let { binding.goodsSlogan.setTextColor(it.argb)}
        block.titleColor?.let { binding.goodsName.setTextColor(it.argb)}

        // Runs after the corner drawable is assigned, so a button colour tints the tip badge over
        // cornerBgColor.
        block.btnColor?.let {
            binding.downPaymentContainer.background.setColorFilter(it.argb, PorterDuff.Mode.SRC_ATOP)
            binding.preSaleTitle.background.setColorFilter(it.argb, PorterDuff.Mode.SRC_ATOP)
            binding.goodsTips.background.setColorFilter(it.argb, PorterDuff.Mode.SRC_ATOP)
        }
        // Applied after cornerTextColor, so when both are set the tip text takes the button text
        // colour.
        block.btnTextColor?.let {
            binding.preSaleTitle.setTextColor(it.argb)
            binding.goodsTips.setTextColor(it.argb)
            binding.downPaymentTip.setTextColor(it.argb)
            binding.downPaymentPriceSymbol.setTextColor(it.argb)
            binding.downPaymentPrice.setTextColor(it.argb)

            binding.arrowRight.setColorFilter(it.argb)
        }

        block.preSaleGoods?.preSaleInfo?.let {
            binding.preSalePrice.setText(it.finalPayPrice)
            // The font is loaded again from assets on every render, for both the final price and
            // the down-payment price.
            binding.preSalePrice.setTypeface(Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf"))

            binding.downPaymentPrice.setText(it.basePrice)
            binding.downPaymentPrice.setTypeface(Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf"))
        }

        binding.contentContainer.setOnClickListener(ModuleClickListener3(this, block))
    }

    companion object {
        const val VIEW_TYPE = 0
    }

}

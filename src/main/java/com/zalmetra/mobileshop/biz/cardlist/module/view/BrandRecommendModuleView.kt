/*
 * Shows a brand header card: renderModule fills a view binding with the name, description, logo
 * and background of a BrandHeaderModule and makes the whole root clickable. createContentView must
 * run first, because it assigns the lateinit binding that renderModule reads.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.card.PageCard
import app.home.block.BrandHeaderModule
import com.zalmetra.mobileshop.databinding.ModuleBrandRecommendBinding

class BrandRecommendModuleView(context: Context?) : ModuleView(context, null) {
    private lateinit var binding: ModuleBrandRecommendBinding
    public override fun renderModule(moduleBlock: PageCard) {
        // Any other PageCard type makes this cast throw a ClassCastException.
        val module = moduleBlock as BrandHeaderModule

        binding.brandName.text = module.brandName
        binding.brandDesc.text = module.brandDesc

        binding.brandImg.setGifUrl(module.brandLogo)

        // With no color the background is reset to transparent, so a reused view drops the
        // previous card's color.
        if (module.bgColor != null) {
            val bgColor = module.bgColor
            binding.contentLayout.setBackgroundColor(bgColor!!.argb)
        } else {
            binding.contentLayout.setBackgroundColor(Color.TRANSPARENT)
        }

        binding.root.setOnClickListener(ModuleClickListener3(this, module))
    }

    public override fun createContentView(parent: FrameLayout) {
        binding = ModuleBrandRecommendBinding.inflate(LayoutInflater.from(context), parent, true)
    }
}

/*
 * Fills a brand card in search results from the keyword and brandInfo of a SearchAllData. A
 * non-empty activity image picks between two layouts, and the show event records which one was
 * used. The background is loaded through Fresco with a blur, and the text fields are bound. Both
 * click targets send a tracking event and then open a link. Every event goes through trackEvent
 * under "search_brand", with an mt code and an ent value of keyword:id.
 */
package com.zalmetra.mobileshop.biz.search.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import text.StringUtils

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.search.protocol.BrandInfo
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData
import com.zalmetra.mobileshop.databinding.SearchBrandInfoBinding
import app.click.SchemeRouter

/**
 * 搜索页品牌信息卡片
 */

// 品牌专区门面卡片
class BrandInfoView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * mt codes for "search_brand" events: 1 is shown without an activity image, 2 is shown with
     * one, 3 is a primary-link click and 4 is a secondary-link click.
     */
    companion object {
        private const val MT_SHOW_ACT = 2
        private const val MT_SHOW_NORMAL = 1
        private const val MT_FOLLOW = 3
        private const val MT_BRAND = 4
    }

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = SearchBrandInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun setBrandInfo(searchAllData: SearchAllData) {
        val keyword = searchAllData.keyword
        val brandInfo = searchAllData.brandInfo

        // A non-empty actImg selects the activity layout.
        if (!StringUtils.isEmpty(brandInfo.actImg)) { // 带活动
            trackEvent(MT_SHOW_ACT, "$keyword:${brandInfo.id}")

            // This branch uses 2.2 and the plain branch uses 5.77, so the card's proportions
            // change with the layout.
            binding.rootLayout.setRatio(2.2f)

            binding.brandActImg.visibility = View.VISIBLE
            binding.brandActImg.setImageURI(brandInfo.actImg)
            // Only the activity image opens primaryLink.
            binding.brandActImg.setOnClickListener { openPrimaryLink(keyword, brandInfo, it) }
        } else {
            trackEvent(MT_SHOW_NORMAL, "$keyword:${brandInfo.id}")

            binding.rootLayout.setRatio(5.77f)

            binding.brandActImg.visibility = View.GONE
        }

        // The plain URI is set first, then replaced below by a blurred controller for the same
        // source.
        binding.brandBgImg.setImageURI(brandInfo.bgImg)
        binding.brandBgImg.visibility = if (StringUtils.isEmpty(brandInfo.bgImg)) View.GONE else View.VISIBLE
        // If building the request throws, for example when Uri.parse gets a null string, the trace
        // is printed and the un-blurred image set above stays.
        try {
            // Box blur with 7 iterations and a radius of 7.
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(brandInfo.bgImg))
                    .setPostprocessor(IterativeBoxBlurPostProcessor(7, 7))
                    .build()
            val controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(binding.brandBgImg.controller)
                    .setImageRequest(imageRequest)
                    .build()
            binding.brandBgImg.controller = controller
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.searchBrandLogo.setImageURI(brandInfo.logo)
        binding.searchBrandName.text = brandInfo.name
        binding.fansDesc.text = brandInfo.fansDesc
        binding.onSaleDesc.text = brandInfo.onSaleDesc

        // Wired in both layouts; it always opens secondaryLink.
        binding.goBrandDetail.setOnClickListener { openSecondaryLink(keyword, brandInfo, it) }
    }

    fun openPrimaryLink(keyword: String, brandInfo: BrandInfo, view: View) {
        trackEvent(MT_FOLLOW, "$keyword:${brandInfo.id}")

        SchemeRouter.openLink(context, brandInfo.primaryLink)
    }

    fun openSecondaryLink(keyword: String, brandInfo: BrandInfo, view: View) {
        trackEvent(MT_BRAND, "$keyword:${brandInfo.id}")

        SchemeRouter.openLink(context, brandInfo.secondaryLink)
    }

    /**
     * For example, type 3 and ent "shoes:42" send mt="3" and ent="shoes:42".
     */
    private fun trackEvent(type: Int, ent: String) {
        val map = HashMap<String, String>()
        map["mt"] = type.toString() + ""
        map["ent"] = ent
        Analysis.trackEvent("search_brand", map)
    }
}

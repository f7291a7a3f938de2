/*
 * Shows a recommended goods card with an optional muted, looping video above it. createContentView
 * inflates the view binding, and renderModule binds the goods and sets up the video only when the
 * block has a videoUrl. Visibility and detach callbacks then start or pause playback. The
 * visibility of videoContainer doubles as the flag for whether a video was set up, so each
 * playback callback checks it before touching videoView.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.home.block.GoodsVideoBlock
import app.card.PageCard
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View
import com.zalmetra.mobileshop.biz.video.RecGoodsVideoControlPanel
import com.zalmetra.mobileshop.databinding.ModuleRecGoodsSingleBinding
import app.links.ShareLinks
import app.network.NetworkUtils
import text.StringUtils

class RecGoodsSingleModuleView : ModuleView {

    private lateinit var binding: ModuleRecGoodsSingleBinding
    /**
     * Exposes the bound goods card so callers can reach it directly. It is valid only after
     * createContentView has set binding.
     */
    val goodsCardView: GoodsCardV3View get() = binding.goodsView.goodsCard

    constructor(context: Context?) : super(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun renderModule(module: PageCard?) {
        if (module is GoodsVideoBlock) {
            // A GoodsVideoBlock with null goods skips both the card and the video setup, leaving
            // the earlier state in place.
            module.goods?.let {
                binding.goodsView.goodsCard.setAbTest(ShareLinks.pendingOpen)
                binding.goodsView.goodsCard.bindGoods(it)
                setData(ExposureItem(it.action, "rec_" + module.type))
                if (StringUtils.isEmpty(module.videoUrl)) {
                    binding.videoContainer.visibility = View.GONE
                } else {
                    binding.videoContainer.visibility = View.VISIBLE
                    binding.videoView.setUp(module.videoUrl)
                    binding.videoView.setMute(true)
                    // Each render with a video builds a new control panel, carrying videoImage as
                    // its cover, and replaces the earlier one on videoView.
                    val recGoodsVideoControlPanel = RecGoodsVideoControlPanel(context)
                    recGoodsVideoControlPanel.setCoverUrl(module.videoImage)
                    binding.videoView.setControlPanel(recGoodsVideoControlPanel)
                    binding.videoView.setLooping(true)
                }
            }
        }
    }

    override fun createContentView(layout: FrameLayout?) {
        binding = ModuleRecGoodsSingleBinding.inflate(LayoutInflater.from(context), layout, true)
        binding.goodsView.goodsCard.setBackgroundColor(Color.WHITE)
    }

    /**
     * Pausing on detach stops playback once the view leaves the window, whatever its visibility
     * was.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (binding.videoContainer.visibility == View.VISIBLE) {
            binding.videoView.pause()
        }
    }

    /**
     * changedView may be this view or an ancestor, and visibility is that view's new value, so
     * hiding a parent also pauses the video here.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // autoplay only on Wi-Fi
            if (binding.videoContainer.visibility == View.VISIBLE && NetworkUtils.isWifiConnected(context)) {
                binding.videoView.play()
            }
        } else if (binding.videoContainer.visibility == View.VISIBLE) {
            binding.videoView.pause()
        }
    }

    /**
     * Forwards the flag to the goods card. It needs binding, so call it only after
     * createContentView.
     */
    fun setShowItemBorder(z: Boolean) {
        binding.goodsView.goodsCard.setShowItemBorder(z)
    }

    fun setShowSpu(z: Boolean) {
        binding.goodsView.goodsCard.setShowSpu(z)
    }

}

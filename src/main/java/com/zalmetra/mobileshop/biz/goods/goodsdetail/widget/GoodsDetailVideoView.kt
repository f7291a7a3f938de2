/*
 * Fills a goods-detail video cell from goods.videos with a title, a count label and, when there
 * are several videos, a shadow, then loads the first video into the embedded player and may start
 * it at once. bindGoods goes to setData, which calls loadVideoInfo. Tapping the player control
 * opens VideoPlayActivity with the player's current position, and the more area goes through
 * AdRegionUtil.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.security.ToastUtils2
import text.StringUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.video.VideoPlayActivity
import com.zalmetra.mobileshop.biz.video.protocol.common.Video
import app.network.NetworkUtils
import org.jaltara.player.R as PlayerR
import org.jaltara.player.widget.FullscreenVideoPlayerUI

class GoodsDetailVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : GoodsDetailCell(context, attrs) {

    private var videos: List<Video> = ArrayList()

    private val shadow by lazy { findViewById<View>(R.id.shadow) }
    private val videoPlayer by lazy { findViewById<GoodsDetailVideoWidget>(R.id.video_player) }
    private val videoTitle by lazy { findViewById<TextView>(R.id.video_title) }
    private val videoMore by lazy { findViewById<TextView>(R.id.video_more) }
    private val videoMoreContainer by lazy { findViewById<View>(R.id.video_more_container) }

    private fun setData(goods: Goods) {
        videos = goods.videos
        // 没有视频时直接返回
        if (StringUtils.isEmpty(videos)) return
        initAnalysis(videos.size)
        //多视频时才显示阴影
        shadow.visibility = if (videos.size > 1) View.VISIBLE else View.GONE
        videoTitle.setText(R.string.goods_detail_video_title)
        // The video count fills the format string, so three videos pass 3 into
        // goods_detail_video_more.
        videoMore.text = resources.getString(R.string.goods_detail_video_more, videos.size)

        videoPlayer.coverImage.setImageURI(videos[0].videoImg)
        // Only the first video is loaded and wired to both click handlers; the rest only count
        // toward the label and the shadow.
        val video = videos[0]
        loadVideoInfo(video)

        videoPlayer.setVideoControlListener {
            VideoPlayActivity.launch(context, video, 0, videoPlayer.currentPosition.toLong())
        }

        videoMoreContainer.setOnClickListener {
            AdRegionUtil.clickVideoRegion(video, context)
        }
    }

    private fun loadVideoInfo(video: Video) {
        videoPlayer.setVideo(video.videoUrl, 0, 0, video)
        // 地址为空时提示，否则在条件允许时自动开始播放
        if (TextUtils.isEmpty(videoPlayer.url)) {
            if (videoPlayer.context != null) {
                ToastUtils2.show(videoPlayer.context, PlayerR.string.no_url)
            }
        } else {
            val state = videoPlayer.currentState
            // Autoplay needs currentState 0 or 8, plus one of a file URL, Wi-Fi, or
            // FullscreenVideoPlayerUI.mobileDataAllowed; otherwise nothing is started here.
            if ((state == 0 || state == 8) && (videoPlayer.url.startsWith("file") || NetworkUtils.isWifi(videoPlayer.context)

                        || FullscreenVideoPlayerUI.mobileDataAllowed)) {
                videoPlayer.preparePlayer()
                // The state is read again after preparePlayer, so 8 gives startPlay(1) and any
                // other state gives startPlay(0).
                videoPlayer.startPlay(if (videoPlayer.currentState != 8) 0 else 1)
            }
        }
    }

    override fun bindGoods(goods: Goods) {
        setData(goods)
    }
}

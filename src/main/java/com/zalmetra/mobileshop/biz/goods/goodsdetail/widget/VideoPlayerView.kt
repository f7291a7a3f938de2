package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.video.protocol.common.Video

/**
 * The cover video page of the goods photos: the video's cover with a play button; the button
 * plays the video in place (platform VideoView), a tap elsewhere goes to the page's click
 * listener. It carries the same corner views as a photo page (brand icon, special icon and its
 * tip, shadow overlay).
 */
class VideoPlayerView(context: Context) : FrameLayout(context) {
    private val videoView = VideoView(context)
    private val coverView = NetImageView(context, null)
    private val playButton = ImageView(context)
    private var video: Video? = null

    /** The playback position in ms; 0 before playing. */
    val cntPosition: Long
        get() = videoView.currentPosition.toLong()

    init {
        setBackgroundColor(Color.BLACK)
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        playButton.setImageResource(android.R.drawable.ic_media_play)
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        playButton.setOnClickListener(GoodsDetailClickListener(this))
        addView(View(context).apply { id = R.id.view_overlay }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(SimpleDraweeView(context).apply { id = R.id.goods_detail_brand_icon },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        addView(SimpleDraweeView(context).apply { id = R.id.goods_detail_special_icon },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(View(context).apply { id = R.id.special_icon_top; visibility = View.GONE },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        videoView.setOnCompletionListener { showCover() }
    }

    fun setVideo(video: Video) {
        this.video = video
        coverView.setImageURI(video.videoImg)
        showCover()
    }

    private fun showCover() {
        coverView.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
    }

    private fun play() {
        val url = video?.videoUrl
        if (url.isNullOrEmpty()) return
        coverView.visibility = View.GONE
        playButton.visibility = View.GONE
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
    }

    /** Stops playback and shows the cover again. */
    fun pause() {
        if (videoView.isPlaying) videoView.pause()
        showCover()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoView.stopPlayback()
    }

    companion object {
        @JvmStatic
        fun onPlayClick(view: VideoPlayerView, v: View) {
            view.play()
        }
    }
}

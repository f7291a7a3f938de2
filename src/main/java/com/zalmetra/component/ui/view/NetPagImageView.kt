/*
 * Shows either an animated PAG file or a network image inside a frame, choosing one each time
 * content is set. setImage and setUrls remove all children. Then they either hand a PAG URL to
 * DownloadManager2 with a PAGImageView child, or push the stored look settings into a NetImageView
 * through applyHierarchy and give it a controller or URL. Most setters only store a value that the
 * next load reads, so they must run before setImage or setUrls to take effect. Each child view is
 * created once and reused on later loads.
 */
package com.zalmetra.component.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.image.ImageInfo
import com.zalmetra.mobileshop.R
import download.DownloadManager2
import org.libpag.PAGImageView
import text.StringUtils

/**
 * 带pag动效的imageview
 */
open class NetPagImageView : RatioFrameLayout {
    var netImageView: NetImageView? = null

    var pagImageView: PAGImageView? = null

    /**
     * Holds an index from 0 to 8 that toScaleType decodes; the default of -1 maps to CENTER_CROP.
     */
    private var actualImageScaleType: Int = -1

    private var backgroundImage: Drawable? = null

    /**
     * Both constructors set this through readAttributes before any load, so the context!! in
     * setPagUrl holds.
     */
    private var context: Context? = null

    private var controllerListener: ControllerListener<ImageInfo>? = null

    /**
     * Applied only when the PAGImageView is first created.
     */
    private var pagScaleMode: Int = 3

    private var pagRepeatCount = -1

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        readAttributes(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        readAttributes(context, attributeSet)
    }

    private var roundAsCircle: Boolean = false

    private var cornerRadius: Float = 0f

    private var hasPlaceholder: Boolean = false

    private var fadeDuration: Int = 0

    private var placeholderScaleType: Int = -1

    private var placeholder: Drawable? = null

    private var finalAspectRatio = 0f


    /**
     * Without an AttributeSet the defaults are kept.
     */
    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        this.context = context
        if (attributeSet == null) return
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.NetImageView)
        // True when attribute index 6 is present, which suppresses the default placeholder in
        // applyHierarchy.
        this.hasPlaceholder = attrs.hasValue(6)
        this.roundAsCircle = attrs.getBoolean(11, false)
        this.cornerRadius = attrs.getDimension(17, 0.0f)
        this.fadeDuration = attrs.getInt(3, 0)
        this.placeholder = attrs.getDrawable(6)
        this.finalAspectRatio = attrs.getFloat(21, 0.0f)
        attrs.recycle()
    }

    private fun applyHierarchy() {
        // Sets the default placeholder first, so an explicit placeholder set further down replaces
        // it.
        if (!this.hasPlaceholder) {
            netImageView?.hierarchy?.setPlaceholderImage(
                ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.default_image_small
                ),
                ScalingUtils.ScaleType.CENTER_INSIDE
            )
        }
        netImageView?.setRoundAsCircle(this.roundAsCircle)
        // The float radius is truncated to whole pixels.
        netImageView?.setCornerRadius(this.cornerRadius.toInt())
        // Only a non-null listener is applied, so clearing it to null leaves any earlier listener
        // on a reused view.
        this.controllerListener?.let { netImageView?.setControllerListener(it) }
        this.placeholder?.let { placeholder ->
            netImageView?.let { it.hierarchy.setPlaceholderImage(placeholder, this.toScaleType(this.placeholderScaleType)) }
        }
        this.backgroundImage?.let {
            netImageView?.hierarchy?.setBackgroundImage(it)
        }
        netImageView?.hierarchy?.setFadeDuration(fadeDuration)
        // A ratio of 0, the default, leaves the view's own aspect ratio untouched.
        if (this.finalAspectRatio > 0.0f) {
            netImageView?.setAspectRatio(this.finalAspectRatio)
        }
        netImageView?.hierarchy?.setActualImageScaleType(this.toScaleType(this.actualImageScaleType))
        netImageView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }


    /**
     * Inverse of setActualImageScaleType; -1 and any other unknown index fall back to CENTER_CROP.
     */
    private fun toScaleType(index: Int): ScalingUtils.ScaleType {
        return when (index) {
            0 -> ScalingUtils.ScaleType.FIT_XY
            1 -> ScalingUtils.ScaleType.FIT_START
            2 -> ScalingUtils.ScaleType.FIT_CENTER
            3 -> ScalingUtils.ScaleType.FIT_END
            4 -> ScalingUtils.ScaleType.CENTER
            5 -> ScalingUtils.ScaleType.CENTER_INSIDE
            6 -> ScalingUtils.ScaleType.CENTER_CROP
            7 -> ScalingUtils.ScaleType.FOCUS_CROP
            8 -> ScalingUtils.ScaleType.FIT_BOTTOM_START
            else -> ScalingUtils.ScaleType.CENTER_CROP
        }
    }

    private fun setImageController(controller: DraweeController) {
        if (this.netImageView == null) {
            this.netImageView = NetImageView(context, null)
        }
        applyHierarchy()
        this.netImageView!!.controller = controller
        // Callers run removeAllViews first, so the reused child has no parent when it is added
        // again.
        addView(netImageView)
    }

    private fun setImageUrl(url: String) {
        if (this.netImageView == null) {
            this.netImageView = NetImageView(context, null)
        }
        applyHierarchy()
        this.netImageView!!.setGifUrl(url)
        addView(netImageView)
    }

    private fun setPagUrl(url: String) {
        if (this.pagImageView == null) {
            this.pagImageView = PAGImageView(context)
            this.pagImageView?.setScaleMode(pagScaleMode)
            this.pagImageView?.setRepeatCount(pagRepeatCount)
            this.pagImageView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        // Downloads into the app cache directory.
        DownloadManager2.getInstance().download(url, context!!.cacheDir.absolutePath, NetPagImageListener(this))
        addView(pagImageView)
    }

    /**
     * A non-blank pagUrl takes precedence, and the controller is then ignored.
     */
    fun setImage(controller: DraweeController, pagUrl: String?) {
        removeAllViews()
        if (StringUtils.hasText(pagUrl)) {
            setPagUrl(pagUrl!!)
        } else {
            setImageController(controller)
        }
    }

    /**
     * If both URLs are blank, the frame is left empty.
     */
    fun setUrls(imageUrl: String?, pagUrl: String?) {
        removeAllViews()
        when {
            StringUtils.hasText(pagUrl) -> setPagUrl(pagUrl!!)
            StringUtils.hasText(imageUrl) -> setImageUrl(imageUrl!!)
        }
    }

    fun setActualImageScaleType(scaleType: ScalingUtils.ScaleType) {
        // Any scale type not listed is stored as 6, which decodes to CENTER_CROP.
        this.actualImageScaleType = when (scaleType) {
            ScalingUtils.ScaleType.FIT_XY -> 0
            ScalingUtils.ScaleType.FIT_START -> 1
            ScalingUtils.ScaleType.FIT_CENTER -> 2
            ScalingUtils.ScaleType.FIT_END -> 3
            ScalingUtils.ScaleType.CENTER -> 4
            ScalingUtils.ScaleType.CENTER_INSIDE -> 5
            ScalingUtils.ScaleType.CENTER_CROP -> 6
            ScalingUtils.ScaleType.FOCUS_CROP -> 7
            ScalingUtils.ScaleType.FIT_BOTTOM_START -> 8
            else -> 6
        }
    }

    /**
     * Not stored: it does nothing before the first image load, and a positive finalAspectRatio
     * from XML replaces it on the next load.
     */
    fun setAspectRatio(ratio: Float) {
        netImageView?.setAspectRatio(ratio)
    }

    fun setBackgroundImage(drawable: Drawable) {
        this.backgroundImage = drawable
    }

    fun setControllerListener(listener: ControllerListener<ImageInfo>?) {
        this.controllerListener = listener
    }

    /**
     * Not stored: the next applyHierarchy resets the radius to the cornerRadius field.
     */
    fun setCornerRadius(radius: Int) {
        netImageView?.setCornerRadius(radius)
    }

    /**
     * Has no effect on a PAGImageView that already exists.
     */
    fun setPagRepeatCount(repeatCount: Int) {
        this.pagRepeatCount = repeatCount
    }

    fun setPagScaleMode(scaleMode: Int) {
        this.pagScaleMode = scaleMode
    }

    fun setPlaceHolderImage(drawable: Drawable?) {
        this.placeholder = drawable
    }

    fun setRoundAsCircle(roundAsCircle: Boolean) {
        this.roundAsCircle = roundAsCircle
    }
}

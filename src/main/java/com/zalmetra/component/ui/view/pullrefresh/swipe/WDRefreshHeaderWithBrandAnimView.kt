/*
 * Pull-to-refresh header with two modes, chosen by setUserDefaultAnim. In brand mode, the state
 * from initViews until that call, the progress view stays still at full circle progress and only
 * the hint text follows the pull. In default mode, onMove and onRefresh go to the superclass, and
 * the logo, text and background are resized and recoloured to the default dimensions.
 * headerHeight, progressView, hintView and listener are inherited. rootContainer is bound in
 * initViews, so setUserDefaultAnim must not run before initViews.
 */
package com.zalmetra.component.ui.view.pullrefresh.swipe

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zalmetra.component.ui.view.pullrefresh.WDLogoRefreshHeaderView
import com.zalmetra.mobileshop.R

class WDRefreshHeaderWithBrandAnimView : WDLogoRefreshHeaderView, RefreshHeaderCallback {

    constructor(context: Context?): super(context, null)

    constructor(context: Context?, attrs: AttributeSet?)
            :super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            :super(context, attrs, defStyleAttr)

    /**
     * Starts false, so a fresh header behaves in brand mode until setUserDefaultAnim(true) is
     * called.
     */
    private var userDefaultAnim: Boolean = false
    private lateinit var rootContainer: LinearLayout

    /**
     * initViews looks up root_container as a LinearLayout, so this layout must contain a view with
     * that id.
     */
    override fun getLayoutID(): Int {
        return R.layout.wd_pull_refresh_header_logo_with_refresh_anim
    }

    override fun initViews() {
        super.initViews()
        // init
        headerHeight = context.resources.getDimensionPixelOffset(R.dimen.brand_icon_anim_refresh_header_height)
        // Brand mode starts still: auto start is off and a full circle is drawn.
        progressView.setAutoStart(false)
        progressView.setCircleProgress(1F)
        rootContainer = findViewById(R.id.root_container)
    }

    override fun onMove(y: Int, touch: Boolean, inSliding: Boolean) {
        if (userDefaultAnim){
            super.onMove(y, touch, inSliding)
        }else{
            if (!touch && !inSliding) {
                // Same as y < headerHeight. With headerHeight 200, y 150 gives 0.75 and the normal
                // hint, while y 260 gives 1.3, clamped to 1, and the ready hint.
                if (Math.min(y.toFloat() / headerHeight, 1.0f) < 1.0f) {
                    hintView.setText(R.string.pull_refresh_header_hint_normal)
                } else {
                    hintView.setText(R.string.pull_refresh_header_hint_ready)
                }
            }
            // In brand mode the listener gets every move, whatever the touch flags.
            listener?.onMove(y, touch, inSliding)
        }
    }

    override fun onRefresh() {
        if (userDefaultAnim) {
            super.onRefresh()
            return
        }
        // Brand mode only changes the hint text; nothing here starts the progress animation.
        hintView.setText(R.string.pull_refresh_header_loading_brands)
    }

    override fun setUserDefaultAnim(useDefault: Boolean) {
        this.userDefaultAnim = useDefault
        if (useDefault){
            progressView.setAutoStart(true)
            // The guard keeps repeated calls from restarting an animation that is already running.
            if (!progressView.isAnimating()) {
                progressView.startAnimation()
            }
            progressView.setCircleProgress(0F)
            progressView.setCircleProgressStrokeWidthPx(context.resources.getDimensionPixelOffset(R.dimen.refresh_header_logo_default_stroke_width))

            val params = progressView.layoutParams
            // Layout params are null before the view is attached to a parent; in that case the
            // resize is skipped and only stroke, text and colour change.
            if (params != null){
                params.width = context.resources.getDimensionPixelOffset(R.dimen.refresh_header_logo_default_size)
                params.height = context.resources.getDimensionPixelOffset(R.dimen.refresh_header_logo_default_size)
                progressView.clearBounds()
                progressView.layoutParams = params
            }
            // getDimension already returns pixels, so the unit is PX; the default SP unit would
            // scale the size a second time.
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.refresh_header_default_text_size))
            hintView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))

            rootContainer.setBackgroundColor(Color.TRANSPARENT)
        }else{
            progressView.setAutoStart(false)
            progressView.setCircleProgress(1F)
            progressView.setCircleProgressStrokeWidthPx(context.resources.getDimensionPixelOffset(R.dimen.refresh_header_logo_stroke_width))

            val params = progressView.layoutParams
            if (params != null){
                params.width = context.resources.getDimensionPixelOffset(R.dimen.refresh_header_logo_size)
                params.height = context.resources.getDimensionPixelOffset(R.dimen.refresh_header_logo_size)
                progressView.clearBounds()
                progressView.layoutParams = params
            }
            hintView.setTextColor(Color.parseColor("#7E7E7E"))
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.refresh_header_text_size))

            rootContainer.setBackgroundColor(Color.parseColor("#e6e6e6"))

            // Sets both views back to full opacity, so brand mode shows them fully whatever alpha
            // they had before.
            progressView.alpha = 1F
            hintView.alpha = 1F
        }
    }
}

/*
 * Shows an image module with an optional coupon validity panel. createContentView must run first
 * to inflate the layout and cache the views. renderModule then uses those views to set the image,
 * padding, background and a day-plus-clock countdown to the module's end time, measured against
 * server elapsed seconds. The companion helper hides the label and countdown but leaves the panel
 * up. CouponStatusEventListener passes a matching request result on to the change listener.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.home.block.ImgActionModule
import app.net.callback.RequestCallback2
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TimeCountDownViewV2
import com.zalmetra.mobileshop.R
import app.card.PageCard
import app.config.AppConfig
import dimen.DimenUtils

class CouponStatusModuleView(context: Context?) : ModuleView(context, null) {


    private lateinit var couponStatusPanel: LinearLayout
    private lateinit var tvDays: TextView
    private lateinit var tvValidLabel: TextView
    private lateinit var countdownView: TimeCountDownViewV2
    private lateinit var countdownContainer: View

    private lateinit var netImageView: NetImageView
    private lateinit var root_view: View


    public override fun createContentView(parent: FrameLayout) {
        View.inflate(context, R.layout.module_double_status_img, parent)
        netImageView = findViewById(R.id.netImageView)

        root_view = findViewById(R.id.root_view)

        couponStatusPanel = findViewById(R.id.coupon_status_panel)
        tvDays = findViewById(R.id.tv_days)
        tvValidLabel = findViewById(R.id.tv_valid_label)
        countdownContainer = findViewById(R.id.countdown_container)
        countdownView = findViewById(R.id.countdown_view)

        // Both time separator views inside the countdown are shifted up by 1dp through a negative
        // translationY; a separator the countdown lacks is skipped by the safe call.
        val marginDp = 1
        val offset = -DimenUtils.dpToPxOrZero(context, marginDp).toFloat()
        countdownView.findViewById<View>(R.id.time_space_one)?.apply {
            translationY = offset
        }
        countdownView.findViewById<View>(R.id.time_space_two)?.apply {
            translationY = offset
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Hides only the label and the countdown container; the panel and the day text keep their
         * current visibility, so an expired coupon still shows the panel.
         */
        @JvmStatic
        fun hideValidLabel(couponView: CouponStatusModuleView) {
            couponView.tvValidLabel.visibility = View.GONE
            couponView.countdownContainer.visibility = View.GONE
        }
    }

    public override fun renderModule(material: PageCard) {
        // The cast throws if the card is not an ImgActionModule. Paved modules get no corner
        // rounding and no side or bottom padding; otherwise corners are 10dp, sides 15dp and
        // bottom 10dp.
        val m = material as ImgActionModule
        netImageView.setAspectRatio(m.imgAction.adImgScale)
        val cornerRadius = (if (!m.paved) DimenUtils.dpToPxOrZero(context, 10) else 0).toFloat()
        netImageView.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)


        val padding = if (!m.paved) context.resources.getDimensionPixelOffset(R.dimen.common_padding_15dp) else 0
        val contentPaddingTop = context.resources.getDimensionPixelOffset(R.dimen.common_padding_3dp)
        val contentPaddingButton = if (m.paved) 0 else context.resources.getDimensionPixelOffset(R.dimen.common_padding_10dp)
        root_view.setPadding(padding, 0, padding, contentPaddingButton)

        // Without an image action the click listener is cleared, so no listener set by an earlier
        // render stays attached.
        m.imgAction?.let {
            netImageView.setGifUrl(it.image)
            netImageView.setOnClickListener(ModuleClickListener3(it, this))
        } ?: let {
            netImageView.setOnClickListener(null)
        }

        if (m.bgColor == null) {
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            setBackgroundColor(m.bgColor!!.argb)
        }

        // An endTime of zero or less means no deadline: the panel and day text are hidden and the
        // countdown is reset.
        if (m.endTime > 0) {
            couponStatusPanel.visibility = View.VISIBLE
            // Remaining seconds are endTime minus the server elapsed seconds. Example: 90000 left
            // gives days = 1, tvDays "1天 " and a clock of 90000 % 86400 = 3600 s; 3000 left hides
            // tvDays and counts the full 3000.
            val endTime = m.endTime - AppConfig.getServerElapsedSeconds()
            if (endTime > 0) {
                tvValidLabel.visibility = View.VISIBLE
                countdownContainer.visibility = View.VISIBLE
                val days = endTime / (24 * 3600)
                if (days > 0) {
                    tvDays.visibility = View.VISIBLE
                    tvDays.text = "${days}天 "
                    countdownView.setLeftTime(endTime % (24 * 3600))
                } else {
                    tvDays.visibility = View.GONE
                    countdownView.setLeftTime(endTime)
                }
                countdownView.setTimeEndListsner(CountDownFinishListener(this))
            } else {
                // Already expired: the label and countdown hide while the panel stays visible.
                hideValidLabel(this)

            }

            // Panel width is a quarter of the screen width after removing 2×26dp and 9dp. Example:
            // 1080 px at density 3 gives (1080 − 156 − 27) / 4 = 224 px.
            val dm = context.resources.displayMetrics
            val selfWidth = dm.widthPixels - DimenUtils.dpToPxOrZero(context, 26 * 2) - DimenUtils.dpToPxOrZero(
                    context,
                    9
                )

            val layoutParams = couponStatusPanel.layoutParams
            layoutParams.width = selfWidth / 4
            couponStatusPanel.layoutParams = layoutParams

        } else {
            couponStatusPanel.visibility = View.GONE
            tvDays.visibility = View.GONE
            countdownView.reset()
        }
    }

    class CouponStatusEventListener(private val view: CouponStatusModuleView, activity: Context) :
        RequestCallback2<Pair<String, Boolean>>(activity) {
        override fun onSuccess(event: String?, b: Boolean, data: Pair<String, Boolean>) {
            val pair = data as Pair<*, *>
            // Results are ignored once the view is detached or when its module key differs from
            // the pair's first value; only a true second value passes the module's cardId to the
            // change listener.
            if (view.isAttachedToWindow && view.module?.key == pair.first) {
                if (pair.second == true) {
                    val targetModule = view.module
                    val packageId = targetModule!!.cardId

                    view.changeListener?.onUrlEvent(packageId)
                }
            }
        }
    }
}

/*
 * Builds a centered event popup that is shown only after its image is prefetched into Fresco's
 * bitmap cache. create constructs the dialog, wires the image and close clicks and sizes the image
 * through setupContent, then starts the prefetch; the success callback waits the info's delay and
 * checks the host fragment or activity and DialogQueue priority before showing. The eventInfo and
 * entrance fields feed trackEvent, which logs state 1 on show, 2 from onDetailClick and 3 from
 * onCloseClick.
 */
package app.event.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.databinding.DialogEventBinding
import app.click.SchemeRouter
import app.community.MultiClickListener
import app.dispatch.ClickDispatcher
import app.popup.BaseDialog as BaseGoodsDialog
import app.popup.DialogQueue
import app.thread.ThreadUtils
import app.util3.ViewUtils

class EventPopupDialog(
    context: Context,
    entrance: Int,
    eventInfo: EventPopupInfo,
    priority: Int
) : BaseGoodsDialog(context, priority, R.style.Dialog_Center) {

    /**
     * Nullable copies of the constructor values; trackEvent sends entrance only when it is
     * non-null.
     */
    private var eventInfo: EventPopupInfo? = eventInfo
    private var entrance: Int? = entrance
    private lateinit var binding: DialogEventBinding

    init {
        binding = DialogEventBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        // Color 0 is fully transparent, so the window draws no default dialog background behind
        // the content.
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCanceledOnTouchOutside(false)
        if (this.eventInfo == null) {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        trackEvent(1)
    }

    private fun trackEvent(state: Int) {
        // Builds the eventPop payload: mt is the state (1 show, 2 detail, 3 close) and loc is the
        // info's extra.
        val extras = HashMap<String, String?>()
        extras["mt"] = state.toString()
        extras["loc"] = this.eventInfo?.`extra`
        this.entrance?.let { extras["ent"] = it.toString() }
        Analysis.trackEvent("eventPop", extras)
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            entrance: Int,
            eventInfo: EventPopupInfo,
            priority: Int,
            fragment: Fragment?
        ): BaseGoodsDialog {
            val dialog = EventPopupDialog(context, entrance, eventInfo, priority)
            // Only the app_exit entrance (id 15) makes the popup ignore back; other entrances keep
            // the default.
            if (entrance == EventTypeCodes.getEventTypeId("app_exit")) {
                dialog.setCancelable(false)
            }
            // Content is set before the prefetch, so the dialog is ready when the callback shows
            // it; NaN scales already dismiss it here.
            setupContent(dialog, eventInfo)

            // If the info is invalid or the URI yields no request, the dialog is returned without
            // being shown by this method.
            if (eventInfo.isValid()) {
                val imageRequest = ImageRequest.fromUri(eventInfo.img)
                if (imageRequest != null) {
                    val request = ImageRequestBuilder.fromRequest(imageRequest)
                        .setRequestListener(object : BaseRequestListener() {
                            override fun onRequestSuccess(request: ImageRequest, requestId: String, isPrefetch: Boolean) {
                                // With a fragment, showing needs it visible plus an unfinished
                                // BaseActivity and a free DialogQueue slot, and failing that
                                // nothing happens; without a fragment, a finished or
                                // non-BaseActivity context dismisses the dialog.
                                ThreadUtils.runOnMainDelayedFunction({
                                    if (fragment != null) {
                                        if (fragment.isVisible && context is BaseActivity) {
                                            if (!context.isFinishing && DialogQueue.canShow(priority)) {
                                                dialog.show()
                                            }
                                        }
                                    } else if (context is BaseActivity && !context.isFinishing) {
                                        if (DialogQueue.canShow(priority)) {
                                            dialog.show()
                                        }
                                    } else {
                                        dialog.dismiss()
                                    }
                                }, eventInfo.sleepMilliSeconds.toLong())
                            }
                        }).build()

                    // Prefetch only warms the cache; the view loads the image through setGifUrl,
                    // and success triggers the listener above.
                    Fresco.getImagePipeline().prefetchToBitmapCache(request, context)
                }
            }
            return dialog
        }

        @JvmStatic
        fun createWithDefault(
            context: Context,
            entrance: Int,
            eventInfo: EventPopupInfo,
            fragment: Fragment?
        ): BaseGoodsDialog {
            return create(context, entrance, eventInfo, DialogQueue.getPriorityLowest(), fragment)
        }

        @JvmStatic
        fun setupContent(dialog: EventPopupDialog, eventInfo: EventPopupInfo) {
            val binding = dialog.binding
            binding.imageView.setOnClickListener(ClickDispatcher(dialog, eventInfo))
            binding.imageView.setGifUrl(eventInfo.img)

            // NaN scales cannot size the image, so the dialog is dismissed before the close button
            // gets a listener.
            if (java.lang.Float.isNaN(eventInfo.screenScale) || java.lang.Float.isNaN(eventInfo.scale)) {
                dialog.dismiss()
                return
            }

            // Width is screenScale times screen height, and height is width divided by scale;
            // height 2000, screenScale 0.4, scale 0.8 gives 800 by 1000 pixels, truncated by
            // toInt.
            val screenHeight = ViewUtils.getScreenHeight(dialog.getContext())
            val calculatedWidth = eventInfo.screenScale * screenHeight
            val calculatedHeight = calculatedWidth / eventInfo.scale

            // The cast requires the image view's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            val params = binding.imageView.getLayoutParams() as LinearLayout.LayoutParams
            params.width = calculatedWidth.toInt()
            params.height = calculatedHeight.toInt()
            binding.imageView.setLayoutParams(params)

            binding.close.setOnClickListener(MultiClickListener(dialog))
        }

        @JvmStatic
        fun onDetailClick(dialog: EventPopupDialog, eventInfo: EventPopupInfo, view: View?) {
            // Logs state 2 first, then opens the action link, then dismisses.
            dialog.trackEvent(2)
            SchemeRouter.openLink(dialog.getContext(), eventInfo.action)
            dialog.dismiss()
        }

        @JvmStatic
        fun onCloseClick(dialog: EventPopupDialog, view: View?) {
            dialog.dismiss()
            dialog.trackEvent(3)
        }
    }
}

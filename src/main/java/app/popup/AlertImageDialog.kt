/*
 * Shows a promotional image popup whose image is prefetched before the dialog appears. show2
 * builds the dialog and a prefetch request, and shows the dialog on the main thread only after the
 * image reaches the bitmap cache. onCreate then sizes the image view and wires the open and close
 * clicks. Every dismissal resets the boot-ad state in AppConfig, whichever path triggers it.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import app.click.SchemeRouter
import app.config.AppConfig
import app.thread.ThreadUtils
import app.util3.ViewUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage
import com.zalmetra.mobileshop.databinding.ActivityAlertImageBinding

class AlertImageDialog(context: Context, widthPercent: Int, themeResId: Int, private val alertImage: AlertImage) : BaseDialog(context, widthPercent, themeResId) {

    private lateinit var binding: ActivityAlertImageBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityAlertImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A transparent window background leaves only the image and the close button visible.
        window?.setBackgroundDrawable(ColorDrawable(0))
        binding.imageView.setOnClickListener(DispatchClickListener(this, DispatchClickListener.MODE_OPEN))

        binding.imageView.setUrls(alertImage.title, alertImage.url)

        // Width is the screen height times alertImage.width, and height is that width divided by
        // alertImage.height. For example, 2000 × 0.4 gives 800 wide, and 800 / 2 gives 400 tall.
        val screenHeight = ViewUtils.getScreenHeight(context).toFloat()
        val imageWidth = screenHeight * alertImage.width
        val imageHeight = imageWidth / alertImage.height
        var layoutParams = binding.imageView.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = imageWidth.toInt()
        layoutParams.height = imageHeight.toInt()
        binding.imageView.layoutParams = layoutParams

        findViewById<View>(R.id.close).setOnClickListener(DispatchClickListener(this, DispatchClickListener.MODE_CLOSE))

        // Showing, clicking the image and closing each report a different code, with the same
        // extras, to the same tracking call.
        Analysis.trackBootAd(alertImage.extras, 1)
    }

    fun onCloseClick(view: View) {
        Analysis.trackBootAd(alertImage.extras, 3)
        dismiss()
    }

    fun onImageClick(view: View) {
        Analysis.trackBootAd(alertImage.extras, 2)
        // Tracking is sent before routing and dismissing, so it is recorded even if the link fails
        // to open.
        SchemeRouter.openLinkWithSource(context, alertImage.imageUrl, "ba")
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismissal, including both click handlers and any outside call to dismiss.
        AppConfig.getInstance().bootAd.reset()
    }

    companion object {

        // Shows the dialog only after its image has been loaded into the bitmap cache.
        @JvmStatic
        fun show2(context: Context, alertImage: AlertImage) {
            val popup = AlertImageDialog(context, 90, R.style.Dialog_Center, alertImage)
            // If the URL cannot form a request, or the request fails to build, the method returns
            // without showing anything.
            val imageRequest = ImageRequest.fromUri(alertImage.title) ?: return
            val prefetchRequest = ImageRequestBuilder.fromRequest(imageRequest).setRequestListener(object : BaseRequestListener() {
                override fun onRequestSuccess(imageRequest: ImageRequest, requestId: String, isPrefetch: Boolean) {
                    ThreadUtils.runOnMainFunction {
                        // The dialog is shown only for an Activity context that is not finishing.
                        // A token error from a window that is already gone is caught and logged.
                        if (context is Activity && !context.isFinishing) {
                            try {
                                popup.show()
                            } catch (e: WindowManager.BadTokenException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }).build() ?: return
            Fresco.getImagePipeline().prefetchToBitmapCache(prefetchRequest, context)
        }
    }

}

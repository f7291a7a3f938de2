/*
 * Shows an image pop-up described by an AlertImage parcel stored under the "alert" argument. The
 * image is sized from the screen width. Tapping it goes to DispatchClickListener and the close
 * button goes to AlertCloseClickListener. Once the view is built, the display is reported through
 * Analysis.trackBootAd and the boot ad config is reset. On destroy, tag 90 is removed from
 * DialogQueue.
 */
package com.zalmetra.mobileshop.biz.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.AlertCloseClickListener
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage
import com.zalmetra.mobileshop.databinding.FragmentAlertImageDialogBinding
import app.config.AppConfig
import app.profile.DispatchClickListener
import app.popup.DialogQueue
import app.util3.ViewUtils

/**
 * 弹窗
 */

class AlertImgDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentAlertImageDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismissing here does not stop the lifecycle, so onViewCreated checks the argument again
        // and returns before touching the binding.
        val data = arguments?.getParcelable<AlertImage>("alert")
        if (data == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        // Makes the dialog window transparent so only the inflated layout is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = FragmentAlertImageDialogBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroy() {
        super.onDestroy()
        DialogQueue.removeTag(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val alter: AlertImage? = arguments?.getParcelable("alert")
        if (alter == null) {
            dismiss()
            return
        }
        val statParams = alter.extras
        val h5Url = alter.imageUrl
        binding.image.setOnClickListener(DispatchClickListener(statParams, this, h5Url))
        binding.image.setUrls(alter.title, alter.url)


        // Width is a fraction of the screen, and height is that width divided by alter.height. For
        // example, a 1080 px screen with width 0.8 gives 864 px, and a height ratio of 1.2 gives
        // 720 px.
        val screenWidth = ViewUtils.getScreenWidth(requireContext())
        val realWidth = screenWidth * alter.width
        val realHeight = realWidth / alter.height
        binding.image.layoutParams.width = realWidth.toInt()
        binding.image.layoutParams.height = realHeight.toInt()
        // The existing layoutParams object was changed in place, so a layout pass has to be
        // requested for the new size to apply.
        binding.image.requestLayout()

        binding.close.setOnClickListener(AlertCloseClickListener(alter, this))

        Analysis.trackBootAd(statParams, 1)
        AppConfig.getInstance().bootAd.reset()
    }
}

/*
 * Shows a camera preview and turns a shot into a JPEG that is passed on to photo selection.
 * onCreateView reads the flow flags from the arguments and hooks a picture listener to the camera.
 * onViewCreated ties the camera to the host's lifecycle and gives each button a
 * TakePhotoClickListener with its own code. The companion functions act on a fragment instance,
 * changing the ratio, facing and flash state held in its binding and private fields. A shot shows
 * the loading view; onPictureReady hides it, saves the bitmap into the edited cache directory and
 * launches PhotoSelectActivity through activityLauncher.
 */
package com.zalmetra.mobileshop.biz.community

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelectors
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.FragmentTakePhotoBinding
import community.TakePhotoClickListener

class TakePhotoFragment : BaseFragment() {
    private lateinit var binding: FragmentTakePhotoBinding

    /**
     * Read from the arguments; when either this or isSelectAndCrop is true, onPictureReady leaves
     * topic_id and tags off the intent.
     */
    private var isGoodsComment: Boolean = false
    private var isSelectAndCrop: Boolean = false
    /**
     * false stands for the 3:4 picture size in toggleAspectRatio, and true for 1:1.
     */
    private var isSquareRatio = false
    // 闪光灯状态：1 开，2 关，3 自动
    private var flashMode: Int = 2
    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the fragment is created.
     */
    val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        androidx.core.view.inputmethod.SharedScreenListener(this) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let { bundle ->
            isGoodsComment = bundle.getBoolean("is_goods_comment", false)
            isSelectAndCrop = bundle.getBoolean("is_select_and_crop", false)
        }
        // binding is lateinit, so it must be assigned here before onViewCreated or any companion
        // function reads it.
        binding = FragmentTakePhotoBinding.inflate(inflater, container, false)
        binding.root.findViewById<CameraView>(R.id.cameraView).addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                // The picture is decoded asynchronously, and the bitmap is handed to a callback
                // object built with this fragment and the result.
                result.toBitmap(com.facebook.imagepipeline.cache.TwoValueListener(this@TakePhotoFragment, result))
            }
        })
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the camera when the view goes away.
        binding.cameraView.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colour 0 is fully transparent.
        binding.loadingView.setBackgroundColor(0)

        // The cast assumes the host is a BaseActivity; as lifecycle owner, it makes the camera
        // open and close with the host.
        binding.cameraView.setLifecycleOwner(activity as BaseActivity)
        binding.btnRatio.setOnClickListener(TakePhotoClickListener(this, 0))
        binding.btnFlash.setOnClickListener(TakePhotoClickListener(this, 1))
        binding.btnChangeCamera.setOnClickListener(TakePhotoClickListener(this, 2))
        binding.btnBack.setOnClickListener(TakePhotoClickListener(this, 3))
        binding.btnTakePhoto.setOnClickListener(TakePhotoClickListener(this, 4))
    }

    companion object {
        /**
         * In square mode the camera sits below the top bar; in 3:4 mode the rule is removed.
         * Closing and reopening makes the new size selector take effect. A tolerance of 0 means
         * only exact ratios match.
         */
        fun toggleAspectRatio(takePhotoFragment: TakePhotoFragment, view: View) {
            takePhotoFragment.isSquareRatio = !takePhotoFragment.isSquareRatio
            val layoutParams = takePhotoFragment.binding.cameraView.layoutParams as RelativeLayout.LayoutParams
            if (takePhotoFragment.isSquareRatio) {
                takePhotoFragment.binding.cameraView.setPictureSize(SizeSelectors.aspectRatio(AspectRatio.parse("1:1"), 0f))
                layoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar)
            } else {
                takePhotoFragment.binding.cameraView.setPictureSize(SizeSelectors.aspectRatio(AspectRatio.parse("3:4"), 0f))
                layoutParams.removeRule(RelativeLayout.BELOW)
            }
            takePhotoFragment.binding.cameraView.close()
            takePhotoFragment.binding.cameraView.open()
            takePhotoFragment.binding.btnRatioImg.setImageResource(if (takePhotoFragment.isSquareRatio) R.drawable.ic_ratio_1_1 else R.drawable.ic_ratio_3_4)
        }

        fun takePicture(takePhotoFragment: TakePhotoFragment, view: View) {
            // The loading view stays up until onPictureReady hides it.
            takePhotoFragment.binding.loadingView.showLoading()
            takePhotoFragment.binding.cameraView.takePicture()
        }

        fun switchCamera(takePhotoFragment: TakePhotoFragment, view: View) {
            // Any facing other than BACK switches to BACK.
            if (takePhotoFragment.binding.cameraView.facing == Facing.BACK) {
                takePhotoFragment.binding.cameraView.facing = Facing.FRONT
                takePhotoFragment.binding.btnChangeCameraIcon.setImageResource(R.drawable.ic_camera_changed)
            } else {
                takePhotoFragment.binding.cameraView.facing = Facing.BACK
                takePhotoFragment.binding.btnChangeCameraIcon.setImageResource(R.drawable.ic_camera_default)
            }
        }

        fun toggleFlash(takePhotoFragment: TakePhotoFragment, view: View) {
            // The branch follows the value EnumValueUtils.ordinal returns for flashMode: 0 sets
            // auto, 2 sets off and 1 sets on. Any other value leaves everything unchanged.
            when (com.bumptech.glide.EnumValueUtils.ordinal(takePhotoFragment.flashMode)) {
                0 -> {
                    takePhotoFragment.flashMode = 3
                    takePhotoFragment.binding.btnFlashIcon.setImageResource(R.drawable.ic_flash_auto)
                    takePhotoFragment.binding.cameraView.flash = Flash.AUTO
                }
                2 -> {
                    takePhotoFragment.flashMode = 2
                    takePhotoFragment.binding.btnFlashIcon.setImageResource(R.drawable.ic_flash_disabled)
                    takePhotoFragment.binding.cameraView.flash = Flash.OFF
                }
                1 -> {
                    takePhotoFragment.flashMode = 1
                    takePhotoFragment.binding.btnFlashIcon.setImageResource(R.drawable.ic_flash_enabled)
                    takePhotoFragment.binding.cameraView.flash = Flash.ON
                }
            }
        }

        /**
         * The photo just taken: saved as a JPEG and handed on like picked photos (PhotoSelectActivity;
         * a diary post goes on to publishing). Its result closes the host (activityLauncher).
         */
        @JvmStatic
        fun onPictureReady(takePhotoFragment: TakePhotoFragment, bitmap: android.graphics.Bitmap?) {
            // Hidden first, so it is dismissed even when a check below returns early.
            takePhotoFragment.binding.loadingView.hide()
            // If the fragment is detached, there is nothing to launch.
            val activity = takePhotoFragment.activity ?: return
            if (bitmap == null) return
            val dir = java.io.File(CommunityCachePaths.editedDir)
            // Creates community_pic/pic_edited in the cache if it is missing.
            dir.mkdirs()
            // The timestamp in the name keeps successive shots from overwriting each other.
            val file = java.io.File(dir, "camera_" + System.currentTimeMillis() + ".jpg")
            // If the save fails, nothing is launched and the user stays on the camera.
            if (!app.ui.drawable.PhotoUtils.saveBitmapAsJpeg(bitmap, file)) return
            val image = com.zalmetra.mobileshop.biz.community.protocol.DiaryImage()
            image.photo.imgBig = file.absolutePath
            val args = takePhotoFragment.arguments
            // Goods, crab_id and the trial-report flag (false when absent) are forwarded from the
            // arguments, along with a single path and a single image.
            val intent = PhotoSelectActivity.createIntent(activity, args?.getParcelable("goods"), args?.getString("crab_id"),
                listOf(file.absolutePath), args?.getBoolean("is_trial_report", false) ?: false, listOf(image))
            // Topic and tags are passed on only for a plain diary post, not for goods comments or
            // select-and-crop.
            if (!takePhotoFragment.isGoodsComment && !takePhotoFragment.isSelectAndCrop) {
                intent.putExtra("topic_id", args?.getString("topic_id"))
                intent.putExtra("tags", args?.getString("tags"))
            }
            takePhotoFragment.activityLauncher.launch(intent)
        }
    }
}

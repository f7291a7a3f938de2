/*
 * Lets the user crop, re-ratio and rotate one diary photo. onCreate reads the DiaryImage extra and
 * loads its imgBig file into a uCrop GestureCropImageView whose output file has the same name
 * inside CommunityCachePaths.editedDir. The ratio buttons go through selectRatio, and the wheel
 * reports to EditPhotoRotateListener. On Done, the wheel angle, ratioMode and the crop view's
 * scale decide whether anything changed: if not, the screen just closes; otherwise the crop is
 * saved as JPEG and EditPhotoCropCallback receives the activity.
 */
package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage
import com.zalmetra.mobileshop.databinding.ActivityEditPhotoBinding
import com.yalantis.ucrop.view.GestureCropImageView
import java.io.File
import app.util3.StatusBarUtils

class EditPhotoActivity : BaseActivity() {
    internal var diaryImage: DiaryImage? = null
    internal var editedFile: File? = null
    internal lateinit var binding: ActivityEditPhotoBinding
    /**
     * Starts at 1 to match the original-ratio button selected in onCreate, so tapping that button
     * first returns early.
     */
    private var ratioMode = 1

    // Modes: 1 original ratio, 2 is 3:4, 3 is 1:1, 4 is 4:3
    private fun selectRatio(i: Int) {
        if (ratioMode == i) return

        // All four are cleared so exactly one ends selected after the branch below.
        binding.ratioOriginText.setSelected(false)
        binding.ratio34Text.setSelected(false)
        binding.ratio11Text.setSelected(false)
        binding.ratio43Text.setSelected(false)
        ratioMode = i

        when (EnumValueUtils.ordinal(i)) {
            0 -> {
                binding.ratioOriginText.setSelected(true)
                // Falls back to 0.0f when no image was passed.
                binding.cropView.cropImageView.targetAspectRatio = (diaryImage?.scale ?: 0.0f)
            }
            1 -> {
                binding.ratio34Text.setSelected(true)
                // Width over height: 3 / 4 = 0.75.
                binding.cropView.cropImageView.targetAspectRatio = 0.75f
            }
            2 -> {
                binding.ratio11Text.setSelected(true)
                binding.cropView.cropImageView.targetAspectRatio = 1.0f
            }
            3 -> {
                binding.ratio43Text.setSelected(true)
                // 4 / 3 rounded to float.
                binding.cropView.cropImageView.targetAspectRatio = 1.3333334f
            }
            else -> {
            }
        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        StatusBarUtils.setLayoutFullscreen(window)
        StatusBarUtils.setStatusBarDarkMode(window, false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityEditPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Null if the extra is missing; then no image is loaded and editedFile stays null.
        diaryImage = getIntent().getParcelableExtra("image") as DiaryImage?
        Analysis.trackForumPublish(4)
        binding.statusBarHolder.setBackgroundColor(Color.BLACK)
        binding.loadingView.setBackgroundColor(0)
        binding.cancelButton.setOnClickListener { finish() }
        // Creates the output directory before the crop view is given a file inside it.
        File(CommunityCachePaths.editedDir).mkdirs()
        binding.wheelView.setCompleteTurnFraction(1.0)
        binding.wheelView.setListener(EditPhotoRotateListener(this))
        binding.loadingView.showLoading()
        // -1 as an ARGB int is opaque white.
        binding.loadingView.setProgressViewColor(-1)
        var cropImageView: GestureCropImageView = binding.cropView.cropImageView
        // Gesture rotation is off; the wheel angle read on Done is the rotation control.
        cropImageView.isRotateEnabled = false
        cropImageView.isScaleEnabled = true
        cropImageView.setTransformImageListener(EditPhotoLoadListener(this))
        binding.ratioOriginText.setSelected(true)
        // Sets the original-ratio state directly, since selectRatio(1) would return early.
        binding.cropView.cropImageView.targetAspectRatio = (diaryImage?.scale ?: 0.0f)
        binding.ratioOriginText.setOnClickListener { selectRatio(1) }
        binding.ratio34Text.setOnClickListener { selectRatio(2) }
        binding.ratio11Text.setOnClickListener { selectRatio(3) }
        binding.ratio43Text.setOnClickListener { selectRatio(4) }
        val image: DiaryImage? = diaryImage
        if (image != null) {
            val file: File = File(image.photo.imgBig)
            editedFile = File(CommunityCachePaths.editedDir + File.separator + file.name)
            binding.cropView.cropImageView.setImageUri(Uri.fromFile(File(image.photo.imgBig)), Uri.fromFile(editedFile))
        }
        binding.doneButton.setOnClickListener {
            // toInt truncates, so 0.6 and -0.6 both count as 0.
            val angle = binding.wheelView.getDegreesAngle().toInt()
            // Cropping is skipped when the photo was neither rotated, re-ratioed nor zoomed
            var changed = false
            // Example: angle 0, original ratio and scale 1.0 leave changed false and the screen
            // closes; scale 1.2, any other ratio or any angle leads to cropping.
            if (angle == 0 && ratioMode == 1) {
                if (Math.abs(binding.cropView.cropImageView.currentScale) != 1.0f) {
                    changed = true
                }
            } else {
                changed = true
            }
            if (!changed) {
                finish()
            } else {
                binding.loadingView.showLoading()
                binding.cropView.cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, EditPhotoCropCallback(this))
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, diaryImage: DiaryImage) {
            val intent: Intent = Intent(activity, EditPhotoActivity::class.java)
            // The cast picks the Parcelable overload, read back by onCreate under the same "image"
            // key.
            intent.putExtra("image", diaryImage as Parcelable)
            // The caller's onActivityResult sees request code 1.
            activity.startActivityForResult(intent, 1)
        }
    }
}

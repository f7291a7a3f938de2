/*
 * Shows one diary image for editing and opens the photo editor when the clip button is pressed.
 * bindImage sets the image's top margin and aspect ratio, loads the image from a URL or a local
 * file, and installs the clip handler. Before editing, remote images are downloaded and saved as a
 * local JPEG. Local images not detected as JPEG or PNG are re-encoded to JPEG. On success, the new
 * file path is written back into the image's photo.imgBig before EditPhotoActivity starts, and a
 * loading dialog covers the slower steps.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import animation2.ExifBitmapUtils
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.CommunityCachePaths
import com.zalmetra.mobileshop.biz.community.EditPhotoActivity
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage
import app.ui.progress.LoadingDialog
import image.loading.ImageHelper
import imageformat.ImageFormatDetector
import app.util3.ViewUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException

open class DiaryEditImageView(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {

    /**
     * The layout must be inflated here, before the property initializers below run, because they
     * look up child views with findViewById.
     */
    init {
        View.inflate(context, R.layout.diary_edit_image_view, this)
    }

    private val clipButton: View = findViewById(R.id.btn_clip)
    private var imagePath: String? = null
    open val imageView: NetImageView = findViewById<View>(R.id.imageView) as NetImageView
    private val loadingDialog: LoadingDialog = LoadingDialog(context, false)

    open fun bindImage(image: DiaryImage, i: Int) {
        imageView.visibility = View.VISIBLE
        imagePath = image.getPhoto().imgBig
        val layoutParams = imageView.layoutParams as LayoutParams
        // Half the difference between i and the screen height divided by the image scale. For
        // example, i = 1600, screen height 2000 and scale 2.0 give (1600 - 1000) / 2 = 300 px.
        layoutParams.topMargin =
            ((i.toFloat() - (ViewUtils.getScreenHeight(context) / image.scale)) / 2.0f).toInt()
        imageView.requestLayout()
        imageView.setAspectRatio(image.scale)
        if (imagePath!!.startsWith("http")) {
            // Keeps only the text before the first "watermark", so the URL loads without that
            // part. Later clip taps also use this trimmed path.
            if (imagePath!!.contains("watermark")) {
                imagePath = imagePath!!.split("watermark").toTypedArray()[0]
            }
            imageView.setImageURI(imagePath!!)
        } else {
            imageView.setImageURI(Uri.fromFile(File(imagePath)).toString())
        }
        clipButton.setOnClickListener { view ->
            var type = 1
            if (imagePath!!.startsWith("http")) {
                loadingDialog.show()
                ImageHelper.loadImage(imagePath, object : ImageHelper.ImageCallback {
                    override fun onFailure() {
                        loadingDialog.hide()
                        ViewUtils.showBottomToast(context, "图片下载失败，退出后重试")
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        try {
                            // The downloaded bitmap is saved into the compressed cache directory
                            // and its path replaces imgBig, so the editor gets a local file. If
                            // saving throws, onFailure runs and the editor is not opened.
                            image.photo.imgBig = ExifBitmapUtils.saveJpeg(
                                CommunityCachePaths.compressedDir,
                                bitmap!!, image.src, null
                            )
                        } catch (e: IOException) {
                            onFailure()
                            return
                        }
                        loadingDialog.hide()
                        EditPhotoActivity.start(view.context as Activity, image)
                    }
                })
            } else {
                val imgPath = image.photo.imgBig

                val file = File(imgPath)
                var attributeInt = 0
                try {
                    // A detect result of 0, or a failed read that leaves attributeInt at 0, yields
                    // no extension, so the image is handled as type 3.
                    attributeInt = ImageFormatDetector.detect(FileInputStream(file))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val mimeType: String? =
                    if (attributeInt != 0) EnumValueUtils.imageExtension(attributeInt) else null
                if (mimeType != null && !mimeType.isBlank()) {
                    type = when {
                        mimeType.contains("jpeg") || mimeType.contains("jpg") ->
                            1
                        mimeType.contains("png") ->
                            2
                        else ->
                            3
                    }
                } else {
                    type = 3
                }

                // Images that are neither JPEG nor PNG are re-encoded before editing
                if (type == 3) {
                    loadingDialog.show()
                    try {
                        // Decodes the file and saves it as a JPEG named after the current time,
                        // passing the original EXIF data. If this throws, imgBig keeps the old
                        // path and the editor still opens with it.
                        image.photo.imgBig = ExifBitmapUtils.saveJpeg(
                            CommunityCachePaths.compressedDir,
                            BitmapFactory.decodeFile(image.photo.imgBig),
                            System.currentTimeMillis().toString(),
                            ExifInterface(image.photo.imgBig)
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    loadingDialog.hide()
                }
                EditPhotoActivity.start(view.context as Activity, image)
            }
        }
    }
}

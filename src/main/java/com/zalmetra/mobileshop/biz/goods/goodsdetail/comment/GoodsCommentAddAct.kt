/*
 * Screen for adding a follow-up comment to a purchased goods item: it shows the item passed in the
 * launch intent and collects text plus up to four picked images. Submitting trims the text, then
 * either sends the comment at once or starts one thread per image to compress and upload it,
 * passing a shared paths list and the image count to each ImageUploadCallback. submitComment sends
 * text and paths through GoodsCommentApi and finishes with the goods id as result. The
 * uploadCancelled flag is shared between the progress dialog, the UI thread and the upload
 * threads.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import text.StringUtils
import com.zalmetra.component.protocol.Photo
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.activity.DismissDispatcher
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import com.zalmetra.mobileshop.databinding.ActCommentAddBinding
import app.popup.DialogFactory
import app.security.ToastUtils2
import app.ui.drawable.PhotoUtils
import app.net.callback.TaskCallback
import app.util3.KeyboardUtils
import app.ui.progress.ProgressTextDialog
import imageupload.ImageUploadApi
import notice.RequestError
import java.io.File

class GoodsCommentAddAct : BaseActivity() {

    lateinit var binding: ActCommentAddBinding
    private var commentData: GoodsCommentListItemData? = null
    /**
     * Images chosen so far; each picker result appends to it, and upload threads read it by index.
     */
    val photos: ArrayList<Photo> = arrayListOf()

    private var presenter: GoodsCommentApi? = null
    private var imageUploader: ImageUploadApi? = null
    /**
     * 是否取消图片上传
     */
    var uploadCancelled = false
    /**
     * 等待对话框
     */
    private var progressDialog: ProgressTextDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActCommentAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        commentData = intent.getParcelableExtra("comment_data")

        imageUploader = ImageUploadApi(this)
        presenter = GoodsCommentApi(this)

        // The back and submit listeners are the same class and differ only by the index passed,
        // DEFAULT_INDEX versus DEFAULT_INDEX + 1.
        binding.topView.backView.setOnClickListener(GoodsCommentAddClickListener(this, DEFAULT_INDEX))
        binding.topView.titleText.text = resources.getString(R.string.comment_add)
        binding.topView.rightText.apply {
            text = resources.getString(R.string.comment_submit)
            setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
            setOnClickListener(GoodsCommentAddClickListener(this@GoodsCommentAddAct, DEFAULT_INDEX + 1))
            visibility = View.VISIBLE
        }
        binding.goodsImage.setImageURI(commentData?.orderGoods?.photo?.imgMiddle)
        binding.goodsName.text = commentData?.orderGoods?.goodsName
        binding.goodsTag.text = commentData?.goodsSpec
        binding.commentContent.addTextChangedListener(CommentContentWatcher(this))
        binding.goodsTag.text = commentData?.goodsSpec
        binding.commentImageView.setMaxCount(4)
        binding.commentImageView.setShowCover(false)
        binding.commentImageView.setMaxCount(4)
        binding.commentImageView.setOnImageChangeListener(CommentImageSelectListener(this))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the image picker; other codes are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                val images = data.getParcelableArrayListExtra<Photo>("images")
                if (images != null) {
                    // New images are appended, not replacing earlier picks, and the whole list is
                    // pushed back to the view.
                    photos.addAll(images)
                    binding.commentImageView.setImages(photos)
                }
            }
        }
    }

    /**
     * Runs on a worker thread. It compresses the image at index into its own file, named by index
     * so parallel threads do not share one; if compression fails but the original exists, the
     * original is uploaded instead. If neither exists, it marks the upload cancelled. A photo
     * whose imgBig is null is not uploaded.
     */
    private fun uploadImage(index: Int, paths: MutableList<String>, size: Int) {
        var imageFile: File? = null
        if (photos[index].imgBig != null) {
            imageFile = File(photos[index].imgBig)
            val compressFile = PhotoUtils.getPhotoFile("comment_image_compress_${index}.webp")
            if (PhotoUtils.compressImage(imageFile, compressFile)) {
                imageFile = compressFile
            } else if (!imageFile.exists()) {
                uploadCancelled = true
                runOnUiThread { onProgressCancelled(null) }
                imageFile = null
            }
        }
        if (!uploadCancelled && imageFile != null) {
            imageUploader?.uploadImage(ImageUploadCallback(this, paths, size), imageFile, false)
        }
    }

    /**
     * The commentId of the parent comment is sent as segId. Any onResult, whatever its success
     * flag, closes progress and returns RESULT_OK with goods_id, unless the activity is already
     * finishing; onMessage only closes the progress dialog and keeps the screen open.
     */
    fun submitComment(paths: MutableList<String>, remove: Boolean) {
        val segId = commentData?.comment?.commentId
        presenter?.addAdditionalComment(segId, binding.commentContent.text.toString(),
                paths, remove, object : TaskCallback<Boolean> {
            override fun onResult(msg: String?, flag: Boolean, success: Boolean) {
                if (!isFinishing) {
                    dismissUploadProgress()
                    val data = Intent()
                    data.putExtra("goods_id", commentData?.orderGoods?.goodsId)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }

            override fun onMessage(msg: String?, error: RequestError?) {
                dismissUploadProgress()
            }
        })
    }

    fun onProgressCancelled(di: DialogInterface?) {
        uploadCancelled = true
    }

    /**
     * Blanks at both ends are skipped by a scan in which every char <= ' ' counts as blank, the
     * same rule as String.trim. Example: "  ab " moves st to 2, end from 4 to 3, and yields "ab".
     * With all-blank text st passes end, the result is empty and the warning toast is shown.
     */
    fun onSubmitClick(view: View?) {
        // 删除左右两边空格并判断评论是否符合规范
        val content = binding.commentContent.text.toString()
        val len = content.length
        var st = 0
        var end = len - 1
        var check = false
        var empty = false
        while (st <= end) {
            empty = content[if (check) end else st] <= ' '
            if (!check) {
                if (empty) st++ else check = true
            } else {
                if (empty) --end else break
            }
        }
        val commentContent = content.subSequence(st, end + 1).toString()
        if (commentContent.isEmpty()) {
            ToastUtils2.showToast(activity, R.string.comment_content_add_warn)
        } else {
            KeyboardUtils.hideKeyboard(binding.commentContent)
            val size = photos.size
            // The progress dialog is shown only when photos were picked; with none the comment is
            // sent at once with an empty paths list.
            if (!StringUtils.isEmpty(photos)) {
                showUploadProgress(0)
            }
            val paths = mutableListOf<String>()
            uploadCancelled = false
            if (photos.size > 0) {
                for (i in 0 until photos.size) {
                    // Each image gets its own thread, so uploads run in parallel and may finish in
                    // any order.
                    Thread(Runnable {
                        uploadImage(i, paths, size)
                    }).start()
                }
            } else {
                submitComment(paths, true)
            }
        }
    }

    /**
     * The dialog is created once and reused; t is formatted into the progress message and also set
     * as the bar value.
     */
    fun showUploadProgress(t: Int) {
        if (progressDialog == null) {
            progressDialog = ProgressTextDialog(this).apply {
                setOnDismissListener(DismissDispatcher(this@GoodsCommentAddAct))
            }
        }
        uploadCancelled = false
        val message: String = getString(R.string.community_upload_progress, t)
        progressDialog?.setMessageWithProgress(message, t)
        if (progressDialog != null && progressDialog?.isShowing == false) {
            progressDialog?.show()
        }
    }

    override fun onBackPressed() {
        // Leaves at once only when both the text and the image list are empty; otherwise the user
        // must confirm discarding the edits.
        if (binding.commentContent.length() <= 0 && photos.isEmpty()) {
            finish()
        } else {
            DialogFactory.showConfirmDialog(this,
                    "", "亲，退出后已编辑内容将被删除哦!", "确定", "取消",
                    object : DialogFactory.ConfirmCancelListener {
                        override fun onConfirm() {
                            finish()
                        }

                        override fun onCancel() {

                        }
                    })
        }
    }

    /** Closes the upload progress dialog (BaseActivity's dismissProgressDialog closes its own). */
    fun dismissUploadProgress() {

        // Dismisses only a dialog that exists and is showing, so it can be called when no upload
        // was started.
        progressDialog.let {
            if (it != null) {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun start4(activity: Activity, positionInDataList: Int, commentData: GoodsCommentListItemData) {
            val intent = Intent(activity, GoodsCommentAddAct::class.java)
            intent.putExtra("comment_data", commentData)
            activity.startActivityForResult(intent, positionInDataList)
        }
    }
}

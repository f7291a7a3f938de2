/*
 * Drives a screen where the user enters a real name and ID card number, accepts a consent checkbox
 * and, depending on the configured check level, attaches front and back ID card photos before
 * submitting to the identity service. A photo comes from the camera or the gallery. It then passes
 * through a crop activity and is watermarked and uploaded on a background task, and the uploaded
 * pair is kept in frontPhoto or backPhoto. submit later reads those two fields, and it sends only
 * their keys along with the typed text. After a successful add or modify, the hosting activity is
 * finished with RESULT_OK, but only when a ResultListener has been registered.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.component.util.app.AppPermissions
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.Identify
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import app.address.AddressApi
import app.model.KeyValuePair
import app.net.callback.TaskCallback
import app.popup.DialogFactory
import app.security.IdCardValidator
import app.ui.drawable.PhotoUtils
import app.userapi.UserApi
import app.util3.ViewUtils
import app.config.AppConfig
import notice.RequestError
import java.io.File
import java.util.HashMap

/**
 * 个人信息编辑界面
 */
class ModifyIdInfoFragment : BaseFragment(), View.OnClickListener {
    /**
     * Shows the reason text whose trailing words open customer service through ServiceSpan.
     */
    private lateinit var reasonView: TextView
    private val views = IdentifyViews()
    /**
     * Used only by PhotoUploadTask to send the watermarked ID card image.
     */
    private lateinit var photoUploader: AddressApi
    /**
     * Its only role in the shown code is as a gate: the add and modify callbacks close the
     * activity only when this is non-null.
     */
    private var resultListener: ResultListener? = null
    private lateinit var identifyService: UserApi
    /**
     * Record passed in the arguments under "identify"; the modify path reads its identifyType, so
     * it must be present whenever viewType is not 1.
     */
    private var identify: Identify? = null
    /**
     * Filled by PhotoUploadTask.onPostExecute only when the upload produced a non-empty key;
     * submit sends its key and treats null as no photo.
     */
    private var frontPhoto: KeyValuePair? = null
    private var backPhoto: KeyValuePair? = null
    /**
     * Starts at 0 and becomes 1 (add) or whatever "view_type" holds once arguments exist; the
     * submit button treats exactly 1 as add and anything else as modify.
     */
    private var viewType: Int = 0

    /**
     * isFront is carried through PhotoSourceCallback into the permission actions so the later
     * request codes and file names match the chosen side.
     */
    private fun showPhotoChooser(isFront: Boolean) {
        // 弹出对话框
        DialogFactory.showPhotoSourceDialog(requireContext(), PhotoSourceCallback(isFront))
    }



    // 提交
    fun submit(isAdd: Boolean) {
        // Checks run in a fixed order (name, ID number, consent box, ID format, photos), and only
        // the first failure shows a toast, so the user fixes one problem at a time.
        var canSubmit = true
        val name = views.nameInput.text.toString()
        val idCardNum = views.idCardInput.text.toString()
        // Compares against an exact empty string, so input made only of spaces passes this check
        // and reaches the format validator.
        if ("" == name) {
            canSubmit = false
            ViewUtils.showBottomToast(requireContext(), getString(R.string.address_modify_name_empty_warn))
            views.nameInput.requestFocus()
        } else if ("" == idCardNum) {
            canSubmit = false
            ViewUtils.showBottomToast(requireContext(), getString(R.string.address_identity_card_empty_warn))
            views.idCardInput.requestFocus()
        } else if (!views.protocolCheck.isChecked) {
            canSubmit = false
            ViewUtils.showBottomToast(requireContext(), getString(R.string.address_identity_protocol_checked))
        } else if (!IdCardValidator.isValidIdNumber(idCardNum)) {
            canSubmit = false
            ViewUtils.showBottomToast(requireContext(), getString(R.string.address_identity_card_format_warn))
            views.idCardInput.requestFocus()
        } else if (2 == AppConfig.getInstance().idCheckLevel && (frontPhoto == null || backPhoto == null)) {
            canSubmit = false
            ViewUtils.showBottomToast(requireContext(), getString(R.string.address_phone_upload_warn))
        }
        if (!canSubmit) {
            return
        }
        // Re-reads the fields rather than reusing name and idCardNum; the values are the same
        // since nothing runs in between.
        val realName = views.nameInput.text.toString()
        val identityCard = views.idCardInput.text.toString()
        if (isAdd) {
            // Only the upload keys are sent, never the display URLs held in the value part of each
            // pair; a missing photo is sent as null.
            identifyService.addIdentityInfo(realName, identityCard, if (frontPhoto == null) null else frontPhoto!!.key, if (backPhoto == null) null else backPhoto!!.key, false, addCallback)
        } else {
            // Keeps the existing identifyType and replaces name, number and photo keys.
            identifyService.modifyIdentityInfo(identify!!.identifyType, realName, identityCard, if (frontPhoto == null) null else frontPhoto!!.key, if (backPhoto == null) null else backPhoto!!.key, false, modifyCallback)
        }
    }

    /**
     * Must be called before a submit completes, otherwise the success callbacks leave the activity
     * open.
     */
    fun setResultListener(listener: ResultListener) {
        this.resultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled camera, gallery or crop steps are ignored, so the previously uploaded photo
        // for that side stays in place.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Camera step finished: the full-size shot was written to the front file named in
            // CameraAction, and it is now cropped into the front crop file.
            REQ_CODE_TAKE_PHOTO_FOR_FRONT -> try {
                val intent = PhotoUtils.buildCropIntentFromFile(PhotoUtils.getPhotoFile("id_card_photo_front.jpg"), PhotoUtils.getPhotoFile("id_card_photo_front_crop.jpg"))
                startActivityForResult(intent, REQ_CODE_CROP_ID_CARD_FRONT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Gallery step finished: the picked content URI is cropped into the same crop file
            // used by the camera path, so both sources converge on one upload step.
            REQ_CODE_SELECT_PHOTO_FOR_FRONT -> //选择图片后裁剪
                data?.let {
                    try {
                        val photoUri = data.data
                        if (photoUri == null) {
                            ViewUtils.showBottomToastRes(requireContext(), R.string.address_select_photo_error)
                            // This return leaves onActivityResult entirely, not just the let
                            // block.
                            return
                        }
                        //裁剪照片
                        val intent = PhotoUtils.buildDefaultCropIntent(photoUri, PhotoUtils.getPhotoFile("id_card_photo_front_crop.jpg"))
                        startActivityForResult(intent, REQ_CODE_CROP_ID_CARD_FRONT)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            REQ_CODE_TAKE_PHOTO_FOR_BACK -> try {
                val intent = PhotoUtils.buildCropIntentFromFile(PhotoUtils.getPhotoFile("id_card_photo_back.jpg"), PhotoUtils.getPhotoFile("id_card_photo_back_crop.jpg"))
                startActivityForResult(intent, REQ_CODE_CROP_ID_CARD_BACK)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            REQ_CODE_SELECT_PHOTO_FOR_BACK -> //选择图片后裁剪
                data?.let {
                    try {
                        val photoUri = data.data
                        if (photoUri == null) {
                            ViewUtils.showBottomToastRes(requireContext(), R.string.address_select_photo_error)
                            return
                        }
                        //裁剪照片
                        val intent = PhotoUtils.buildDefaultCropIntent(photoUri, PhotoUtils.getPhotoFile("id_card_photo_back_crop.jpg"))
                        startActivityForResult(intent, REQ_CODE_CROP_ID_CARD_BACK)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            // Crop finished: uploads whatever the crop wrote to the front crop file; a null file
            // from PhotoUtils means nothing can be uploaded and an error toast is shown.
            REQ_CODE_CROP_ID_CARD_FRONT -> {
                val photoFile = PhotoUtils.getPhotoFile("id_card_photo_front_crop.jpg")
                if (null != photoFile) {
                    PhotoUploadTask(TYPE_FRONT).execute(photoFile.absolutePath)
                } else {
                    ViewUtils.showBottomToastRes(requireContext(), R.string.address_select_photo_error)
                }
            }
            REQ_CODE_CROP_ID_CARD_BACK -> {
                val photoFile = PhotoUtils.getPhotoFile("id_card_photo_back_crop.jpg")
                if (null != photoFile) {
                    PhotoUploadTask(TYPE_BACK).execute(photoFile.absolutePath)
                } else {
                    ViewUtils.showBottomToastRes(requireContext(), R.string.address_select_photo_error)
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Services are created here rather than at construction because they need a context, which
        // exists only once the fragment is attached.
        identifyService = UserApi(requireContext())
        photoUploader = AddressApi(requireContext())
        val view = inflater.inflate(R.layout.fragment_modify_id_info, container, false)
        views.rootView = view.findViewById(R.id.address_info_container)!!
        reasonView = view.findViewById(R.id.address_identify_ensure_reason)!!
        // LinkMovementMethod is required for the ClickableSpan set below to receive taps.
        reasonView.movementMethod = LinkMovementMethod.getInstance()
        // 身份证
        views.photoContainer = view.findViewById(R.id.address_edit_id_photo_container)!!
        view.findViewById<TextView>(R.id.address_edit_id_photo_title)
        views.frontImage = view.findViewById(R.id.address_edit_id_photo_front)!!
        views.backImage = view.findViewById(R.id.address_edit_id_photo_back)!!
        views.frontEmptyView = view.findViewById(R.id.address_edit_photo_front_empty)!!
        views.backEmptyView = view.findViewById(R.id.address_edit_photo_back_empty)!!
        views.frontSelectedView = view.findViewById(R.id.address_edit_id_photo_front_selected)!!
        views.backSelectedView = view.findViewById(R.id.address_edit_id_photo_back_selected)!!
        views.protocolText = view.findViewById(R.id.tv_id_verify_protocol)!!
        views.protocolCheck = view.findViewById(R.id.cb_id_verify)!!
        // 事件
        views.frontEmptyView.setOnClickListener(this)
        views.backEmptyView.setOnClickListener(this)
        views.frontImage.setOnClickListener(this)
        views.backImage.setOnClickListener(this)
        // 申请绑定实名认证原因
        val bindReason = SpannableString(getString(R.string.checkout_identify_reason))
        val len = bindReason.length
        // Makes only the last four characters of the reason string clickable, which assumes the
        // localized string ends with the customer service link text and is at least four
        // characters long.
        bindReason.setSpan(ServiceSpan(), len - 4, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        reasonView.text = bindReason
        views.nameInput = view.findViewById(R.id.address_edit_name)!!
        views.idCardInput = view.findViewById(R.id.address_edit_id_card_num)!!
        view.findViewById<View>(R.id.address_edit_submit)!!.setOnClickListener(this)


        // 实名相关控制
        if (AppConfig.getInstance().idCheckLevel > 0) {
            views.photoContainer.visibility = View.VISIBLE
        } else {
            views.photoContainer.visibility = View.GONE
        }

        // 实名认证法律协议
        val protocol = SpannableString("我已阅读并同意签署《敏感个人信息授权》")
        // Offsets 9 to 19 cover the bracketed agreement title, from the opening bracket to the end
        // of this 19-character literal; changing the text means recomputing both numbers.
        protocol.setSpan(AgreementSpan(this), 9, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        views.protocolText.text = protocol
        views.protocolText.movementMethod = LinkMovementMethod.getInstance()

        val arguments = arguments
        if (arguments != null) {
            // Defaults to 1 (add) when arguments exist but carry no "view_type".
            viewType = arguments.getInt("view_type", 1)
            identify = arguments.getParcelable<Identify>("identify")
        }

        return view
    }

    /**
     * 实名认证问题对应的客服入口
     */
    private inner class ServiceSpan : ClickableSpan() {
        /**
         * Opens customer service with a preset message about verification trouble, then logs a
         * "kefu" event whose pos field is the identify scene code.
         */
        override fun onClick(widget: View) {
            ActivityUtils.openConsumerServiceWithPreSendMsg(requireActivity(), "我在实名认证时遇到了问题")
            val entryPoint = CustomerServiceScene.IDENTIFY
            val map: MutableMap<String, String> = HashMap()
            map["mt"] = "1"
            map["ent"] = "2"
            map["pos"] = entryPoint.code.toString()
            Analysis.trackEvent("kefu", map)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Recolors the link text to the app's blue after the default link styling is applied.
            ds.color = ContextCompat.getColor(requireActivity(), R.color.TextColorBlue)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.address_edit_id_photo_back -> {
                // A tap on an image only reopens the chooser while it is visible, which is when
                // the selected container is shown after a successful upload.
                if (views.backImage.isShown) {
                    showPhotoChooser(false)
                }
            }
            R.id.address_edit_id_photo_front -> {
                if (views.frontImage.isShown) {
                    showPhotoChooser(true)
                }
            }
            R.id.address_edit_photo_back_empty -> showPhotoChooser(false)
            R.id.address_edit_photo_front_empty -> showPhotoChooser(true)

            R.id.address_edit_submit -> {
                // Clearing focus and hiding the keyboard first lets the inputs settle and keeps
                // the keyboard from covering any validation toast.
                views.rootView.clearFocus()
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(views.rootView.windowToken, 0)
                if (1 == viewType) {
                    submit(true)
                } else {
                    submit(false)
                }
            }
        }
    }

    interface ResultListener

    private val addCallback: TaskCallback<Boolean> = object : TaskCallback<Boolean> {
        override fun onMessage(msg: String, error: RequestError) {
        }

        // Builds a fresh unverified Identify from the current inputs and returns it as the "addr"
        // extra; the result flag and message are not checked.
        override fun onResult(msg: String, firstTime: Boolean, result: Boolean?) {
            if (resultListener != null) {
                val identifyCache = Identify()
                identifyCache.identifyValue = views.nameInput.text.toString()
                identifyCache.identifyName = views.idCardInput.text.toString()
                identifyCache.identifyType = null
                identifyCache.verified = false
                val intent = Intent()
                intent.putExtra("addr", identifyCache)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
        }
    }

    private val modifyCallback: TaskCallback<Boolean> = object : TaskCallback<Boolean> {
        // Returns the record received in the arguments, not one rebuilt from the edited fields.
        override fun onResult(msg: String, firstTime: Boolean, result: Boolean?) {
            if (resultListener != null) {
                val intent = Intent()
                intent.putExtra("addr", identify)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
        }

        override fun onMessage(msg: String, error: RequestError) {
        }
    }

    /**
     * 拍照或者相册上传选择
     */
    inner class PhotoSourceCallback(private val isFront: Boolean) : DialogFactory.ItemSelectListener {
        /**
         * Index 0 means camera; any other index goes to the gallery.
         */
        override fun onSelect(selectedIndex: Int) {
            if (selectedIndex == 0) {
                //拍照
                AppPermissions.requestCameraPermission(requireActivity(), CameraAction())
            } else {
                //选择相册
                AppPermissions.requestStoragePermission(requireActivity(), GalleryAction())
            }
        }

        inner class CameraAction : AppPermissions.PermissionCallback {
            override fun onGranted() {
                try {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val photoFileName = if (isFront) "id_card_photo_front.jpg" else "id_card_photo_back.jpg"
                    // Camera output goes to a fixed file per side through the app's FileProvider,
                    // the same file onActivityResult later crops; a new shot overwrites the last
                    // one.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireActivity(), "com.zalmetra.mobileshop.fileProvider", PhotoUtils.getPhotoFile(photoFileName)))
                    if (isFront) {
                        startActivityForResult(intent, REQ_CODE_TAKE_PHOTO_FOR_FRONT)
                    } else {
                        startActivityForResult(intent, REQ_CODE_TAKE_PHOTO_FOR_BACK)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure building the intent or starting the camera, such as a missing
                    // camera app or file provider issue, ends here with a toast.
                    ViewUtils.showBottomToast(requireContext(), "Unable to open the camera")
                }
            }

            override fun onDenied() {

            }
        }

        inner class GalleryAction : AppPermissions.PermissionCallback {
            override fun onGranted() {
                try {
                    // Picks from external image media; the result arrives as a content URI in
                    // data.data.
                    val intent = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    if (isFront) {
                        startActivityForResult(intent, REQ_CODE_SELECT_PHOTO_FOR_FRONT)
                    } else {
                        startActivityForResult(intent, REQ_CODE_SELECT_PHOTO_FOR_BACK)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onDenied() {

            }
        }
    }


    /**
     * 图片上传
     * String为上传图片路径
     */
    internal inner class PhotoUploadTask(private val side: String) : AsyncTask<Any, Void, Any>() {

        /** The owning fragment, for PairResultCallback (Java), which shows its error toast there. */
        @JvmField
        val outer: ModifyIdInfoFragment = this@ModifyIdInfoFragment

        /**
         * Rejects an empty side at construction, before any dialog or background work starts.
         */
        init {
            if (TextUtils.isEmpty(side)) {
                throw NullPointerException("类型不能为空")
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            (requireActivity() as BaseActivity).showProgressDialog()
        }

        /**
         * Watermarks the cropped image at params[0] into a separate per-side file so the crop file
         * itself is left unchanged, then uploads the watermarked copy.
         */
        override fun doInBackground(vararg params: Any?): Any? {
            var photoUrl: KeyValuePair? = null

            var photoFile: File? = null
            if (TYPE_FRONT == side) {
                photoFile = PhotoUtils.getPhotoFile("id_card_photo_front_watermark.jpg")
            } else {
                photoFile = PhotoUtils.getPhotoFile("id_card_photo_back_watermark.jpg")
            }
            if (null == photoFile) {
                photoUrl = null
            } else {
                PhotoUtils.addWatermarkAndSave(params[0] as String, photoFile.absolutePath, "仅供示例商城清关使用")
                // An empty pair is handed to PairResultCallback, and onPostExecute accepts it only
                // if its key is non-empty by the time this task returns.
                photoUrl = KeyValuePair()
                photoUploader.uploadIdCardImage(PairResultCallback(this, photoUrl), photoFile)
            }
            return photoUrl
        }

        override fun onPostExecute(result: Any?) {
            // Success requires a non-null pair with a non-empty key; a null file or empty key both
            // fall through to the error toast.
            val photoInfo = result as KeyValuePair?
            if (photoInfo != null && !TextUtils.isEmpty(photoInfo.key)) {
                //上传并获取到图片信息
                if (TYPE_FRONT == side) {
                    // The pair's value is treated as an image URI for display, while its key is
                    // what submit sends.
                    showFrontPhoto(photoInfo.value)
                    frontPhoto = photoInfo
                } else {
                    showBackPhoto(photoInfo.value)
                    backPhoto = photoInfo
                }

            } else {
                ViewUtils.showBottomToastRes(activity!!, R.string.address_select_photo_error)
            }
            dismissProgress()
        }

        /**
         * A non-empty URI swaps the empty placeholder for the selected container and loads the
         * image; an empty one restores the placeholder.
         */
        fun showFrontPhoto(photo: String?) {
            if (!TextUtils.isEmpty(photo)) {
                views.frontSelectedView.visibility = View.VISIBLE
                views.frontEmptyView.visibility = View.GONE
                views.frontImage.setImageURI(Uri.parse(photo))
            } else {
                views.frontSelectedView.visibility = View.GONE
                views.frontEmptyView.visibility = View.VISIBLE
            }
        }

        fun showBackPhoto(photo: String?) {
            if (!TextUtils.isEmpty(photo)) {
                views.backSelectedView.visibility = View.VISIBLE
                views.backEmptyView.visibility = View.GONE
                views.backImage.setImageURI(Uri.parse(photo))
            } else {
                views.backSelectedView.visibility = View.GONE
                views.backEmptyView.visibility = View.VISIBLE
            }
        }
    }

    // 视图
    private class IdentifyViews {
        /**
         * All fields are filled in onCreateView, so touching any of them earlier throws because
         * they are lateinit.
         */
        lateinit var rootView: View
        lateinit var nameInput: EditText
        lateinit var idCardInput: EditText
        // 照片是否显示
        lateinit var photoContainer: View
        //身份证正面照片
        lateinit var frontImage: NetImageView
        // 身份证反面照片
        lateinit var backImage: NetImageView
        // 上传身份证照片占位图
        lateinit var frontEmptyView: View
        // 上传身份证照片占位图
        lateinit var backEmptyView: View
        // 身份证表面照片容器
        lateinit var frontSelectedView: View
        // 上传反面照片容器
        lateinit var backSelectedView: View
        // 敏感信息授权条约
        lateinit var protocolText: TextView
        /**
         * Consent box that submit requires to be checked before anything is sent.
         */
        lateinit var protocolCheck: CheckBox
    }

    /**
     * Each step and side has its own request code so onActivityResult knows whether a photo was
     * shot, picked or cropped, and for which side.
     */
    companion object {
        // 拍照传结果
        private val REQ_CODE_TAKE_PHOTO_FOR_FRONT = 0x01
        // 拍照传结果 到背面
        private val REQ_CODE_TAKE_PHOTO_FOR_BACK = 0x03
        // 选择图片结果 到前面
        private val REQ_CODE_SELECT_PHOTO_FOR_FRONT = 0x02
        // 选择图片结果 到后面
        private val REQ_CODE_SELECT_PHOTO_FOR_BACK = 0x04
        // 裁剪图片结果
        private val REQ_CODE_CROP_ID_CARD_FRONT = 0x05
        // 裁剪图片结果
        private val REQ_CODE_CROP_ID_CARD_BACK = 0x06

        /**
         * Compared with the task's side; any value other than "front" is handled as the back side.
         */
        private const val TYPE_FRONT = "front"
        private const val TYPE_BACK = "back"
    }
}

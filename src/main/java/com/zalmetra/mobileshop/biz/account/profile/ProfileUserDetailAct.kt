/*
 * Builds the profile editing screen at runtime and keeps it in step with the shared UserInfo.
 * onCreate adds one row per field to the content container, each row's click going to
 * ProfileUserDetailClickListener with its type. onResume and each edit call refreshRows, which
 * reads UserInfo again. The companion's static functions are the entry points those listeners
 * call: they show the gender and birthday dialogs, open the camera, and forward to changeGender or
 * the birthday request. Avatar results come back through onActivityResult, which chains camera or
 * gallery into a crop, and the crop into an upload.
 */
package com.zalmetra.mobileshop.biz.account.profile

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import androidx.core.content.FileProvider
import app.profile.DismissDialogClickListener
import app.net.callback.RequestCallback2
import app.profile.DispatchClickListener
import app.profile.ProfileDialogClickListener
import app.profile.ProfileUserDetailClickListener
import app.profile.SettingItemViews
import app.ui.drawable.PhotoUtils
import app.userapi.UserApi
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelDatePicker
import com.zalmetra.mobileshop.databinding.ActivityProfileUserDetailBinding
import java.io.File

/**
 * 个人资料: the signed-in user's avatar, nickname, gender, birthday and phone, each a row that
 * opens its editor (ProfileUserDetailClickListener types: 5 avatar, 4 nickname, 0 gender,
 * 2 birthday (a one-time notice first, then the date wheel), 1 phone binding). The avatar is
 * taken or picked (request 2 camera, 3 gallery), cropped 1:1 (request 4) and uploaded.
 */
class ProfileUserDetailAct : BaseActivity() {

    private lateinit var binding: ActivityProfileUserDetailBinding
    private lateinit var userApi: UserApi
    private lateinit var avatarRow: SettingItemViews
    /**
     * Nullable because the avatar row may hold no NetImageView with id logo; then every avatar
     * update is skipped.
     */
    private var avatarImage: NetImageView? = null
    private lateinit var nameRow: SettingItemViews
    private lateinit var sexRow: SettingItemViews
    private lateinit var birthdayRow: SettingItemViews
    private lateinit var phoneRow: SettingItemViews

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileUserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userApi = UserApi(this)
        // the binding keeps no field for its top bar
        binding.root.findViewById<TopView>(R.id.topView).setTitle(R.string.profile_user_detail_title)
        // Rows appear in the order of these calls, so this is also the order on screen.
        avatarRow = addRow(R.string.profile_user_detail_avatar, 5)
        // SettingItemViews keeps no image view, so the avatar is looked up from the parent of the
        // row's title view.
        avatarImage = (avatarRow.titleView.parent as View).findViewById<View>(R.id.logo) as? NetImageView
        nameRow = addRow(R.string.profile_user_detail_name, 4)
        sexRow = addRow(R.string.profile_user_detail_sex, 0)
        birthdayRow = addRow(R.string.profile_user_detail_birthday, 2)
        phoneRow = addRow(R.string.profile_user_detail_phone, 1)
    }

    override fun onResume() {
        super.onResume()
        // Editors (nickname, phone binding) write UserInfo; every return shows the current values.
        refreshRows()
    }

    /**
     * Inflates with the container but without attaching, so the row gets the container's layout
     * params, then adds it itself; the holder is also kept as the row's tag.
     */
    private fun addRow(titleRes: Int, type: Int): SettingItemViews {
        val container = binding.contentContainer
        val row = LayoutInflater.from(this).inflate(R.layout.profile_setting_default_item_layout, container, false)
        val holder = SettingItemViews(
            row.findViewById(R.id.item_title_view),
            row.findViewById(R.id.item_content_view),
            row.findViewById(R.id.item_arrow_right),
            row.findViewById(R.id.item_bottom_line)
        )
        row.tag = holder
        holder.titleView.setText(titleRes)
        row.setOnClickListener(ProfileUserDetailClickListener(this, type))
        container.addView(row)
        return holder
    }

    /**
     * Reads the UserInfo singleton each time, so it shows whatever the editors, changeGender or
     * the birthday request last left there.
     */
    internal fun refreshRows() {
        val user = UserInfo.getInstance()
        avatarImage?.setImageURI(user.imgUrl)
        // A null or empty nickname shows the not-set text rather than an empty cell.
        nameRow.contentView.text = if (user.displayName.isNullOrEmpty()) getString(R.string.profile_setting_name_not_set) else user.displayName
        sexRow.contentView.text = user.getGenderText(this)
        // The birthday can be set once: a set birthday is shown and its row no longer opens.
        val birthdaySet = !user.birthday.isNullOrEmpty()
        birthdayRow.contentView.text = user.birthday
        // INVISIBLE rather than GONE keeps the arrow's space, so the row's text does not shift
        // once the birthday is set.
        birthdayRow.arrowView.visibility = if (birthdaySet) View.INVISIBLE else View.VISIBLE
        (birthdayRow.titleView.parent as View).isClickable = !birthdaySet
        phoneRow.contentView.text = user.phone
        phoneRow.arrowView.visibility = if (user.isPhoneNeedVerify) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Called from the gender sheet with male true for option 0; choosing the gender already set
     * sends nothing, but the sheet still closes.
     */
    private fun changeGender(dialog: Dialog, male: Boolean) {
        val user = UserInfo.getInstance()
        // A request is sent only when the gender changes; the row updates without waiting.
        if (male && !user.isMale) {
            user.gender = "male"
            refreshRows()
            // The request codes gender as 1 for male and 0 for female, the opposite of the sheet's
            // option numbers.
            userApi.modifyGender(1)
        } else if (!male && !user.isFemale) {
            user.gender = "female"
            refreshRows()
            userApi.modifyGender(0)
        }
        dialog.dismiss()
    }

    /**
     * On success the returned string is shown as the new avatar URL; an empty answer leaves the
     * picture as it was.
     */
    private fun uploadAvatar(file: File) {
        userApi.modifyImage(file, object : RequestCallback2<String>(this) {
            override fun onSuccess(tag: String?, fromCache: Boolean, data: String?) {
                if (!data.isNullOrEmpty()) {
                    avatarImage?.setImageURI(data)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera, gallery pick or crop ends the chain here, and none of the avatar
        // files are touched.
        if (resultCode != RESULT_OK) {
            return
        }
        try {
            when (requestCode) {
                // camera shot in avatar.jpg: crop it 1:1
                2 -> startActivityForResult(PhotoUtils.buildAvatarCropIntent(
                    PhotoUtils.getPhotoFile("avatar.jpg"), PhotoUtils.getPhotoFile("avatar_crop.jpg"), 1, 1), 4)
                // gallery pick: crop it 1:1
                3 -> {
                    // Without a data URI there is nothing to crop, so the user is asked to pick
                    // again.
                    val uri: Uri? = data?.data
                    if (uri == null) {
                        ViewUtils.showBottomToast(this, "选择失败，你重新选择")
                    } else {
                        startActivityForResult(PhotoUtils.buildCropIntentWithFile(uri, PhotoUtils.getPhotoFile("avatar_crop.jpg"), 1, 1), 4)
                    }
                }
                // the crop: upload it compressed, or as it is when compression fails
                4 -> {
                    // Every step uses the same file names, so each new avatar overwrites the
                    // previous attempt's files.
                    val cropFile = PhotoUtils.getPhotoFile("avatar_crop.jpg")
                    val compressFile = PhotoUtils.getPhotoFile("avatar_compress.webp")
                    uploadAvatar(if (PhotoUtils.compressImage(cropFile, compressFile)) compressFile else cropFile)
                }
            }
        } catch (e: Exception) {
            // Any exception in the chain, whether building or starting an intent or compressing,
            // ends in this one toast.
            e.printStackTrace()
            ViewUtils.showBottomToast(this, "头像处理失败，请重新选择")
        }
    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileUserDetailAct::class.java))
        }

        /** The gender sheet: option 0 male, option 1 female (ProfileDialogClickListener). */
        @JvmStatic
        fun showSexDialog(act: ProfileUserDetailAct, view: View?) {
            val dialog = Dialog(act, R.style.Dialog_FixWidth)
            val content = LayoutInflater.from(act).inflate(R.layout.dialog_sex, null)
            val user = UserInfo.getInstance()
            // The check boxes only mirror the current UserInfo; the two option views below carry
            // the clicks.
            content.findViewById<CheckBox>(R.id.dialog_sex_male_check).isChecked = user.isMale
            content.findViewById<CheckBox>(R.id.dialog_sex_female_check).isChecked = user.isFemale
            content.findViewById<View>(R.id.dialog_sex_male).setOnClickListener(ProfileDialogClickListener(act, dialog, 0))
            content.findViewById<View>(R.id.dialog_sex_female).setOnClickListener(ProfileDialogClickListener(act, dialog, 1))
            dialog.setContentView(content)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        @JvmStatic
        fun onFirstOptionClick(act: ProfileUserDetailAct, dialog: Dialog, view: View?) {
            // view is not read; only the option decides the gender.
            act.changeGender(dialog, true)
        }

        @JvmStatic
        fun onSecondOptionClick(act: ProfileUserDetailAct, dialog: Dialog, view: View?) {
            act.changeGender(dialog, false)
        }

        /** The date wheel at the bottom of the screen; ensure goes to onBirthdaySelected. */
        @JvmStatic
        fun showBirthdayDialog(act: ProfileUserDetailAct, view: View?) {
            val dialog = Dialog(act, R.style.Dialog)
            val content = LayoutInflater.from(act).inflate(R.layout.dialog_birthday, null)
            val picker = content.findViewById<View>(R.id.main_wheel_date) as WheelDatePicker
            picker.setCurved(true)
            picker.setIndicator(true)
            picker.setIndicatorColor(Color.parseColor("#E1E1E1"))
            picker.setIndicatorSize(3)
            content.findViewById<View>(R.id.birthday_cancel).setOnClickListener(DismissDialogClickListener(dialog, 0))
            content.findViewById<View>(R.id.birthday_ensure).setOnClickListener(DispatchClickListener(picker, act, dialog))
            dialog.setContentView(content)
            dialog.setCanceledOnTouchOutside(true)
            // A Dialog built with an activity always has a window, so the !! does not fail here.
            val window = dialog.window!!
            val attributes = window.attributes
            // Screen width plus bottom gravity turn the dialog into a bottom sheet; the attributes
            // are written back so the width takes effect.
            attributes.width = ViewUtils.getScreenWidth(act)
            window.attributes = attributes
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.animDialogBottom)
            dialog.show()
        }

        @JvmStatic
        fun onBirthdaySelected(picker: WheelDatePicker, act: ProfileUserDetailAct, dialog: Dialog, view: View?) {
            // A date after today keeps the dialog open with a toast, so the user can pick again.
            if (picker.isDateTooLarge) {
                ViewUtils.showBottomToast(act, "生日不能晚于今天")
                return
            }
            // refreshRows runs only when the request succeeds, reading UserInfo again; the dialog
            // closes right away either way.
            act.userApi.modifyBirthday(picker.selectDate, object : RequestCallback2<Boolean>(act) {
                override fun onSuccess(tag: String?, fromCache: Boolean, data: Boolean?) {
                    act.refreshRows()
                }
            })
            dialog.dismiss()
        }

        /** Camera shot into avatar.jpg (request 2), shared with the app through its FileProvider. */
        @JvmStatic
        fun openCamera(act: ProfileUserDetailAct) {
            // If no app takes the capture intent, or the file can't be shared through the
            // provider, the exception is only printed and no request starts.
            try {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val photoFile = PhotoUtils.getPhotoFile("avatar.jpg")
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(act, "com.zalmetra.mobileshop.fileProvider", photoFile))
                act.startActivityForResult(intent, 2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

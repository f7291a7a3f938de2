/*
 * Handles clicks on the pendant image screen by type. Type 0 shows a bottom two-option dialog with
 * an empty title and both labels tinted TextColorBlue, and PendantImgPickCallback receives the
 * choice. Any other type calls onSaveClick.
 */
package app.profile

import android.view.View
import androidx.core.content.ContextCompat
import app.popup.DialogFactory
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.PendantImgActivity

class PendantImgClickListener(@JvmField val activity: PendantImgActivity, @JvmField val type: Int) :
        View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val act = activity
                DialogFactory.createBottomEditDeleteDialog(act, "", "拍照", ContextCompat.getColor(
                    act,
                    R.color.TextColorBlue
                ), "选择照片", ContextCompat.getColor(act, R.color.TextColorBlue),
                    PendantImgPickCallback(act))
            }
            else -> activity.onSaveClick(view)
        }
    }
}

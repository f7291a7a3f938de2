/*
 * Answers the bottom choice dialog opened from the profile detail screen. The positive choice
 * chains into a second bottom dialog, and the negative one launches PendantImgActivity.
 */
package app.profile

import android.content.Intent
import androidx.core.content.ContextCompat
import app.popup.DialogFactory
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.PendantImgActivity
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct

class ProfileAvatarCallback(private val act: ProfileUserDetailAct) :
    DialogFactory.DialogChoiceListener {

    /**
     * Positive opens a second camera-or-gallery choice handled by ProfileAvatarSourceCallback.
     */
    override fun onPositive() {
        val act = this.act
        DialogFactory.createBottomEditDeleteDialog(act, "", "拍照", ContextCompat.getColor(act,
            R.color.TextColorBlue
        ), "选择照片", ContextCompat.getColor(act, R.color.TextColorBlue),
            ProfileAvatarSourceCallback(act))
    }

    /**
     * Starts PendantImgActivity from the screen's activity property rather than from act itself,
     * and passes no extras.
     */
    override fun onNegative() {
        val mActivity = this.act.activity
        mActivity.startActivity(Intent(mActivity, PendantImgActivity::class.java))
    }
}

/*
 * Routes clicks tied to one diary on the diary detail screen: kind 0 opens the profile for the
 * author's userId, and every other kind opens the half-screen share activity with that diary
 * attached.
 */
package community

import android.content.Intent
import android.view.View

import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity
import com.zalmetra.mobileshop.biz.community.CommunityShareHalfScreenActivity
import com.zalmetra.mobileshop.biz.community.DiaryDetailActivity
import com.zalmetra.mobileshop.biz.community.protocol.Diary

/** Click handler for a diary's author and share actions; [kind] selects the action. */
class DiaryDetailActionListener(
    @JvmField val owner: DiaryDetailActivity,
    @JvmField val diary: Diary,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.kind) {
            0 -> {
                PersonDetailActivity.start(this.owner, this.diary.author.userId)
            }
            else -> {
                val intent = Intent(this.owner, CommunityShareHalfScreenActivity::class.java)
                // The diary is carried under the key "diary", so the screen that reads it must use
                // the same key.
                intent.putExtra("diary", this.diary)
                this.owner.startActivity(intent)
            }
        }
    }
}

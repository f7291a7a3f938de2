/*
 * Routes clicks on the half-screen share activity: kind 0 finishes that activity, and any other
 * kind, negative ones included, passes owner and the clicked view to its static startEditActivity.
 */
package community

import android.view.View

import com.zalmetra.mobileshop.biz.community.CommunityShareHalfScreenActivity

/** Click handler for [CommunityShareHalfScreenActivity]; [kind] selects the action. */
class CommunityShareClickListener(
    @JvmField val owner: CommunityShareHalfScreenActivity,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.kind) {
            0 -> {
                this.owner.finish()
            }
            else -> CommunityShareHalfScreenActivity.startEditActivity(this.owner, v)
        }
    }
}

/*
 * Routes clicks on the diary detail screen: kind 0 finishes that activity, and any other value
 * passes owner and the clicked view, which may be null, to its static onRetryClick.
 */
package community

import android.view.View

import com.zalmetra.mobileshop.biz.community.DiaryDetailActivity

/** Click handler for [DiaryDetailActivity]; [kind] selects the action. */
class DiaryDetailClickListener(
    @JvmField val owner: DiaryDetailActivity,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.kind) {
            0 -> {
                this.owner.finish()
            }
            else -> DiaryDetailActivity.onRetryClick(this.owner, v)
        }
    }
}

/*
 * Handles clicks for AppTopPushActivity: mode 0 closes the activity directly, and any other mode
 * delegates to onCloseClick with the clicked view.
 */
package app.push.click

import android.view.View
import com.zalmetra.mobileshop.biz.push.activity.AppTopPushActivity

class AppTopPushClickListener(private val activity: AppTopPushActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(mode) {
            0 -> {
                activity.finish()
            }
            else -> AppTopPushActivity.onCloseClick(activity, v)
        }

    }
}

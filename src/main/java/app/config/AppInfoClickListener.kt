/*
 * Handles a click on an AppInfoAct row chosen by index: 0 passes the click to onUpdateClick, and
 * any other index opens HelpActivity with an empty string list under the data extra.
 */
package app.config

import android.content.Intent
import android.view.View
import com.zalmetra.mobileshop.biz.config.AppInfoAct
import com.zalmetra.mobileshop.biz.help.HelpActivity

class AppInfoClickListener(private val activity: AppInfoAct, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> this.activity.onUpdateClick(view)
            else -> {
                val intent = Intent(this.activity, HelpActivity::class.java)
                intent.putStringArrayListExtra("data", ArrayList<String>())
                this.activity.startActivity(intent)
            }
        }
    }
}

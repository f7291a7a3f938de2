/*
 * Handles taps on a closeable ad: mode 0 opens the ad's action link, and any other mode hides the
 * view and stores the close action and title in the tracker extras.
 */
package app.cardlist.ui

import android.view.View
import app.click.SchemeRouter
import app.config.ActivityTracker
import com.zalmetra.mobileshop.biz.cardlist.protocol.CloseableAdInfo
import com.zalmetra.mobileshop.biz.cardlist.widget.CloseableAdView

class CloseableAdClickListener(
    private val mode: Int, 
    private val adView: CloseableAdView, 
    private val adInfo: CloseableAdInfo
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> SchemeRouter.openLink(adView.context, adInfo.action)
            else -> {
                // GONE rather than INVISIBLE, so the hidden ad takes no layout space.
                adView.visibility = View.GONE
                // remember that this ad was closed
                ActivityTracker.extras.put(adInfo.closeAction, adInfo.closeTitle)
            }
        }
    }
}

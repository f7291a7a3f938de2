/*
 * Opens a ranked item's action link in the slide view's context when the view is tapped.
 */
package app.cardlist.ui

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.cardlist.protocol.RankItem
import com.zalmetra.mobileshop.biz.cardlist.widget.SlideGoodsView

class SlideGoodsClickListener(
    private val mode: Int, 
    private val slideView: SlideGoodsView, 
    private val rank: RankItem
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // All three branches make the same call, so every mode value, including unknown ones,
        // opens the same link.
        when (mode) {
            0 -> SchemeRouter.openLink(slideView.context, rank.action)
            1 -> SchemeRouter.openLink(slideView.context, rank.action)
            else -> SchemeRouter.openLink(slideView.context, rank.action)
        }
    }
}

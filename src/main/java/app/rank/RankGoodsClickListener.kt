/*
 * Opens a link for a ranked goods row: kind 0 follows the goods' action, and any other kind
 * follows its add-to-cart action.
 */
package app.rank

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.rank.view.RankGoodsOneLeftView

class RankGoodsClickListener(val view: RankGoodsOneLeftView, val goods: SimpleGoods, val kind: Int) :
    View.OnClickListener {

    /**
     * this.view is the owning row, not the clicked view passed in.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                SchemeRouter.openLink(this.view.context, goods.action)
            }

            else -> {
                SchemeRouter.openLink(this.view.context, goods.addCartAction)
            }

        }
    }
}

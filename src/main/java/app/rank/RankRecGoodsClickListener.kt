/*
 * Opens the recommended goods' action link from the owning RankRecGoodsView's context. Every kind
 * opens the same link, and RankRecGoodsView passes the slot index 0, 1 or 2.
 */
package app.rank

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class RankRecGoodsClickListener(val view: RankRecGoodsView, val goods: SimpleGoods, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                SchemeRouter.openLink(this.view.context, goods.action)
            }

            1 -> {
                SchemeRouter.openLink(this.view.context, goods.action)
            }

            else -> {
                SchemeRouter.openLink(this.view.context, goods.action)
            }
        }
    }
}

/*
 * Handles clicks on a goods card: type 0 goes to the card's cart handler, and any other type opens
 * the action of the SimpleGoods stored in the clicked view's tag.
 */
package home.goods

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.international.home.card.DmnGoodsCardV3View
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class GoodsCardClickListener(val cardView: DmnGoodsCardV3View, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> DmnGoodsCardV3View.onCartClick(cardView, v)
            else -> {
                // The cast throws unless the tag holds a SimpleGoods.
                val goods = v.tag as SimpleGoods
                SchemeRouter.openLink(cardView.context, goods.action)
            }
        }
    }
}

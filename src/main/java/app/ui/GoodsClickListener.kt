/*
 * Handles a click on a seckill goods item. Kind 0 opens the goods action, and any other kind opens
 * its add-to-cart action. Both go through SchemeRouter with the adapter's context.
 */
package app.ui

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillOnSaleGoods
import com.zalmetra.mobileshop.biz.seckill.subpage.SeckillSubPageOnSaleAdapter

class GoodsClickListener(val adapter: SeckillSubPageOnSaleAdapter, val goods: SeckillOnSaleGoods, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> SchemeRouter.openLink(adapter.context, goods.action)
            else -> {
                SchemeRouter.openLink(adapter.context, goods.addCartAction)
            }
        }
    }

}

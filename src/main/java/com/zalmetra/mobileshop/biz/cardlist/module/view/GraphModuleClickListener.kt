/*
 * Routes a tap on a graph goods block to one of two links of its goods; the variant fixed at
 * construction decides which one opens.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.click.SchemeRouter
import app.home.block.ClosedownGoodsBlock

class GraphModuleClickListener(
    val host: GraphModuleView,
    val graphModule: ClosedownGoodsBlock,
    val variant: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Variant 0 opens the add-to-cart action. Any other value, such as 1, opens the goods'
        // main action.
        when (variant) {
            0 -> SchemeRouter.openLink(
                host.context,
                graphModule.goods.addCartAction
            )

            else -> {
                SchemeRouter.openLink(
                    host.context,
                    graphModule.goods.action
                )
            }
        }

    }
}

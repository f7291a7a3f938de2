/*
 * Handles a card's add-to-cart tap: it stores the goods as CouDanFragment.selectedGoods, which the
 * fragment's onEvent later matches by goodsId, then opens the goods' add-cart link.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import app.goods.listener.GoodsClickCallback

class AddCartClickListener(private val fragment: CouDanFragment) : GoodsClickCallback {
    override fun onGoodsClick(goods: SimpleGoods) {
        fragment.selectedGoods = goods
        SchemeRouter.openLink(fragment.context, goods.addCartAction)
    }

}

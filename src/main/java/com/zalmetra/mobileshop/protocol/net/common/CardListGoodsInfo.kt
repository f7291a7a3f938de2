/*
 * Goods item with an extra cart flag: isCartable is true only when "is_cartable" is 1; any other
 * number or a missing key leaves it false.
 */
package com.zalmetra.mobileshop.protocol.net.common

import anetwork.channel.h.CommonUtils
import com.zalmetra.mobileshop.protocol.net.goods.Goods
import org.json.JSONObject

/**
 * 增加购物车的商品实体
 */

class CardListGoodsInfo : Goods() {
    var isCartable: Boolean = false
        private set

    override fun fromJson(json: JSONObject?) {
        if (CommonUtils.isEmpty(json)) return
        super.fromJson(json)

        isCartable = (json?.optInt("is_cartable") ?: 0) == 1
    }
}

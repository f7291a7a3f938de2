/*
 * Parses a card-list goods item from JSON using the base goods parsing, then adds a cartable flag.
 */
package com.zalmetra.mobileshop.biz.cardlist.protocol

import text.StringUtils
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

import org.json.JSONObject

/**
 * 卡片商品
 *
 */
class CardListGoodsInfo : Goods() {

    override fun fromJson(json: JSONObject?) {
        if (StringUtils.isEmpty(json)) return
        super.fromJson(json)

        // Only the value 1 sets the flag; a missing key reads as 0, so the flag is false.
        isCartable = json?.optInt("is_cartable") == 1
    }
}

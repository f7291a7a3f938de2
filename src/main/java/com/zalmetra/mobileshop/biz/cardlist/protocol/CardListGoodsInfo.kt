package com.zalmetra.mobileshop.biz.cardlist.protocol

import com.zalmetra.component.util.CommonUtils
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

import org.json.JSONObject

/**
 * 卡片商品
 *
 */
class CardListGoodsInfo : Goods() {

    /**
     * 是否可加购
     */
    var isCartable = false
        private set

    override fun parseJson(json: JSONObject?) {
        if (CommonUtils.isEmpty(json)) return
        super.parseJson(json)

        // Only the value 1 marks it cartable; a missing key or other numbers give false.
        isCartable = json?.optInt("is_cartable") == 1
    }
}

/*
 * Goods whose fromJson first runs the base parsing, then copies pre_sale_info.buy_limit into
 * buyLimit2 (empty if the key is missing, null if pre_sale_info is missing).
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import org.json.JSONObject;

public class ModulePreSaleGoodsInfo extends Goods {
    public String buyLimit2;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        JSONObject infoJson;
        if (json != null && (infoJson = json.optJSONObject("pre_sale_info")) != null) {
            this.buyLimit2 = infoJson.optString("buy_limit", "");
            infoJson.optString("discount", "");
        }
    }
}

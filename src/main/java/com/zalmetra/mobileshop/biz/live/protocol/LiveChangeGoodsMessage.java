/*
 * Marks a goods switch. Both parse hooks are empty, so only the base type and duration are set.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import org.json.JSONObject;

/**
 * 切换商品
 */

public class LiveChangeGoodsMessage extends LiveMessage {

    @Override
    void parseData(JSONObject object) {

    }

    @Override
    void parseConfig(JSONObject object) {

    }
}

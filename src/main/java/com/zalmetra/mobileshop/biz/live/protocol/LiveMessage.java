/*
 * Base of the live room's messages. parse reads the message type, picks the matching subclass,
 * then lets the subclass read its own config and data. Subclasses only implement the two
 * package-private hooks.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import org.json.JSONObject;

/**
 * 直播间所有返回的消息类
 */
public abstract class LiveMessage {
    public String type; // 消息类型
    public int duration;

    public static LiveMessage parse(JSONObject object) {
        JSONObject body = object.optJSONObject("body");
        // A message without a body object yields null, as does any type not listed below.
        if (body == null) return null;

        JSONObject config = body.optJSONObject("task_config");
        String type = object.optString("type");

        LiveMessage liveMessage = null;
        if ("large_goods".equals(type)) {
            liveMessage = new LiveMessageGoods();
        } else if ("coupon".equals(type)) {
            liveMessage = new LiveMessageCoupon();
        } else if ("crit_coupon".equals(type)) {
            liveMessage = new LiveMessageCouponStatus();
        } else if ("chat".equals(type) || "user_join".equals(type)) {
            liveMessage = new LiveChatMessage();
        } else if ("crit_combo".equals(type)) {
            liveMessage = new LiveComboMessage();
        } else if ("change_goods".equals(type)) { // 切换商品
            liveMessage = new LiveChangeGoodsMessage();
        } else if ("user_count".equals(type)) {
            liveMessage = new LiveUserConut();
        }
        if (liveMessage == null) return null;

        liveMessage.type = type;
        // The config hook runs only when task_config exists, and always before parseData; without
        // task_config, duration stays 0. parseData receives null when task_data is absent.
        if (config != null) {
            liveMessage.duration = config.optInt("duration");
            config.optLong("expire_at");
            config.optString("task_id");
            liveMessage.parseConfig(config);
        }
        liveMessage.parseData(body.optJSONObject("task_data"));
        return liveMessage;
    }

    abstract void parseConfig(JSONObject object);

    abstract void parseData(JSONObject object);
}

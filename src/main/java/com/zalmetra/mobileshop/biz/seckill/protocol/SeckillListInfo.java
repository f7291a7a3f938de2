package com.zalmetra.mobileshop.biz.seckill.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a seckill time slot's goods (Seckill.getSeckillListByPositionId): the goods and
 * whether another page can be loaded. Named as the time-limit page reads it.
 */
public class SeckillListInfo {
    public boolean pullLoadEnable;
    public List<SeckillGoods> seckillGoodsList = new ArrayList<>();

    public SeckillListInfo() {
    }

    /**
     * An empty page for a null object; goods come from "list", read as seckill goods.
     */
    public static SeckillListInfo parse(JSONObject json) {
        SeckillListInfo info = new SeckillListInfo();
        if (json == null) {
            return info;
        }
        info.pullLoadEnable = json.optInt("has_more") == 1;
        JSONArray list = json.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                SeckillGoods goods = new SeckillGoods();
                goods.fromSeckillJson(list.optJSONObject(i));
                info.seckillGoodsList.add(goods);
            }
        }
        return info;
    }
}

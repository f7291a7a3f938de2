package com.zalmetra.mobileshop.biz.seckill.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the on-sale (preferential) goods of the seckill sub page
 * (Seckill.getPreferentialGoodsListByPositionId): the goods and whether more can be loaded.
 */
public class PreferentialGoodsList {
    public boolean hasMore;
    public List<SeckillOnSaleGoods> goodsList = new ArrayList<>();

    public PreferentialGoodsList() {
    }

    /**
     * An empty page for a null object; goods come from "list".
     */
    public static PreferentialGoodsList parse(JSONObject json) {
        PreferentialGoodsList page = new PreferentialGoodsList();
        if (json == null) {
            return page;
        }
        page.hasMore = json.optInt("has_more") == 1;
        JSONArray list = json.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                SeckillOnSaleGoods goods = new SeckillOnSaleGoods();
                goods.fromJson(list.optJSONObject(i));
                page.goodsList.add(goods);
            }
        }
        return page;
    }
}

package com.zalmetra.mobileshop.biz.seckill.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sections of the seckill sub page (Seckill.getSeckillConfByPositionId): time-limit, on-sale,
 * flash and card sections, each present only when the server lists it. Named as the sub page reads
 * them.
 */
public class SeckillConfList {
    public SeckillSubPageTimeLimitInfo timeLimitInfo;
    public SeckillSubPageOnSaleInfo onSaleInfo;
    public SeckillSubPageFlashInfo flashInfo;
    public SeckillSubPageCardInfo cardInfo;

    public SeckillConfList() {
    }

    public static final Parser parser = new Parser();

    /**
     * Builds the sections from the data array; each element's "type" ("seckill", "preferential",
     * "flash", "card") picks its section, other types are skipped. A null array gives no sections.
     */
    public static class Parser {
        public SeckillConfList parse(JSONArray array) {
            SeckillConfList list = new SeckillConfList();
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject page = array.optJSONObject(i);
                if (page == null) {
                    continue;
                }
                String type = page.optString("type");
                if ("seckill".equals(type)) {
                    list.timeLimitInfo = new SeckillSubPageTimeLimitInfo();
                    list.timeLimitInfo.fromJson(page);
                } else if ("preferential".equals(type)) {
                    list.onSaleInfo = new SeckillSubPageOnSaleInfo();
                    list.onSaleInfo.fromJson(page);
                } else if ("flash".equals(type)) {
                    list.flashInfo = new SeckillSubPageFlashInfo();
                    list.flashInfo.fromJson(page);
                } else if ("card".equals(type)) {
                    list.cardInfo = new SeckillSubPageCardInfo();
                    list.cardInfo.fromJson(page);
                }
            }
            return list;
        }
    }
}

package messagemodel;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONObject;

/**
 * One "goods arrived" message (Message.getGoodsArriveListByUserId): the goods, the message link,
 * its date and the cursor (next_id) the next page is asked from.
 */
public class ArrivalGoodsMessage {
    public String id;
    public String nextId;
    public String date;
    public String link;
    public SimpleGoods goods;

    /** A null object leaves the message empty; without a "goods" object the entry is the goods. */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        nextId = json.optString("next_id");
        date = json.optString("date");
        link = json.optString("link");
        JSONObject goodsJson = json.optJSONObject("goods");
        goods = new SimpleGoods(goodsJson != null ? goodsJson : json);
    }
}

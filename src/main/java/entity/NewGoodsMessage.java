package entity;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONObject;

/**
 * One new goods of the "new goods" messages (Message.getGoodsNewListByUserId): the goods, its link
 * and, on the first goods of a day, that day (sellDate). id is the cursor of the next page.
 */
public class NewGoodsMessage {
    public String id;
    public String link;
    public String sellDate;
    public SimpleGoods goods;

    /** The entry is the goods object itself. */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        link = json.optString("action");
        goods = new SimpleGoods(json);
    }
}

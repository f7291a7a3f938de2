/*
 * Parses a single-goods card. Style flags and a recommendation range come from the config object,
 * then one goods entry is picked from the materials array. parseMaterials always reads the first
 * entry, while parseContent with an explicit start and count lets a caller pick a later one.
 * Fields whose keys or entries are missing keep whatever an earlier parse left in them.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsItemBlock extends PageCard {
    public SimpleGoods goods;
    public String goodsIntro;
    /**
     * Both stay 0 unless the config carries recommend_start or recommend_count. A later parse
     * without those keys keeps the earlier value.
     */
    public int recommendCount = 0;
    public int recommendStart = 0;
    public boolean showGoodsName;
    public UIColor bgColor;

    public GoodsItemBlock() {
    }

    /**
     * Element start is used only when both start and count are positive; otherwise element 0 is used. For
     * example, (3, 0) reads element 0 and (3, 2) reads element 3.
     */
    public void parseContent(JSONObject jSONObject, JSONArray jSONArray, int start, int count) {
        if (jSONObject != null) {
            // Only the integer 1 turns the goods name on; a missing key reads as 0.
            this.showGoodsName = jSONObject.optInt("is_show_goods_name") == 1;
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            UIColor.parse(jSONObject.optString("add_cart_text_color"));
            UIColor.parse(jSONObject.optString("add_cart_bg_color"));
            UIColor.parse(jSONObject.optString("add_cart_border_color"));
            if (jSONObject.has("recommend_start")) {
                this.recommendStart = jSONObject.optInt("recommend_start");
            }
            if (jSONObject.has("recommend_count")) {
                this.recommendCount = jSONObject.optInt("recommend_count");
            }
        }
        if (jSONArray != null) {
            // optJSONObject returns null for an out-of-range index or a non-object entry. In that
            // case goods and goodsIntro keep their previous values.
            JSONObject optJSONObject = (start <= 0 || count <= 0) ? jSONArray.optJSONObject(0) : jSONArray.optJSONObject(start);
            if (optJSONObject != null) {
                this.goods = new SimpleGoods();
                this.goods.fromJson(optJSONObject);
                this.goodsIntro = optJSONObject.optString("goods_intro");
            }
        }
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // A start of 0 takes the first-element branch, so this reads materials[0].
        parseContent(jSONObject, jSONArray, 0, 1);
    }
}

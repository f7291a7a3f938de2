/*
 * Parses a goods card that can carry a recommendation flag, a position index, a background image
 * and an optional data-type badge. parseContent reads the config first, then picks one materials
 * entry by index. From that entry it builds the goods, its intro and the badge. parseMaterials
 * passes -1, which is clamped to 0, so it reads the first entry.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsTypedBlock extends PageCard {
    /**
     * Starts empty and stays non-null after parsing, because the "" default replaces a missing
     * bg_img.
     */
    public String bgImg = "";
    public SimpleGoods goods;
    public String goodsIntro;
    /**
     * Read from the config's index key. It is not the index used to pick the materials entry.
     */
    public int index;
    public boolean isRecommend;
    public int recommendStart = 0;
    public boolean showGoodsName;
    public GoodsDataType goodsDataType;
    public UIColor bgColor;

    public GoodsTypedBlock() {
    }

    public void parseContent(JSONObject jSONObject, JSONArray jSONArray, int i) {
        if (jSONObject != null) {
            this.showGoodsName = jSONObject.optInt("is_show_goods_name") == 1;
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            UIColor.parse(jSONObject.optString("add_cart_text_color"));
            UIColor.parse(jSONObject.optString("add_cart_bg_color"));
            UIColor.parse(jSONObject.optString("add_cart_border_color"));
            this.index = jSONObject.optInt("index");
            this.isRecommend = jSONObject.optInt("is_recommend") == 1;
            this.bgImg = jSONObject.optString("bg_img", "");
            if (jSONObject.has("recommend_start")) {
                this.recommendStart = jSONObject.optInt("recommend_start");
            }
            if (jSONObject.has("recommend_count")) {
                jSONObject.optInt("recommend_count");
            }
        }
        if (jSONArray != null) {
            // Math.max clamps negative indexes to 0, so -1 reads element 0 and 2 reads element 2.
            // An index past the end yields null, and the goods fields keep their earlier values.
            JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(Math.max(i, 0));
            if (jSONObjectOptJSONObject != null) {
                this.goods = new SimpleGoods();
                this.goods.fromJson(jSONObjectOptJSONObject);
                this.goodsIntro = jSONObjectOptJSONObject.optString("goods_intro");
                JSONObject jSONObjectOptJSONObject2 = jSONObjectOptJSONObject.optJSONObject("goods_data_type");
                GoodsDataType dataType;
                // Without a goods_data_type object the badge is reset to null, so a badge from an
                // earlier parse does not linger.
                if (jSONObjectOptJSONObject2 == null) {
                    dataType = null;
                } else {
                    dataType = new GoodsDataType();
                    dataType.icon = jSONObjectOptJSONObject2.optString("icon");
                    dataType.bgColor = UIColor.parse(jSONObjectOptJSONObject2.optString("bg_color"));
                    dataType.text = jSONObjectOptJSONObject2.optString("text");
                    // The text color falls back to the given hex value only when text_color is
                    // missing. The badge background has no fallback.
                    dataType.textColor = UIColor.parse(jSONObjectOptJSONObject2.optString("text_color", "#FF191919"));
                }
                this.goodsDataType = dataType;
            }
        }
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        parseContent(jSONObject, jSONArray, -1);
    }

    /**
     * Badge shown with a goods entry: an icon and text plus their colors. It is built only when
     * the entry has a goods_data_type object.
     */
    public static class GoodsDataType {
        public String icon;
        public String text;
        public UIColor textColor;
        public UIColor bgColor;
    }
}

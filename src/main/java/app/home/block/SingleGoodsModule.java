/*
 * Parses a card for a single goods item. The settings object supplies the background color, and
 * the first material element becomes a SimpleGoods. Only bgColor and goods are assigned by this
 * method.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class SingleGoodsModule extends PageCard {
    public UIColor bgColor;
    public SimpleGoods goods;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // A null settings object leaves bgColor unchanged.
        if (jSONObject != null) {
            jSONObject.optInt("is_show_goods_name");
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            UIColor.parse(jSONObject.optString("add_cart_text_color"));
            UIColor.parse(jSONObject.optString("add_cart_bg_color"));
            UIColor.parse(jSONObject.optString("add_cart_border_color"));
            jSONObject.optInt("index");
            jSONObject.optInt("is_recommend");
            jSONObject.optString("bg_img", "");
            if (jSONObject.has("recommend_start")) {
                jSONObject.optInt("recommend_start");
            }
            if (jSONObject.has("recommend_count")) {
                jSONObject.optInt("recommend_count");
            }
        }
        if (jSONArray != null) {
            // Math.max(-1, 0) is 0, so the first element is the one read.
            int max = Math.max(-1, 0);
            JSONObject optJSONObject = jSONArray.optJSONObject(max);
            // A missing or non-object first element leaves goods at its earlier value.
            if (optJSONObject != null) {
                SimpleGoods simpleGoods = new SimpleGoods();
                this.goods = simpleGoods;
                simpleGoods.fromJson(optJSONObject);
                optJSONObject.optString("goods_intro");
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("goods_data_type");
                if (optJSONObject2 != null) {
                    optJSONObject2.optString("icon");
                    UIColor.parse(optJSONObject2.optString("bg_color"));
                    optJSONObject2.optString("text");
                    UIColor.parse(optJSONObject2.optString("text_color", "#FF191919"));
                }
            }
        }
    }
}

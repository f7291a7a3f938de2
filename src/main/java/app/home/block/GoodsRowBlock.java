/*
 * Parses a row of goods. A label and subtitle come from the config object, and one SimpleGoods is
 * built per materials entry, with the list rebuilt from scratch on each call. firstGoods then
 * refers to the list's first element, so callers can read it without checking the list size.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.card.PageCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsRowBlock extends PageCard {
    public String label;
    public String subTitle;
    public SimpleGoods firstGoods;

    /**
     * Cleared at the start of each materials pass, so entries never carry over between parses.
     */
    public List<SimpleGoods> goodsList = new ArrayList<>();

    public GoodsRowBlock() {
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.label = jSONObject.optString("label");
            UIColor.parse(jSONObject.optString("title_font_color"));
            UIColor.parse(jSONObject.optString("goods_intro_font_color"));
            UIColor.parse(jSONObject.optString("add_cart_text_color"));
            UIColor.parse(jSONObject.optString("add_cart_bg_color"));
            UIColor.parse(jSONObject.optString("add_cart_border_color"));
            UIColor.parse(jSONObject.optString("bg_color"));
            this.subTitle = jSONObject.optString("sub_title");
            UIColor.parse(jSONObject.optString("sub_title_font_color"));
        }
        this.goodsList.clear();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(i);
                // One goods is added per index, including non-object entries (optJSONObject gives
                // null there). The list therefore lines up index for index with the materials.
                SimpleGoods simpleGoods = new SimpleGoods();
                simpleGoods.fromJson(jSONObjectOptJSONObject);
                this.goodsList.add(simpleGoods);
            }
        }
        // firstGoods is an empty goods, with no goods id, while goodsList is still empty, for
        // example on a first parse with null or empty materials.
        this.firstGoods = this.goodsList.isEmpty() ? new SimpleGoods() : this.goodsList.get(0);
    }
}

/*
 * Builds up to two SimpleGoods from the first two elements of the material array. The settings
 * object is not read.
 */
package app.home.block;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class DualGoodsModule extends PageCard {
    public SimpleGoods firstGoods;
    public SimpleGoods secondGoods;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // Each slot is filled on its own: if only index 1 holds an object, secondGoods is set
        // while firstGoods keeps its previous value, and a null array leaves both untouched.
        if (jSONArray != null) {
            JSONObject optJSONObject = jSONArray.optJSONObject(0);
            if (optJSONObject != null) {
                SimpleGoods simpleGoods = new SimpleGoods();
                this.firstGoods = simpleGoods;
                simpleGoods.fromJson(optJSONObject);
                optJSONObject.optString("action");
            }
            JSONObject optJSONObject2 = jSONArray.optJSONObject(1);
            if (optJSONObject2 != null) {
                SimpleGoods simpleGoods2 = new SimpleGoods();
                this.secondGoods = simpleGoods2;
                simpleGoods2.fromJson(optJSONObject2);
                optJSONObject2.optString("action");
            }
        }
    }
}

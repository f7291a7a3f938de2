/*
 * Reads a title and icon from the header and turns each material element into a SimpleGoods
 * appended to recommendGoods.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendGoodsModule extends PageCard {
    public String recommendTitle;
    public String recommendIcon;
    public List<SimpleGoods> recommendGoods;

    public RecommendGoodsModule() {
        recommendGoods = new ArrayList<>();
    }

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        if (header != null) {
            recommendTitle = header.optString("recommend_title");
            recommendIcon = header.optString("recommend_icon");
        }

        if (materials != null) {
            // The list is never cleared, so repeated parses accumulate goods. A non-object element
            // is passed to fromJson as null.
            for (int i = 0; i < materials.length(); i++) {
                JSONObject item = materials.optJSONObject(i);
                SimpleGoods simpleGoods = new SimpleGoods();
                simpleGoods.fromJson(item);
                this.recommendGoods.add(simpleGoods);
            }
        }
    }
}

package app.home.block;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.card.PageCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "time_limit_sale" card (TimeLimitModuleView): a sale that ends at endTime (server time in
 * seconds, compared with AppConfig.getServerElapsedSeconds) and its goods, one per material.
 */
public class TimeLimitSaleModule extends PageCard {
    public long endTime;
    public List<SimpleGoods> goods = new ArrayList<>();

    public TimeLimitSaleModule() {
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.endTime = jSONObject.optLong("end_time");
        }
        // A new material array replaces the goods; a missing one keeps the earlier list.
        if (jSONArray != null) {
            List<SimpleGoods> list = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject item = jSONArray.optJSONObject(i);
                if (item != null) {
                    SimpleGoods simpleGoods = new SimpleGoods();
                    simpleGoods.fromJson(item);
                    list.add(simpleGoods);
                }
            }
            this.goods = list;
        }
    }
}

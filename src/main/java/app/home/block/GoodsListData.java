package app.home.block;

import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;

import app.card.PageCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "goods_three" card: goods laid out in three columns (ThreeGoodsModuleView), one entry per
 * material.
 */
public class GoodsListData extends PageCard {
    public List<ModuleGoods> goodsList = new ArrayList<>();

    public GoodsListData() {
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // A new material array replaces the goods; a missing one keeps the earlier list.
        if (jSONArray != null) {
            this.goodsList.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject item = jSONArray.optJSONObject(i);
                if (item != null) {
                    this.goodsList.add(new ModuleGoods(item));
                }
            }
        }
    }
}

package app.home.block;

import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;

import app.card.PageCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "brand_one" and "brand_two" cards: one brand per material (BrandOneModuleView shows the
 * first, BrandTwoModuleView the first two).
 */
public class BrandOneData extends PageCard {
    public List<Brand> brands = new ArrayList<>();

    public BrandOneData() {
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // A new material array replaces the brands; a missing one keeps the earlier list.
        if (jSONArray != null) {
            this.brands.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject item = jSONArray.optJSONObject(i);
                if (item != null) {
                    Brand brand = new Brand();
                    brand.fromJson(item);
                    this.brands.add(brand);
                }
            }
        }
    }
}

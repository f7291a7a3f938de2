/*
 * Card with the fixed type brand_recommend_goods_list_title; its parseMaterials reads nothing, so
 * it carries only what PageCard holds.
 */
package app.brand2;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class BrandRecommendModule extends PageCard {

    public BrandRecommendModule() {
        type = "brand_recommend_goods_list_title";
    }

    @Override
    protected void parseMaterials(@Nullable JSONObject obj, @Nullable JSONArray list) {
    }

}

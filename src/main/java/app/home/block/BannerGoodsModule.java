/*
 * Holds one banner image and a list of goods parsed from a card's JSON. The header supplies the
 * banner, the "view all" page id and a brand id black list string, and each element of the
 * materials array becomes one ModuleGoods appended to goods.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个全屏图片，列表项
 */
public class BannerGoodsModule extends PageCard {
    public String banner; // 图片
    public String pageId; // 查看全部
    public String brandIdBlackList;

    public List<ModuleGoods> goods;

    public BannerGoodsModule() {
        goods = new ArrayList<>();
    }

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        if (header != null) {
            banner = header.optString("banner");
            pageId = header.optString("page_id");
            brandIdBlackList = header.optString("brand_id_black_list");
        }

        if (materials != null) {
            // Appends without clearing first, so a second call adds the new items after the old
            // ones. An element that is not a JSON object reaches the ModuleGoods constructor as
            // null.
            for (int i = 0, len = materials.length(); i < len; i++) {
                JSONObject jsonItem = materials.optJSONObject(i);
                ModuleGoods moduleGoods = new ModuleGoods(jsonItem);
                goods.add(moduleGoods);
            }
        }
    }
}

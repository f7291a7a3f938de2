/*
 * Builds a banner model from a JSON object: four top-level strings plus a list of items, each with
 * a goods image, an action and a list of roll entries stored as string triples. fromJson is the
 * only entry point. It returns null for a null object and otherwise returns a section whose items
 * list is cleared before being refilled from the "list" array.
 */
package app.community2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONObject;

import text.StringUtils;

public class BannerSection {

    public String title2;
    public String title1;
    public String bgImg;
    public String status;
    public List<SectionItem> items = new ArrayList<>();

    public static class SectionItem {

        public String action;
        public String goodsImg;
        public List<Triple<String, String, String>> rolls = new ArrayList<>();
    }

    public static BannerSection fromJson(JSONObject banner) {
        if (banner == null) return null;
        BannerSection bannerSection = new BannerSection();
        bannerSection.title1 = banner.optString("title_1");
        bannerSection.title2 = banner.optString("title_2");
        bannerSection.bgImg = banner.optString("bg_img");
        bannerSection.status = banner.optString("status");
        JSONArray list = banner.optJSONArray("list");
        bannerSection.items.clear();
        // StringUtils.isEmpty decides whether the list array is skipped; when it is, the section
        // returns with its title, background and status strings set but no items.
        if (StringUtils.isEmpty(list)) return bannerSection;
        for (int i = 0; i < list.length(); i++) {
            final JSONObject o = list.optJSONObject(i);
            // Entries that are not JSON objects give a null item and are dropped at the add below,
            // so items can be shorter than the list array.
            SectionItem item = o == null ? null : new SectionItem();
            if (item != null) {
                item.goodsImg = o.optString("goods_img");
                item.action = o.optString("action");
                item.rolls.clear();
                JSONArray roll = o.optJSONArray("roll");
                if (!StringUtils.isEmpty(roll)) {
                    for (int j = 0; j < roll.length(); j++) {
                        JSONObject r = roll.optJSONObject(j);
                        if (r != null) {
                            String imageUrl = r.optString("imgurl");
                            String username = r.optString("text_2");
                            String action = r.optString("text_1");
                            // The triple order is imgurl, text_2, text_1: for example {imgurl:a,
                            // text_1:b, text_2:c} becomes (a, c, b), so text_1 is the third
                            // element, not the second.
                            Triple<String, String, String> triple = new Triple<>(imageUrl, username, action);
                            item.rolls.add(triple);
                        }
                    }
                }
            }
            if (item != null) bannerSection.items.add(item);
        }
        return bannerSection;
    }
}

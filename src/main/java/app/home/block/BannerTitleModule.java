/*
 * Reads a card's background image, title, subtitle and tag text from the header, and a single
 * image from the first material element.
 */
package app.home.block;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个背景图，商品图，列表项
 */
public class BannerTitleModule extends PageCard {
    public String bgImg;
    public String img;
    public String title;
    public String subTitle;
    public String tagText;

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        if (header != null) {
            bgImg = header.optString("bg_img");
            title = header.optString("title");
            subTitle = header.optString("sub_title");
            tagText = header.optString("tag_text");
        }

        if (materials != null) {
            // Only index 0 is read. img stays null when materials is null, empty, or starts with a
            // non-object element.
            JSONObject item = materials.optJSONObject(0);
            if (item != null) {
                img = item.optString("img");
            }
        }
    }
}

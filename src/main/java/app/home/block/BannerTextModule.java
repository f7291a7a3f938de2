/*
 * Reads a single header-image card from the first element of materials. That element fills the
 * banner, title, action, description, subject name and hit count text fields.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.protocol.UIColor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个头部商品图片，列表项
 */
public class BannerTextModule extends PageCard {

    public String banner;
    public String desc;
    public String action;
    public String title; // 文字标题
    public String subjectName;
    public String hits; // 点赞数

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        if (header != null) {
            UIColor.parse(header.optString("title_font_color"));
            UIColor.parse(header.optString("goods_intro_font_color"));
            UIColor.parse(header.optString("bg_color"));
            UIColor.parse(header.optString("sub_title_font_color"));
        }

        // Any further elements are ignored. With a null array, an empty array or a non-object
        // first element, all six fields stay null; a key missing from the object gives an empty
        // string through optString.
        if (materials != null) {
            JSONObject item = materials.optJSONObject(0);
            if (item != null) {
                banner = item.optString("banner");
                title = item.optString("title");
                action = item.optString("action");
                desc = item.optString("desc");
                subjectName = item.optString("subject_name");
                hits = item.optString("hits");
            }
        }
    }
}

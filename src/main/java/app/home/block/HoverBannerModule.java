/*
 * Describes a foreground image over a background color, with extra images and tap areas placed
 * over it. Parsing is driven by the header alone: first the scalar fields, then the hover_items
 * and action_items arrays. Each array entry becomes a HoverImage or HoverAction whose position
 * comes from a nested rect object via HoverRect.fromJson; the materials array is not read.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HoverBannerModule extends PageCard {
    public String fgImg; // 前景图
    public double fgImgRatio; // 前景图加载比例
    public UIColor bgColor;  // 背景色
    public int leftMargin; // 前景图的左外边距
    public int rightMargin; // 前景图的右外边距

    /**
     * Both lists are created once in the constructor and only appended to, so a second parse adds
     * its entries after the first set.
     */
    public List<HoverImage> hoverItems;
    public List<HoverAction> actionItems;

    public HoverBannerModule() {
        hoverItems = new ArrayList<>();
        actionItems = new ArrayList<>();
    }

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        fgImg = header.optString("fg_img");
        leftMargin = header.optInt("left_margin");
        rightMargin = header.optInt("right_margin");
        // An absent fg_img_ratio gives NaN from optDouble, while absent margins give 0 from
        // optInt.
        fgImgRatio = header.optDouble("fg_img_ratio");
        bgColor = UIColor.parse(header.optString("bg_color"));

        JSONArray subItems = header.optJSONArray("hover_items");
        if (subItems != null) {
            for (int i = 0; i < subItems.length(); i++) {
                JSONObject object = subItems.optJSONObject(i);
                HoverImage item = new HoverImage();
                item.img = object.optString("img");
                // fromJson returns null when the entry has no rect object, so any item's rect may
                // be null.
                item.rect = HoverRect.fromJson(object.optJSONObject("rect"));
                hoverItems.add(item);
            }
        }

        JSONArray actions = header.optJSONArray("action_items");
        if (actions != null) {
            for (int i = 0; i < actions.length(); i++) {
                JSONObject object = actions.optJSONObject(i);
                HoverAction item = new HoverAction();
                item.action = object.optString("action");
                item.rect = HoverRect.fromJson(object.optJSONObject("rect"));
                actionItems.add(item);
            }
        }
    }

    /**
     * Declared as an inner, non-static class, so every instance keeps a reference to the enclosing
     * module.
     */
    public class HoverImage {
        public String img;
        public HoverRect rect;
    }

    public class HoverAction {
        public String action;
        public HoverRect rect;
    }

    /**
     * Each value is copied from the JSON unchanged, and an absent key becomes NaN.
     */
    public static class HoverRect {
        public double x;
        public double y;
        public double width;
        public double height;

        /**
         * Returns null for a null object, rather than a rect filled with NaNs.
         */
        static HoverRect fromJson(JSONObject json) {
            if (json == null) return null;
            HoverRect rect = new HoverRect();
            rect.x = json.optDouble("x");
            rect.y = json.optDouble("y");
            rect.width = json.optDouble("width");
            rect.height = json.optDouble("height");
            return rect;
        }
    }
}

/*
 * Reads a logo wall card. The grid row, column and logo counts, the background, border and front
 * colors, a front image and a divider flag come from the material object, and each material array
 * entry becomes a LogoWallItem in logos.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.LogoWallItem;

import java.util.ArrayList;
import java.util.List;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogoWallModule extends PageCard {

    public UIColor bgColor;

    public UIColor borderColor;

    public UIColor frontBgColor;

    public String frontBgImg;

    /**
     * rowCount, columnCount and logoCount are stored as sent and default to 0; their values are
     * independent of how many entries logos holds.
     */
    public int rowCount;

    public int columnCount;

    public int logoCount;
    /** Lines between the logos (show_divider 1). */
    public boolean showDivider;

    public List<LogoWallItem> logos = new ArrayList();

    @Override
    protected void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            jSONObject.optInt("interval");
            this.rowCount = jSONObject.optInt("row_count");
            this.columnCount = jSONObject.optInt("column_count");
            this.logoCount = jSONObject.optInt("logo_count");
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            this.borderColor = UIColor.parse(jSONObject.optString("border_color"));
            this.frontBgColor = UIColor.parse(jSONObject.optString("front_bg_color"));
            // Only frontBgColor gets a fallback, "#f8f8f8", when parse returns null; bgColor and
            // borderColor may stay null.
            if (this.frontBgColor == null) {
                this.frontBgColor = UIColor.parse("#f8f8f8");
            }
            this.frontBgImg = jSONObject.optString("front_bg_img");
            this.showDivider = jSONObject.optInt("show_divider") == 1;
        }
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                LogoWallItem logoWallItem = new LogoWallItem();
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                // An entry that is not an object still adds an empty LogoWallItem, so each array
                // index yields one item. The list is not cleared, so repeated parses append.
                if (optJSONObject != null) {
                    logoWallItem.img = optJSONObject.optString("img");
                    logoWallItem.action = optJSONObject.optString("action");
                    logoWallItem.watermark = optJSONObject.optString("watermark");
                    logoWallItem.icon = optJSONObject.optString("icon");
                }
                this.logos.add(logoWallItem);
            }
        }
    }
}

/*
 * Reads a background image and a display time from the settings object, and turns each material
 * element into a GoodsCard added to items.
 */
package app.home.block;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;
import app.goods3.GoodsCard;

public class TimedBannerModule extends PageCard {
    public String bgImg;
    public List<GoodsCard> items = new ArrayList();
    public long showTime;
    public boolean visible;

    @Override
    public void parseMaterials(JSONObject jsonObject, JSONArray jsonArray) {
        if (jsonObject != null) {
            this.bgImg = jsonObject.optString("bg_img");
            // show_time is multiplied by 1000, so 5 becomes 5000; a missing key gives 0.
            this.showTime = jsonObject.optLong("show_time") * 1000L;
        }
        // items is cleared even when the array is null, so it holds only the current payload's
        // cards.
        this.items.clear();
        if (jsonArray != null) {
            final int length = jsonArray.length();
            for(int i = 0; i < length; i++) {
                final GoodsCard item = new GoodsCard();
                item.parseJson(jsonArray.optJSONObject(i));
                this.items.add(item);
            }
        }
    }
}

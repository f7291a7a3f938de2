/*
 * Fills a price list card. The settings object gives a price color and a divider flag, and each
 * material element becomes a RecommendGoods with image, icon, action, price and two text lines.
 * Title and subtitle colors come from the payload when present, and otherwise from app color
 * resources looked up through the application context.
 */
package app.home.block;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;
import app.goods3.RecommendGoods;

public class PriceListModule extends PageCard {
    public List<RecommendGoods> items = new ArrayList();
    public UIColor priceColor;
    /** Lines between the entries (show_divider 1). */
    public boolean showDivider;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // The settings object is read without a null check, so this card needs a non-null object.
        this.priceColor = UIColor.parse(jSONObject.optString("price_color"));
        // Only the value 1 turns on dividers; a missing key reads as 0.
        this.showDivider = jSONObject.optInt("show_divider") == 1;
        if (jSONArray != null) {
            int length = jSONArray.length();
            // Each array position adds one entry to items. A non-object element yields a
            // RecommendGoods with no fields filled.
            for (int i = 0; i < length; i++) {
                RecommendGoods recommendGoods = new RecommendGoods();
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    recommendGoods.img = optJSONObject.optString("img");
                    recommendGoods.icon = optJSONObject.optString("icon");
                    recommendGoods.action = optJSONObject.optString("action");
                    recommendGoods.price = optJSONObject.optString("price");
                    recommendGoods.title = optJSONObject.optString("title");
                    recommendGoods.subTitle = optJSONObject.optString("sub_title");
                    String optString = optJSONObject.optString("title_font_color");
                    // A non-empty value goes to Color.parseColor, which accepts forms such as
                    // #RRGGBB and #AARRGGBB and throws IllegalArgumentException for text it cannot
                    // parse. An empty or missing value uses the dark gray resource.
                    if (!TextUtils.isEmpty(optString)) {
                        recommendGoods.titleFontColor = Color.parseColor(optString);
                    } else {
                        recommendGoods.titleFontColor = ContextCompat.getColor(ZalmetraApp.getApplication(), R.color.TextColorGrayDark);
                    }
                    String optString2 = optJSONObject.optString("sub_title_font_color");
                    // The subtitle follows the same rule but falls back to the light gray
                    // resource.
                    if (!TextUtils.isEmpty(optString2)) {
                        recommendGoods.subTitleFontColor = Color.parseColor(optString2);
                    } else {
                        recommendGoods.subTitleFontColor = ContextCompat.getColor(ZalmetraApp.getApplication(), R.color.TextColorGrayLight);
                    }
                }
                this.items.add(recommendGoods);
            }
        }
    }
}

/*
 * Parses a seckill card. The settings object supplies a background image and a theme color, and
 * each material element becomes a SeckillGroup that parses itself.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class SeckillModule extends PageCard {
    public String bgImg;
    public List<SeckillGroup> groups = new ArrayList();
    public UIColor themeColor;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // Cleared on every call, even when the array is null, so a payload without materials
        // leaves no groups.
        this.groups.clear();
        if (jSONObject != null) {
            jSONObject.optString("seckill_icon");
            this.bgImg = jSONObject.optString("bg_img");
            jSONObject.optInt("bg_margin_v");
            this.themeColor = UIColor.parse(jSONObject.optString("theme_color"));
            // When parsing gives null, the built-in default color string is parsed instead. A null
            // settings object skips this block, and themeColor keeps its earlier value.
            if (this.themeColor == null) {
                this.themeColor = UIColor.parse("#EA4141");
            }
        }
        if (jSONArray != null) {
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                SeckillGroup seckillGroup = new SeckillGroup();
                seckillGroup.parseJson(optJSONObject);
                this.groups.add(seckillGroup);
            }
        }
    }
}

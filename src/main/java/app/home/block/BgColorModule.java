/*
 * Reads only the card background color from the settings object. A null object leaves bgColor at
 * its previous value, and the material array is not read.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class BgColorModule extends PageCard {
    public UIColor bgColor;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray arrayList) {
        if (jSONObject != null) {
            jSONObject.optInt("height");
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
        }
    }
}

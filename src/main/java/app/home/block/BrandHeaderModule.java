/*
 * Reads a brand header card: the background color comes from the material object, and the logo,
 * name, description and action strings come from the first entry of the material array only. Later
 * array entries are ignored.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandHeaderModule extends PageCard {

    public UIColor bgColor;

    public String brandLogo;

    public String brandName;

    public String brandDesc;

    public String brandAction;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
        }
        if (jSONArray != null) {
            // The parameter is reused to hold the first array entry; when that entry is missing or
            // is not an object, the brand fields keep their previous values.
            jSONObject = jSONArray.optJSONObject(0);
            if (jSONObject != null) {
                this.brandLogo = jSONObject.optString("brand_logo");
                this.brandName = jSONObject.optString("brand_name");
                this.brandDesc = jSONObject.optString("brand_desc");
                this.brandAction = jSONObject.optString("action");
            }
        }
    }
}

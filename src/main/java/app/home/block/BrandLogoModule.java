/*
 * Takes the first element of the material array and copies its action, brand logo, content and
 * image strings into public fields. Later elements are not read.
 */
package app.home.block;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class BrandLogoModule extends PageCard {
    public String action4;
    public String brandLogo = "";
    public String content;
    public String img = "";

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // A null array, or a missing or non-object first element, leaves every field at its prior
        // value; brandLogo and img start as empty strings.
        if (jSONArray != null) {
            JSONObject optJSONObject = jSONArray.optJSONObject(0);
            if (optJSONObject == null) {
                return;
            }
            this.action4 = optJSONObject.optString("action");
            this.brandLogo = optJSONObject.optString("brand_logo");
            this.content = optJSONObject.optString("content");
            this.img = optJSONObject.optString("img");
        }
    }
}

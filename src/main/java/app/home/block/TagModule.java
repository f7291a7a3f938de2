/*
 * Reads a tag's type name, name, color and action from the material object; the array is not used.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagModule extends PageCard {

    public String name;

    public String typeName;

    public UIColor color;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.typeName = jSONObject.optString("type_name");
            this.name = jSONObject.optString("name");
            this.color = UIColor.parse(jSONObject.optString("color"));
            // action is inherited rather than declared here; a missing key makes it an empty
            // string.
            this.action = jSONObject.optString("action");
        }
    }
}

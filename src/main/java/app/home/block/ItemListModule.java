/*
 * Turns each material array entry into an ImageTextLink in items, in array order; the material
 * object is ignored.
 */
package app.home.block;

import java.util.ArrayList;
import java.util.List;

import app.card.PageCard;

import json.model.ImageTextLink;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListModule extends PageCard {

    public List<ImageTextLink> items = new ArrayList();

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        ImageTextLink imageTextLink;
        // The list is cleared before the null check, so a null array leaves items empty rather
        // than holding the previous entries.
        this.items.clear();
        for (int i = 0; jSONArray != null && i < jSONArray.length(); i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            imageTextLink = new ImageTextLink();
            imageTextLink.parseJson(optJSONObject);
            this.items.add(imageTextLink);
        }
    }
}

/*
 * A card type whose parseMaterials ignores both arguments and stores nothing.
 */
package app.home.block;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class NoopModule extends PageCard {
    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
    }
}

package app.home.block;

import json.model.ImageTextLink;

import app.card.PageCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "navigation" card: a row of icon links, one per material. items and navigationItems are the
 * same list (NavigationRoundModuleView reads the one name, NavigationModuleView the other).
 */
public class NavigationData extends PageCard {
    public final List<ImageTextLink> items = new ArrayList<>();
    public final List<ImageTextLink> navigationItems = items;

    public NavigationData() {
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // A new material array replaces the links; a missing one keeps the earlier list.
        if (jSONArray != null) {
            this.items.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject item = jSONArray.optJSONObject(i);
                if (item != null) {
                    ImageTextLink link = new ImageTextLink();
                    link.parseJson(item);
                    this.items.add(link);
                }
            }
        }
    }
}

/*
 * Image and action link read from JSON. parseJson ignores null input and leaves priority at its
 * default of 1.
 */
package json.model;

import org.json.JSONObject;

public class ImageLink {
    public String img;
    public String action;
    public int priority = 1;

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) return;

        img = jsonObject.optString("img");
        action = jsonObject.optString("action");
    }
}

/*
 * Reads an action and a middle-size image URL from JSON; a null object leaves both fields null.
 */
package app.community2;

import org.json.JSONObject;

public class ImageLink {
    public String action;
    public String imageMiddle;

    public ImageLink(JSONObject object) {
        if (object == null) return;
        object.optString("post_id");
        this.action = object.optString("action");
        this.imageMiddle = object.optString("img_middle");
    }
}

/*
 * Holds the same image and action pair as ImageLink plus a title, but as a separate class.
 * parseJson does nothing on null input.
 */
package json.model;

import org.json.JSONObject;

public class ImageTextLink {
    public String img;
    public String action;
    public String title;

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            title = jsonObject.optString("title");
            action = jsonObject.optString("action");
            img = jsonObject.optString("img");
        }
    }
}

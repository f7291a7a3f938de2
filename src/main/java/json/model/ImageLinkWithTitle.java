package json.model;

import org.json.JSONObject;

/**
 * Parses the same img and action fields as ImageLink, plus a title.
 */
public class ImageLinkWithTitle extends ImageLink{
    public String title;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        if (jsonObject == null) return;

        title = jsonObject.optString("title");
    }
}

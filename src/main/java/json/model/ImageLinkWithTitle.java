package json.model;

import org.json.JSONObject;

/**
 * Parses the same img and action fields as ImageLink.
 */
public class ImageLinkWithTitle extends ImageLink{
    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        if (jsonObject == null) return;

        jsonObject.optString("title");
    }
}

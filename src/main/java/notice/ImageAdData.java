package notice;

import org.json.JSONObject;

/**
 * An advert image with its aspect ratio and link (order detail and express ad_info). The caller
 * names the keys, since each page sends them under its own names.
 */
public class ImageAdData {
    public String imageUrl;
    public float aspectRatio;
    public String action;

    public ImageAdData() {
    }

    /**
     * Null for a null or empty object.
     */
    public static ImageAdData fromJson(JSONObject json, String scaleKey, String actionKey, String imageKey) {
        if (json == null || json.length() == 0) {
            return null;
        }
        ImageAdData data = new ImageAdData();
        data.imageUrl = json.optString(imageKey);
        data.action = json.optString(actionKey);
        data.aspectRatio = (float) json.optDouble(scaleKey, 0);
        return data;
    }

    public static ImageAdData parse(JSONObject json, String scaleKey, String actionKey, String imageKey) {
        return fromJson(json, scaleKey, actionKey, imageKey);
    }
}

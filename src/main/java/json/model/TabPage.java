/*
 * Tab page settings parsed from JSON, with red-point tracking. The server's red_point counter is
 * compared against the last value the user saw. That value is kept in preferences under
 * "main_tab_page" plus the page id.
 */
package json.model;

import strings.TextBuilder;
import app.util3.DisplayOptionPrefs;

import org.json.JSONObject;

public class TabPage {
    public String pageId;
    public String pageName;
    public String pageNameJp;

    public String bgImg;
    public float bgScale;
    public String bgImage;
    public float bgScaleChecked;
    public String bgImageChecked;
    public String bgVideo;

    private int seenRedPoint;
    private int redPoint;

    public void parseJson(JSONObject config) {
        if (config == null) return;

        pageId = config.optString("page_id");
        pageName = config.optString("page_name");
        redPoint = config.optInt("red_point");
        pageNameJp = config.optString("page_jp_name");
        bgImage = config.optString("page_bg_img");
        bgVideo = config.optString("page_bg_video");
        bgImageChecked = config.optString("bg_img_checked");
        bgImg = config.optString("bg_img");
        // optDouble gives NaN when the key is missing, so a missing scale becomes NaN rather than
        // zero.
        bgScaleChecked = (float) config.optDouble("bg_scale_checked");
        bgScale = (float) config.optDouble("bg_scale");

        // Needs pageId to be parsed first because it forms the preferences key; markRedPointRead
        // writes to the same key.
        seenRedPoint = DisplayOptionPrefs.getInt2(TextBuilder.of("main_tab_page").append(pageId).toString(), 0);
    }

    /**
     * With red_point 3 and a stored 2 this is true; after markRedPointRead stores 3 it stays false
     * until the server sends a larger number.
     */
    public boolean hasNewRedPoint() {
        return seenRedPoint < redPoint;
    }

    public void markRedPointRead() {
        seenRedPoint = redPoint;
        DisplayOptionPrefs.putInt(TextBuilder.of("main_tab_page").append(pageId).toString(), redPoint);
    }
}

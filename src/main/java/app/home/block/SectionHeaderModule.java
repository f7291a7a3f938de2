/*
 * Reads a section header's title, subtitle, background image, colors, and the text and action of
 * its "more" link, all from the material object; the array is not used.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionHeaderModule extends PageCard {

    public String moreText;

    public String headerTitle;

    public String subTitle;

    public String imgBg;

    public UIColor titleColor;

    public UIColor subTitleColor;

    public UIColor moreColor;

    public UIColor moreBgColor;

    public String moreAction;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // The object is read without a null check, so callers must pass a non-null object. Missing
        // keys give empty strings, and each color holds whatever UIColor.parse returns.
        this.imgBg = jSONObject.optString("img_bg");
        this.headerTitle = jSONObject.optString("title");
        this.titleColor = UIColor.parse(jSONObject.optString("title_color"));
        this.subTitleColor = UIColor.parse(jSONObject.optString("sub_title_color"));
        this.moreBgColor = UIColor.parse(jSONObject.optString("more_bg_color"));
        this.moreColor = UIColor.parse(jSONObject.optString("more_color"));
        this.subTitle = jSONObject.optString("sub_title");
        this.moreText = jSONObject.optString("more");
        this.moreAction = jSONObject.optString("more_action");
    }
}

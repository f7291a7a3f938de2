/*
 * Parses the styling of a text card from the config object: left padding, font size and alignment;
 * font, background and "more" colors; a gold-flag switch; a description; and a string of card ids
 * to refresh. Nothing is read from the materials array, and a null config leaves every field as it
 * was.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextStyleBlock extends PageCard {
    public UIColor bgColor;
    public UIColor fontColor3;
    public int fontSize;
    public UIColor moreColor;
    public int paddingLeft;
    public int textAlign;
    public boolean showGoldFlag = false;
    public String description;
    public String refreshCardIds;

    public TextStyleBlock() {
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            // Missing numeric keys read as 0, so padding_left and font_size default to 0.
            this.paddingLeft = jSONObject.optInt("padding_left");
            String strOptString = jSONObject.optString("font_color");
            String strOptString2 = jSONObject.optString("bg_color");
            this.fontColor3 = UIColor.parse(strOptString);
            this.bgColor = UIColor.parse(strOptString2);
            this.fontSize = jSONObject.optInt("font_size");
            // The align string is turned into an int code by parseAlign.
            this.textAlign = com.bumptech.glide.EnumValueUtils.parseAlign(jSONObject.optString("align"));
            // True only when show_golden_flag is the integer 1.
            this.showGoldFlag = jSONObject.optInt("show_golden_flag") == 1;
            this.description = jSONObject.optString("description");
            this.refreshCardIds = jSONObject.optString("refresh_card_ids");
            this.moreColor = UIColor.parse(jSONObject.optString("more_color"));
        }
    }
}

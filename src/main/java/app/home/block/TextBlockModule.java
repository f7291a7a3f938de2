/*
 * Reads a text block's colors, font size and alignment from the header, and its text from the
 * first material element.
 */
package app.home.block;

import app.card.PageCard;
import com.bumptech.glide.EnumValueUtils;
import com.zalmetra.component.protocol.UIColor;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextBlockModule extends PageCard {
    public UIColor fontColor;
    public UIColor bgColor;
    public UIColor textBgColor;
    public int fontSize;
    public int align;
    public String textContent;

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        UIColor fontColor;
        UIColor bgColor;
        UIColor textBgColor;

        // Without a header, the colors, font size and alignment keep their earlier values.
        if (header != null) {
            fontColor = UIColor.parse(header.optString("font_color"));
            bgColor = UIColor.parse(header.optString("bg_color"));
            textBgColor = UIColor.parse(header.optString("text_bg_color"));

            this.fontColor = fontColor;
            this.bgColor = bgColor;
            this.textBgColor = textBgColor;

            // An absent font_size reads as 0, and the align text is mapped to an int by
            // EnumValueUtils.parseAlign.
            fontSize = header.optInt("font_size");
            String alignStr = header.optString("align");
            align = EnumValueUtils.parseAlign(alignStr);
        }

        if (materials != null) {
            // Only index 0 is used. textContent keeps its earlier value when materials is null,
            // empty, or starts with a non-object element.
            if (materials.length() > 0) {
                JSONObject item = materials.optJSONObject(0);
                if (item != null) {
                    textContent = item.optString("text_content");
                }
            }
        }

    }
}

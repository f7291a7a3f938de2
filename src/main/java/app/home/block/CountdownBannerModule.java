/*
 * Holds the settings of a countdown banner, all read from the material object: the end time,
 * background image and color, two text lines with their size and color, the timer's own colors and
 * size, and an alignment code. The material array is not read.
 */
package app.home.block;

import com.bumptech.glide.EnumValueUtils;
import com.zalmetra.component.protocol.UIColor;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class CountdownBannerModule extends PageCard {

    public String bgImg;

    public long endTime;

    public UIColor bgColor;

    public UIColor textColor;

    public int textSize;

    public String textFirst;

    public String textSecond;

    public int align;

    public UIColor timeBgColor;

    public UIColor timeTextColor;

    public int timeTextSize;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            // optLong yields 0 when end_time is absent or not a number, so the end time then reads
            // as 0.
            this.endTime = jSONObject.optLong("end_time");
            this.bgImg = jSONObject.optString("bg_img");
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            this.timeBgColor = UIColor.parse(jSONObject.optString("time_bg_color"));
            this.timeTextColor = UIColor.parse(jSONObject.optString("time_text_color"));
            // Both sizes default to 0 when their keys are missing.
            this.timeTextSize = jSONObject.optInt("time_text_size");
            this.textSize = jSONObject.optInt("text_size");
            this.textColor = UIColor.parse(jSONObject.optString("text_color"));
            this.textFirst = jSONObject.optString("text_first");
            this.textSecond = jSONObject.optString("text_second");
            UIColor.parse(jSONObject.optString("point_color"));
            this.align = EnumValueUtils.parseAlign(jSONObject.optString("align"));
        }
    }
}

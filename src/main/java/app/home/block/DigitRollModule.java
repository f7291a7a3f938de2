/*
 * Describes a rolling-number card configured entirely from the material object: a start digit and
 * start time, minimum and maximum step sizes and time frequencies, a font size, a direction flag,
 * a background image or color and two float ratios. parseMaterials writes the private fields and
 * the class exposes them only through getters; the material array is ignored.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class DigitRollModule extends PageCard {

    @Nullable
    private UIColor bgColor;

    @Nullable
    private String bgImg;

    /**
     * The initial 12 here and true below last only until parseMaterials runs with a non-null
     * object; after that, a missing font_size gives 0 and a missing increase gives false.
     */
    private int fontSize = 12;

    private boolean increase = true;

    private float xRatio;

    private float yRatio;

    private int startTime;

    private int startPointDigit;

    private int timeFrequencyMin;

    private int timeFrequencyMax;

    private int stepSizeMin;

    private int stepSizeMax;

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    @Nullable
    public final String getBgImg() {
        return this.bgImg;
    }

    public final int getFontSize() {
        return this.fontSize;
    }

    public final boolean getIncrease() {
        return this.increase;
    }

    public final float getXRatio() {
        return this.xRatio;
    }

    public final float getYRatio() {
        return this.yRatio;
    }

    public final int getStartPointDigit() {
        return this.startPointDigit;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public final int getTimeFrequencyMin() {
        return this.timeFrequencyMin;
    }

    public final int getStepSizeMin() {
        return this.stepSizeMin;
    }

    public final int getStepSizeMax() {
        return this.stepSizeMax;
    }

    public final int getTimeFrequencyMax() {
        return this.timeFrequencyMax;
    }

    @Override
    public void parseMaterials(@Nullable JSONObject jSONObject, @Nullable JSONArray jSONArray) {
        if (jSONObject != null) {
            this.bgImg = jSONObject.optString("bg_img");
            UIColor parse = UIColor.parse(jSONObject.optString("bg_color"));
            // When parse returns null the background falls back to the parse of "#FFFFFF", so
            // bgColor ends up null only if that fallback also returns null.
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.bgColor = parse;
            this.startPointDigit = jSONObject.optInt("start_point_digit");
            this.startTime = jSONObject.optInt("start_time");
            this.stepSizeMin = jSONObject.optInt("step_size_min");
            this.stepSizeMax = jSONObject.optInt("step_size_max");
            this.fontSize = jSONObject.optInt("font_size");
            this.timeFrequencyMin = jSONObject.optInt("time_frequency_min");
            this.timeFrequencyMax = jSONObject.optInt("time_frequency_max");
            // Only the integer 1 counts as increasing; 0, 2 and a missing key all give false.
            this.increase = jSONObject.optInt("increase") == 1;
            // optDouble gives NaN for a missing or non-numeric key, and the cast keeps it as
            // Float.NaN; the same holds for y_ratio.
            this.xRatio = (float) jSONObject.optDouble("x_ratio");
            this.yRatio = (float) jSONObject.optDouble("y_ratio");
        }
    }
}

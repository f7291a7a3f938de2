/*
 * Builds ImageLinkWithTitle items from the material array. From the material object it reads a
 * show_rule number, a ratio sum and one aspect value for each collected ratio part, where each
 * value is that part's share of the width divided by the height.
 */
package app.home.block;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import text.StringUtils;

import com.google.android.exoplayer2.trackselection.ListAppender;

import app.card.PageCard;

import json.model.ImageLinkWithTitle;

import org.json.JSONArray;
import org.json.JSONObject;

public class RatioListModule extends PageCard {

    public List<ImageLinkWithTitle> items = new ArrayList();

    /**
     * optDouble gives NaN when show_rule is missing.
     */
    public double showRule;

    /**
     * totalRatio, items and aspectRatios are not reset, so a second parse adds to the earlier sum
     * and entries.
     */
    public int totalRatio = 0;

    public List<Float> aspectRatios = new ArrayList();

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONArray != null) {
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                ImageLinkWithTitle imageLinkWithTitle = new ImageLinkWithTitle();
                imageLinkWithTitle.parseJson(jSONArray.optJSONObject(i));
                this.items.add(imageLinkWithTitle);
            }
        }
        if (jSONObject != null) {
            jSONObject.optInt("is_show_title");
            this.showRule = jSONObject.optDouble("show_rule");
            String optString = jSONObject.optString("ratio");
            int optInt = jSONObject.optInt("height");
            int optInt2 = jSONObject.optInt("width");
            List arrayList = new ArrayList();
            if (!StringUtils.isEmpty(optString)) {
                // Sum the parts of a ratio such as "1:2:1" and collect each part
                String[] split = optString.split(":");
                int length = split.length;
                int i = 0;
                while (i < length) {
                    // A non-numeric or empty part makes Integer.parseInt throw
                    // NumberFormatException.
                    int parseInt = Integer.parseInt(split[i]);
                    this.totalRatio += parseInt;
                    i = ListAppender.appendAndAdvance(parseInt, arrayList, i, 1);
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    int intValue = ((Integer) it.next()).intValue();
                    // The part's width is part × width / totalRatio, and dividing by height gives
                    // the aspect value. With width 750, height 300 and totalRatio 4, a part of 2
                    // gives 375 and then 1.25. A missing height is 0, so the float division gives
                    // Infinity, or NaN when the part's width is 0 as well.
                    float f = ((float) intValue) * (((float) optInt2) / (((float) this.totalRatio) * 1.0f));
                    this.aspectRatios.add(Float.valueOf(f / ((float) optInt)));
                }
            }
        }
    }
}

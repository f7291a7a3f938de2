/*
 * Builds ImageLink items and sets their priorities from a colon-separated ratio string.
 * parseMaterials sums the ratio parts into totalRatio, keeps the parts in a local list and reads
 * the paddings. It then gives each array item the part at its own index as its priority.
 */
package app.home.block;

import android.text.TextUtils;

import com.google.android.exoplayer2.trackselection.ListAppender;

import java.util.ArrayList;
import java.util.List;

import app.card.PageCard;

import json.model.ImageLink;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaddedRatioModule extends PageCard {

    public int totalRatio = 0;

    public int paddingTop = 0;

    public int paddingLeft = 0;

    public int paddingBottom = 0;

    public int paddingRight = 0;

    public int paddingMiddle = 0;
    /** Lines between the pictures (show_divider 1) instead of the middle padding. */
    public boolean hasDividers;

    public List<ImageLink> items = new ArrayList();

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // totalRatio and items are reset on each call, so repeated parses do not accumulate.
        this.totalRatio = 0;
        this.items.clear();
        int i = 0;
        List arrayList = new ArrayList();
        if (jSONObject != null) {
            this.hasDividers = jSONObject.optInt("show_divider") == 1;
            String optString = jSONObject.optString("ratio");
            if (!TextUtils.isEmpty(optString)) {
                // Sum the parts of a ratio such as "1:2:1" and collect each part
                String[] split = optString.split(":");
                int length = split.length;
                int partIndex = 0;
                while (partIndex < length) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric or empty
                    // part, as in "1::2" or "1:a".
                    int parseInt = Integer.parseInt(split[partIndex]);
                    this.totalRatio += parseInt;
                    partIndex = ListAppender.appendAndAdvance(parseInt, arrayList, partIndex, 1);
                }
            }
            this.paddingMiddle = jSONObject.optInt("padding_middle");
            this.paddingTop = jSONObject.optInt("padding_top");
            this.paddingLeft = jSONObject.optInt("padding_border");
            // Left and right padding both come from padding_border; there is no separate key for
            // the right side.
            this.paddingRight = this.paddingLeft;
            this.paddingBottom = jSONObject.optInt("padding_bottom");
        }
        if (jSONArray != null) {
            int itemCount = jSONArray.length();
            // With no ratio, totalRatio becomes the item count and every item gets priority 1, so
            // three items give 3. A ratio whose parts sum to 0 also takes this branch.
            if (this.totalRatio == 0) {
                this.totalRatio = itemCount;
            }
            while (i < itemCount) {
                ImageLink imageLink = new ImageLink();
                imageLink.parseJson(jSONArray.optJSONObject(i));
                // Items past the end of the collected parts get priority 1. totalRatio still
                // counts only the ratio parts, so ratio parts beyond the last item are summed but
                // never assigned.
                if (arrayList.size() > i) {
                    imageLink.priority = ((Integer) arrayList.get(i)).intValue();
                } else {
                    imageLink.priority = 1;
                }
                this.items.add(imageLink);
                i++;
            }
        }
    }
}

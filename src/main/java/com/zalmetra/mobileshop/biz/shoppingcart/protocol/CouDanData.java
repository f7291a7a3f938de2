/*
 * Fills an add-on page model from one JSON object. The four plain strings are copied across, the
 * rule texts and the price range tabs are rebuilt from arrays, and two 0/1 integers become
 * booleans. Calling parseJson again on the same instance replaces both lists rather than adding to
 * them.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.protocol;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * An activity add-on page: title, total, rule texts and its price range tabs.
 */
public class CouDanData {
    public String activityId;
    public String title;
    public String totalPrice;
    public String ruleTitle;
    public List<String> ruleList = new ArrayList<>();
    public boolean showRule;
    public List<CouDanItem> priceRanges = new ArrayList<>();

    public CouDanData() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // For a missing key, optString returns an empty string instead of null.
        activityId = json.optString("activity_id");
        title = json.optString("title");
        totalPrice = json.optString("total_price");
        ruleTitle = json.optString("rule_title");
        // The list is cleared before the array is read, so a response without rule_list leaves it
        // empty instead of keeping the previous rules.
        ruleList.clear();
        JSONArray ruleListArray = json.optJSONArray("rule_list");
        if (ruleListArray != null) {
            for (int i = 0; i < ruleListArray.length(); i++) {
                ruleList.add(ruleListArray.optString(i));
            }
        }
        // Only the value 1 turns the flag on. Zero, any other number, or a missing key (optInt
        // returns 0) leaves it off.
        showRule = json.optInt("show_rule") == 1;
        JSONArray rangeArray = json.optJSONArray("price_ranges");
        priceRanges.clear();
        if (rangeArray != null) {
            for (int i = 0; i < rangeArray.length(); i++) {
                // An entry that is not an object is skipped, so priceRanges can end up shorter
                // than the array.
                JSONObject range = rangeArray.optJSONObject(i);
                if (range != null) {
                    CouDanItem item = new CouDanItem(range.optString("name"), range.optString("id"));
                    // For example, [{"name":"A","id":"1","is_selected":1},{"name":"B","id":"2"}]
                    // gives tab A selected and tab B not.
                    item.selected = range.optInt("is_selected") == 1;
                    priceRanges.add(item);
                }
            }
        }
    }
}

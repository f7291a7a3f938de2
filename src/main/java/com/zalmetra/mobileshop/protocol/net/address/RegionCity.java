/*
 * Region whose fromJson reads city_id and city_name instead of the generic keys, keeping
 * parent_id; parcelling is inherited unchanged.
 */
package com.zalmetra.mobileshop.protocol.net.address;

import org.json.JSONObject;

public class RegionCity extends Region {
    @Override
    public final void fromJson(JSONObject json) {
        if (json != null) {
            this.id = json.optString("city_id");
            this.name = json.optString("city_name");
            this.parentId = json.optString("parent_id");
        }
    }
}

/*
 * Region whose fromJson reads province_id and province_name instead of the generic keys, keeping
 * parent_id; parcelling is inherited unchanged.
 */
package com.zalmetra.mobileshop.protocol.net.address;

import org.json.JSONObject;

public class RegionProvince extends Region {
    @Override
    public final void fromJson(JSONObject json) {
        if (json != null) {
            this.id = json.optString("province_id");
            this.name = json.optString("province_name");
            this.parentId = json.optString("parent_id");
        }
    }
}

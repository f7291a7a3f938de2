/*
 * Province region filled from the JSON keys province_id, province_name and parent_id; a null
 * object is ignored, and parceling comes from Region.
 */
package com.zalmetra.mobileshop.biz.address.protocol;

import org.json.JSONObject;

public class RegionProvince extends Region {
    public RegionProvince() {
        super();
    }

    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        this.id = jsonObject.optString("province_id");
        this.name = jsonObject.optString("province_name");
        this.parentId = jsonObject.optString("parent_id");
    }
}

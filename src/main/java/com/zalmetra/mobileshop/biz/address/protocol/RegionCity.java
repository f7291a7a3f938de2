/*
 * City region filled from the JSON keys city_id, city_name and parent_id; a null object leaves it
 * unchanged, and parceling is inherited from Region.
 */
package com.zalmetra.mobileshop.biz.address.protocol;

import org.json.JSONObject;

public class RegionCity extends Region {

    public RegionCity() {
        super();
    }

    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        this.id = jsonObject.optString("city_id");
        this.name = jsonObject.optString("city_name");
        this.parentId = jsonObject.optString("parent_id");
    }

}

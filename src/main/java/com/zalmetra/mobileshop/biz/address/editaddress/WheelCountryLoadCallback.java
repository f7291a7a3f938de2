/*
 * Chained default-selection step for RegionWheelPickActivity: given a province list, it copies the
 * first province into the activity's shared province object and requests its cities, passing the
 * province list on to WheelCityLoadCallback for the next step. Null or empty lists and errors stop
 * the chain with no message.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import com.zalmetra.mobileshop.biz.address.protocol.Region;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class WheelCountryLoadCallback implements TaskCallback<List<Region>> {
    final RegionWheelPickActivity activity;

    WheelCountryLoadCallback(RegionWheelPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, boolean success, List<Region> data) {
        List<Region> regions = data;
        if (regions != null && !regions.isEmpty()) {
            RegionWheelPickActivity.getProvince(this.activity).copyFrom(regions.get(0));
            RegionWheelPickActivity.getPresenter(this.activity).getCities(RegionWheelPickActivity.getProvince(this.activity).id, new WheelCityLoadCallback(this.activity, regions));
        }
    }

    @Override
    public void onMessage(@Nullable String tag, @Nullable RequestError e) {
    }
}

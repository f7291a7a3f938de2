/*
 * One step of a chained default-selection load for RegionWheelPickActivity: given a city list, it
 * copies the first city into the activity's shared city object and requests that city's districts,
 * handing both the earlier region list and this city list to ProvinceBindCallback. The copy comes
 * first because the request reads the id just copied; null or empty lists and errors end the
 * chain.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import com.zalmetra.mobileshop.biz.address.protocol.Region;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class WheelCityLoadCallback implements TaskCallback<List<Region>> {
    final RegionWheelPickActivity activity;
    final List<Region> regions;

    WheelCityLoadCallback(RegionWheelPickActivity activity, List<? extends Region> list) {
        this.activity = activity;
        this.regions = (List<Region>) list;
    }

    @Override
    public void onResult(String tag, boolean success, List<Region> data) {
        List<Region> list = data;
        if (list != null && !list.isEmpty()) {
            RegionWheelPickActivity.getCity(this.activity).copyFrom(list.get(0));
            RegionWheelPickActivity.getPresenter(this.activity).getDistricts(RegionWheelPickActivity.getCity(this.activity).id, new RegionWheelPickActivity.Companion.ProvinceBindCallback(this.activity, this.regions, list));
        }
    }

    @Override
    public void onMessage(@Nullable String tag, @Nullable RequestError e) {
    }
}

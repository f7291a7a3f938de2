/*
 * Text watcher for the zip code field of the edit fragment: after every edit, and only while
 * free-tax mode is active, it looks up the region for the whole current text. On reply it writes
 * the province, city and district ids into the fragment's area and rebuilds the area label; errors
 * are ignored, leaving the previous area in place.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.config.AppConfig;
import app.net.callback.TaskCallback;
import strings.TextBuilder;
import com.zalmetra.mobileshop.biz.address.protocol.Region;
import notice.RequestError;

class RegionTextWatcher implements TextWatcher {

    private final EditAddressFragment fragment;
    RegionTextWatcher(EditAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (AppConfig.isFreeTaxActive()) {
            // Runs on every change, so partial zip codes also send requests.
            fragment.addressApi.getRegionByZipcode(s.toString(), new TaskCallback<Region[]>() {
                @Override
                public void onResult(String tag, boolean success, Region[] data) {
                    // Entries 0, 1 and 2 are taken as province, city and district, so the reply
                    // needs at least three items.
                    fragment.area.countryId = AppConfig.isFreeTaxActive() ? "81" : "86";
                    fragment.area.provinceId = data[0].id;
                    fragment.area.cityId = data[1].id;
                    fragment.area.districtId = data[2].id;
                    StringBuilder builder = TextBuilder.create(AppConfig.isFreeTaxActive() ? "" : "");
                    // Each non-empty name is appended with a leading space, so names X, empty, Z
                    // add " X Z" after the starting text.
                    if (!TextUtils.isEmpty(data[0].name)) {
                        builder.append(" ").append(data[0].name);
                    }
                    if (!TextUtils.isEmpty(data[1].name)) {
                        builder.append(" ").append(data[1].name);
                    }
                    if (!TextUtils.isEmpty(data[2].name)) {
                        builder.append(" ").append(data[2].name);
                    }
                    fragment.views.areaText.setText(builder.toString());
                }

                @Override
                public void onMessage(String tag, RequestError e) {

                }
            });
        }
    }

}

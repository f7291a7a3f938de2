/*
 * Confirm-dialog listener that, on confirm, writes a recognized address into the edit fragment
 * reached through the originating RecognizeResultCallback; cancel does nothing and leaves the form
 * as it was.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import android.annotation.SuppressLint;

import app.config.AppConfig;
import app.popup.DialogFactory;
import com.zalmetra.mobileshop.biz.address.protocol.AddressRec;

class RecognizeConfirmListener implements DialogFactory.ConfirmCancelListener {

    private final RecognizeResultCallback callback;
    private final AddressRec rec;

    RecognizeConfirmListener(RecognizeResultCallback callback, AddressRec r) {
        this.callback = callback;
        this.rec = r;
    }

    @Override
    @SuppressLint("")
    public void onConfirm() {
        // Same steps as the direct-fill branch of RecognizeResultCallback, so a change to one
        // should be matched in the other.
        callback.fragment.views.recInput.setText("");
        callback.fragment.area.countryId = AppConfig.isFreeTaxActive() ? "81" : "86";
        callback.fragment.area.provinceId = rec.provinceId;
        callback.fragment.area.cityId = rec.cityId;
        callback.fragment.area.districtId = rec.districtId;
        callback.fragment.domesticAddressView.setName(rec.name);
        callback.fragment.domesticAddressView.setPhone(rec.phone);
        // The region label joins the three names with single spaces, e.g. province A, city B,
        // district C gives "A B C"; the area passed alongside carries the ids set just above.
        callback.fragment.domesticAddressView.setRegionText(callback.fragment.area, rec.province + " " + rec.city + " " + rec.district);
        callback.fragment.domesticAddressView.setAddressDetail(rec.address);
    }

    @Override
    public void onCancel() {

    }

}

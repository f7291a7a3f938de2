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
        callback.fragment.binding.recognizeInput.setText("");
        callback.fragment.regionIds.countryId = AppConfig.isFreeTaxActive() ? "81" : "86";
        callback.fragment.regionIds.provinceId = rec.provinceId;
        callback.fragment.regionIds.cityId = rec.cityId;
        callback.fragment.regionIds.districtId = rec.districtId;
        callback.fragment.addressInput.setName(rec.name);
        callback.fragment.addressInput.setPhone(rec.phone);
        callback.fragment.addressInput.setRegion(callback.fragment.regionIds, rec.provinceName + " " + rec.cityName + " " + rec.districtName);
        callback.fragment.addressInput.setAddressDetail(rec.addressDetail);
    }

    @Override
    public void onCancel() {

    }

}

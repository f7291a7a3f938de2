package com.zalmetra.mobileshop.biz.address.editaddress;

import android.text.TextUtils;

import app.config.AppConfig;
import app.net.callback.TaskCallback;
import app.popup.DialogFactory;
import app.thread.ClipboardUtils;
import com.zalmetra.mobileshop.biz.address.protocol.AddressRec;
import notice.RequestError;
import app.util3.ViewUtils;

class RecognizeResultCallback implements TaskCallback<AddressRec> {
    final EditAddressFragment fragment;
    final boolean directFill;

    RecognizeResultCallback(EditAddressFragment fragment, boolean directFill) {
        this.fragment = fragment;
        this.directFill = directFill;
    }

    @Override
    public void onResult(String tag, boolean success, AddressRec data) {
        AddressRec r = data;
        if (r != null && !TextUtils.isEmpty(r.provinceId)
                && !TextUtils.isEmpty(r.cityId)
                && !TextUtils.isEmpty(r.districtId)
                && !TextUtils.isEmpty(r.addressDetail)) {
            if (!directFill) {
                String desc = r.provinceName + r.cityName + r.districtName + r.addressDetail + "\n" + r.name + " " + r.phone;
                DialogFactory.createConfirmDialogFull(fragment.getContext(),
                        "识别到收货地址，是否填入？",
                        desc,
                        false,
                        "",
                        false,
                        "",
                        false,
                        false,
                        true,
                        new RecognizeConfirmListener(this, r));
            } else {
                fragment.binding.recognizeInput.setText("");
                fragment.regionIds.countryId = AppConfig.isFreeTaxActive() ? "81" : "86";
                fragment.regionIds.provinceId = r.provinceId;
                fragment.regionIds.cityId = r.cityId;
                fragment.regionIds.districtId = r.districtId;
                fragment.addressInput.setName(r.name);
                fragment.addressInput.setPhone(r.phone);
                fragment.addressInput.setRegion(fragment.regionIds, r.provinceName + " " + r.cityName + " " + r.districtName);
                fragment.addressInput.setAddressDetail(r.addressDetail);
            }
        } else if (directFill) {
            ClipboardUtils.setText(fragment.getContext(), "");
            ViewUtils.showBottomToast(fragment.getContext(), "抱歉，没有识别成功噢");
        }
    }

    @Override
    public void onMessage(String tag, RequestError e) {

    }
}

/*
 * Handles the reply to an address-recognition request for the edit fragment. A reply is usable
 * only when it exists and has non-empty province, city and district ids and a detail address. In
 * directFill mode a usable reply is written straight into the form, and an unusable one clears the
 * clipboard and shows a failure toast. Otherwise a usable reply is shown in a confirm dialog whose
 * RecognizeConfirmListener does the same fill, and an unusable one is ignored.
 */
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
                && !TextUtils.isEmpty(r.address)) {
            if (!directFill) {
                // The dialog body runs region parts and address together with no separator, then
                // name and phone on a second line: A, B, C, D, name N, phone P gives "ABCD\nN P".
                String desc = r.province + r.city + r.district + r.address + "\n" + r.name + " " + r.phone;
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
                fragment.views.recInput.setText("");
                fragment.area.countryId = AppConfig.isFreeTaxActive() ? "81" : "86";
                fragment.area.provinceId = r.provinceId;
                fragment.area.cityId = r.cityId;
                fragment.area.districtId = r.districtId;
                fragment.domesticAddressView.setName(r.name);
                fragment.domesticAddressView.setPhone(r.phone);
                fragment.domesticAddressView.setRegionText(fragment.area, r.province + " " + r.city + " " + r.district);
                fragment.domesticAddressView.setAddressDetail(r.address);
            }
        } else if (directFill) {
            ClipboardUtils.setText(fragment.getContext(), "");
            ViewUtils.showBottomToast(fragment.getContext(), "抱歉，没有识别成功噢");
        }
    }

    /**
     * Request errors are ignored in both modes, so a network failure shows nothing.
     */
    @Override
    public void onMessage(String tag, RequestError e) {

    }
}

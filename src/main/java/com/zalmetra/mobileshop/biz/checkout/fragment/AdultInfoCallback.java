/*
 * Reports the outcome of an identity check to the parent fragment manager under the key
 * "adult_info", then closes the dialog.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.os.Bundle;

import notice.RequestError;
import app.net.callback.TaskCallback;

/**
 * 身份验证
 */
class AdultInfoCallback implements TaskCallback {

    final AdultGrantDialogFragment fragment;
    final String name;
    final String extra;
    final String phone;

    AdultInfoCallback(AdultGrantDialogFragment fragment, String name,
                      String extra, String phone) {
        this.fragment = fragment;
        this.name = name;
        this.extra = extra;
        this.phone = phone;
    }

    /**
     * 认证成功后回调
     */
    @Override
    public void onResult(String tag, boolean success, Object object) {
        Boolean b = (Boolean) object;

        // Both paths check isAdded because getParentFragmentManager needs an attached fragment, so
        // a callback that arrives after the dialog is gone is dropped. onResult sends the name,
        // the phone, and extra under the key "id", all captured when the callback was built.
        if (fragment.isAdded()) {
            Bundle result = new Bundle();
            result.putBoolean("success", true);
            result.putString("name", name);
            result.putString("id", extra);
            result.putString("phone", phone);
            fragment.getParentFragmentManager().setFragmentResult("adult_info", result);
            fragment.dismiss();
        }
    }

    @Override
    public void onMessage(String tag, RequestError errorList) {
        // The failure bundle carries only success=false, so listeners must not read name, id or
        // phone from it.
        if (fragment.isAdded()) {
            Bundle result = new Bundle();
            result.putBoolean("success", false);
            fragment.getParentFragmentManager().setFragmentResult("adult_info", result);
            fragment.dismiss();
        }
    }

}

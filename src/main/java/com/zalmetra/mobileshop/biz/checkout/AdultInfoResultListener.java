/*
 * Handles the "adult_info" fragment result on the checkout screen and ignores every other request
 * key. On success it stores the guardian's name, id and phone on the activity, shows a toast and
 * reloads checkout. On failure it shows a verify-failed dialog. Confirming that dialog reopens the
 * adult grant dialog, and cancelling it does nothing.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

import com.zalmetra.mobileshop.R;

import app.popup.DialogFactory;
import app.util3.ViewUtils;

class AdultInfoResultListener implements FragmentResultListener {
    final CheckOutActivity activity;

    AdultInfoResultListener(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        if ("adult_info".equals(requestKey)) {
            if (result.getBoolean("success")) {
                // A fresh three-slot array is built on each success, with index 0 for the name, 1
                // for the id and 2 for the phone. Later checkout code can read the fields by these
                // positions.
                activity.guardianInfo = new String[3];
                activity.guardianInfo[0] = result.getString("name");
                activity.guardianInfo[1] = result.getString("id");
                activity.guardianInfo[2] = result.getString("phone");
                ViewUtils.showCenterToastRes(activity.getActivity(), R.string.check_order_adult_grant_success);
                // Only the first flag is true here, so the reload runs with the guardian info just
                // stored.
                activity.loadCheckOut(true, false, false, false);
            } else {
                DialogFactory.createAdultVerifyFailDialog(activity.getActivity(), new DialogFactory.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        CheckOutActivity.showAdultGrantDialog(activity);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }
}

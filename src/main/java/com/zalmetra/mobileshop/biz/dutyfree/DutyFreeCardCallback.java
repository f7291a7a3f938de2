/*
 * Receives the result of the duty-free card request sent by DutyFreeCardDialogFragment. It opens
 * DutyFreeAirportCardActivity with the returned card info, then dismisses the dialog.
 */
package com.zalmetra.mobileshop.biz.dutyfree;

import android.content.Intent;

import app.net.callback.TaskCallback;

import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo;

import notice.RequestError;

class DutyFreeCardCallback implements TaskCallback {
    final DutyFreeCardDialogFragment fragment;

    DutyFreeCardCallback(DutyFreeCardDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String key, boolean result, Object object) {
        // Once the fragment is detached there is no activity to build the Intent with. The call
        // returns and the dialog is left as it is.
        if (fragment.getActivity() == null) {
            return;
        }
        // The cast expects the request to deliver a DutyFreeCardInfo. The card screen reads it
        // back under the key "duty_free_card_info".
        DutyFreeCardInfo dutyFreeCardInfo = (DutyFreeCardInfo) object;
        Intent intent = new Intent(fragment.getActivity(), DutyFreeAirportCardActivity.class);
        intent.putExtra("duty_free_card_info", dutyFreeCardInfo);
        fragment.getActivity().startActivity(intent);
        fragment.dismiss();
    }

    @Override
    public void onMessage(String key, RequestError error) {

    }
}

package com.zalmetra.mobileshop.biz.checkout;

import android.view.View;

import com.zalmetra.mobileshop.biz.checkout.protocol.PrivilegeType;

import org.jetbrains.annotations.NotNull;

import checkout.dialog.PrivilegeSelectDialog;

class CheckOutPrivilegeClickListener implements View.OnClickListener {
    final CheckOutActivity activity;

    CheckOutPrivilegeClickListener(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built once and kept on the activity, so later clicks reuse it with the
        // same selection listener.
        if (activity.expressDialog == null) {
            activity.expressDialog = new PrivilegeSelectDialog(activity.getActivity());
            activity.expressDialog.setListener(new PrivilegeSelectDialog.OnPrivilegeSelectedListener() {
                @Override
                public void onSelected(@NotNull PrivilegeType privilege) {
                    // A pick overwrites payChannel first, so the saved checkout request carries
                    // the new choice.
                    activity.payChannel = privilege.getDescription();
                    CheckOutActivity.requestCheckOutWithSave(activity, true);
                }
            });
        }
        // With no privilegeInfo the click shows nothing, though the dialog is still created.
        if (activity.checkOutData.orderInfo.privilegeInfo != null) {
            activity.expressDialog.showPrivileges(activity.checkOutData.orderInfo.privilegeInfo.getPrivilegeTypes(), activity.payChannel);
        }
    }
}

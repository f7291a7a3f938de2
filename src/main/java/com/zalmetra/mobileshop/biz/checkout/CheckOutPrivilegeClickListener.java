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
        if (activity.privilegeDialog == null) {
            activity.privilegeDialog = new PrivilegeSelectDialog(activity.getActivity());
            activity.privilegeDialog.setListener(new PrivilegeSelectDialog.OnPrivilegeSelectedListener() {
                @Override
                public void onSelected(@NotNull PrivilegeType privilege) {
                    // A pick overwrites memberDiscountType first, so the saved checkout request carries
                    // the new choice.
                    activity.memberDiscountType = privilege.getDescription();
                    CheckOutActivity.refreshCheckOut(activity, true);
                }
            });
        }
        // With no vipInfo the click shows nothing, though the dialog is still created.
        if (activity.checkOutData.orderTotal.vipInfo != null) {
            activity.privilegeDialog.showPrivileges(activity.checkOutData.orderTotal.vipInfo.getPrivileges(), activity.memberDiscountType);
        }
    }
}

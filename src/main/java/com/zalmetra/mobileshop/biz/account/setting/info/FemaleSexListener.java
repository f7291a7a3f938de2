/*
 * Handles the female row of the gender dialog opened by CompleteUserInfoActivity. It writes the
 * female label into the activity's genderView, which the complete button later maps to "female",
 * and then dismisses the dialog.
 */
package com.zalmetra.mobileshop.biz.account.setting.info;

import android.app.Dialog;
import android.view.View;

import com.zalmetra.mobileshop.R;

class FemaleSexListener implements View.OnClickListener {
    final CompleteUserInfoActivity activity;
    final Dialog dialog;

    FemaleSexListener(CompleteUserInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        activity.genderView.setText(activity.getString(R.string.profile_sex_female));
        dialog.dismiss();
    }
}

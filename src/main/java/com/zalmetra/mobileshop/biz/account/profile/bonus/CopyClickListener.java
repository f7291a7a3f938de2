/*
 * Opens the fragment's copyText as a link through SchemeRouter when the action view is tapped,
 * reading the value current at click time.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus;

import android.view.View;

import app.click.SchemeRouter;

class CopyClickListener implements View.OnClickListener {
    final BonusFragment fragment;

    CopyClickListener(BonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openLink(this.fragment.getContext(), this.fragment.copyText);
    }
}

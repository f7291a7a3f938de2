/*
 * Click listener that forwards each click to one of three static handlers on ProfileUserInfoView,
 * chosen by a kind fixed at construction.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.view.View;

public final class ProfileUserInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final ProfileUserInfoView owner;

    public ProfileUserInfoClickListener(ProfileUserInfoView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ProfileUserInfoView owner = this.owner;
        // 0 goes to onPrimaryClick and 1 to onSecondaryClick; every other value, negative ones
        // included, goes to onOtherClick.
        switch (kind) {
            case 0:
                ProfileUserInfoView.onPrimaryClick(owner, view);
                return;
            case 1:
                ProfileUserInfoView.onSecondaryClick(owner, view);
                return;
            default:
                ProfileUserInfoView.onOtherClick(owner, view);
                return;
        }
    }
}

/*
 * One listener class serves two dialog buttons. Mode 0 routes to onFirstOptionClick, and every
 * other mode routes to onSecondOptionClick. Both calls get the same activity, dialog and clicked
 * view.
 */
package app.profile;

import android.app.Dialog;
import android.view.View;

import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct;

public final class ProfileDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ProfileUserDetailAct activity;
    public final Dialog dialog;

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0: {
                ProfileUserDetailAct.onFirstOptionClick(activity, dialog, view);
                return;
            }
            // Any nonzero mode takes this branch, including negative values.
            default: {
                ProfileUserDetailAct.onSecondOptionClick(activity, dialog, view);
                return;
            }
        }
    }

    public ProfileDialogClickListener(final ProfileUserDetailAct activity, final Dialog dialog, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }
}

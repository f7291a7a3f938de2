/*
 * Confirms a successful save with a bottom toast, makes the activity's used pendant its selected
 * one, copies the pendant state's content into the shared UserInfo, then refreshes the pendant
 * state display.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import app.model3.ShareState;
import app.net.callback.RequestCallback2;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

public final class PendantSaveCallback extends RequestCallback2<Boolean> {
    final PendantImgActivity activity;

    PendantSaveCallback(PendantImgActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String tag, boolean timeout, Boolean bean) {
        ViewUtils.showBottomToast(activity, "保存成功");
        PendantImgActivity.setSelectedPendant(activity,
                PendantImgActivity.getUsedPendant(activity));
        UserInfo userInfo = UserInfo.getInstance();
        ShareState shareState = PendantImgActivity.getPendantState(activity);
        // A missing pendant state clears the user's pendant to null.
        userInfo.setUserPendant(shareState != null ? shareState.getContent() : null);
        PendantImgActivity.refreshPendantState(activity);
    }
}

/*
 * Handles taps on the goods detail header controls, picking an action by the kind fixed at
 * construction and reaching the activity through the scroll listener it holds. Kinds 0 and 1, and
 * any kind other than 2, open the share sheet, or open login first when the goods has a reward
 * action and no user is logged in. Kind 2 closes the screen.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import android.view.View;

import app.popup.DialogFactory;
import app.login.listeners.UserSession;
import com.zalmetra.component.util.ActivityUtils;
import text.StringUtils;

public final class GoodsDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final GoodsDetailActivity.ScrollAlphaListener holder;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // Share opens directly unless the goods carries a reward action and the user
                // is logged out. In that case login opens instead, with code 69.
                if (StringUtils.isEmpty(this.holder.activity.goods.rewardAction) || UserSession.isLoggedIn()) {
                    DialogFactory.startShareHalfScreen(this.holder.activity.getActivity(), this.holder.activity.goods.share);
                    return;
                } else {
                    ActivityUtils.startUniversalLoginActivity(this.holder.activity.getActivity(), 69);
                    return;
                }
            case 1:
                // Kind 1 runs the same share-or-login check as kind 0, also opening login with
                // code 69.
                if (StringUtils.isEmpty(this.holder.activity.goods.rewardAction) || UserSession.isLoggedIn()) {
                    DialogFactory.startShareHalfScreen(this.holder.activity.getActivity(), this.holder.activity.goods.share);
                    return;
                } else {
                    ActivityUtils.startUniversalLoginActivity(this.holder.activity.getActivity(), 69);
                    return;
                }
            case 2:
                // Kind 2 finishes the detail activity without reading goods, so it does not depend
                // on goods having loaded.
                this.holder.activity.finish();
                return;
            default:
                // The default branch checks goods for null before reading its reward action; with
                // no goods the tap does nothing.
                if (this.holder.activity.goods != null) {
                    // Same check: a reward action sends logged-out users to login first.

                    if (StringUtils.isEmpty(this.holder.activity.goods.rewardAction) || UserSession.isLoggedIn()) {
                        DialogFactory.startShareHalfScreen(this.holder.activity.getActivity(), this.holder.activity.goods.share);
                        return;
                    } else {
                        ActivityUtils.startUniversalLoginActivity(this.holder.activity.getActivity(), 69);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * The int picks the branch in onClick, and scrollAlphaListener supplies the activity whose
     * goods and share data are used.
     */
    public GoodsDetailClickListener(GoodsDetailActivity.ScrollAlphaListener scrollAlphaListener, int i) {
        this.kind = i;
        this.holder = scrollAlphaListener;
    }
}

/*
 * On retry, puts the fragment back into its loading state with the list hidden and reloads from
 * the first page, as a refresh does.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BonusFragment fragment;

    RetryClickListener(BonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadingView.showLoading();
        this.fragment.listView.setVisibility(View.GONE);
        this.fragment.loadBonuses(false);
    }
}

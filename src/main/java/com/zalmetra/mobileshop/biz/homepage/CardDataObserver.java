/*
 * Whenever the watched data set reports a change, asks the owner's fragment to update its header
 * state, passing true.
 */
package com.zalmetra.mobileshop.biz.homepage;

import android.database.DataSetObserver;

class CardDataObserver extends DataSetObserver {
    final MainCardFragment.CardDataOwner owner;

    CardDataObserver(MainCardFragment.CardDataOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        this.owner.fragment.updateHeaderState(true);
    }
}

/*
 * On success, hands each entry of the returned map to the fragment's module adapter as the update
 * for that card id; an empty map changes nothing.
 */
package com.zalmetra.mobileshop.biz.homepage;

import app.card.PageCard;
import app.net.callback.RequestCallback2;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

class ModuleMapCallback extends RequestCallback2<Map<String, PageCard>> {
    final HomeCardListFragment fragment;

    ModuleMapCallback(HomeCardListFragment fragment, Object owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String tip, boolean noMoreData, Map<String, PageCard> data) {
        for (String cardId : data.keySet()) {
            this.fragment.moduleAdapter.updateModule(cardId, data.get(cardId));
        }
    }
}

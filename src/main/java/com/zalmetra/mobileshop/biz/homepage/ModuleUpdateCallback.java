/*
 * Keeps the card a request was made for and, on success, updates that card in the fragment's
 * module adapter.
 */
package com.zalmetra.mobileshop.biz.homepage;

import app.card.PageCard;
import app.net.callback.RequestCallback2;
import com.zalmetra.mobileshop.biz.cardlist.adapter.HomeCardFragModuleAdapter;

import org.jetbrains.annotations.Nullable;

class ModuleUpdateCallback extends RequestCallback2<PageCard> {
    final HomeCardListFragment fragment;

    final PageCard module;

    ModuleUpdateCallback(HomeCardListFragment fragment, Object owner, PageCard module) {
        super(owner);
        this.fragment = fragment;
        this.module = module;
    }

    @Override
    public void onSuccess(@Nullable String tip, boolean noMoreData, PageCard data) {
        // Nothing happens if the adapter is not set or the callback holds a null card. The stored
        // card supplies only its id; the new content comes from data.
        if (this.fragment.moduleAdapter != null) {
            HomeCardFragModuleAdapter adapter = this.fragment.moduleAdapter;
            PageCard card = this.module;
            if (card != null) {
                adapter.updateModule(card.cardId, data);
            }
        }
    }
}

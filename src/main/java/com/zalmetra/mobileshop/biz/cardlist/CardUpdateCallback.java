/*
 * Fragment counterpart of the single-card refresh. On success the returned PageCard replaces the
 * captured card, found by its cardId, in the fragment's adapter.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import app.net.callback.RequestCallback2;
import app.card.PageCard;

import org.jetbrains.annotations.Nullable;

class CardUpdateCallback extends RequestCallback2 {
    final CardListFragment fragment;
    final PageCard card;

    CardUpdateCallback(CardListFragment fragment, Object o, PageCard card) {
        super(o);
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void onSuccess(@Nullable String message, boolean success, Object data) {
        PageCard pageCard = (PageCard) data;
        // Two guards protect the replace. The fragment may not have an adapter yet, and without a
        // captured card there is no id to look up.
        if (fragment.moduleAdapter != null) {
            if (card != null) {
                fragment.moduleAdapter.replaceCardById(card.cardId, pageCard);
            }
        }
    }
}

/*
 * Fragment counterpart of the activity's map update. On success every cardId in the result map
 * goes to the fragment's module adapter, which swaps in the mapped card or removes the card when
 * the value is null.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import app.net.callback.RequestCallback2;
import app.card.PageCard;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

class CardMapUpdateCallback extends RequestCallback2 {
    final CardListFragment fragment;

    CardMapUpdateCallback(CardListFragment fragment, Object o) {
        super(o);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String message, boolean success, Object data) {
        Map<String, PageCard> map = (Map<String, PageCard>) data;
        for (String cardId : map.keySet()) {
            fragment.moduleAdapter.replaceCardById(cardId, map.get(cardId));
        }
    }
}

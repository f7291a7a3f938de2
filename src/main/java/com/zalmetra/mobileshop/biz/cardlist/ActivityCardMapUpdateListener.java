/*
 * Applies a batch of card refreshes to the activity's list. Each cardId in the result map is
 * passed to the module adapter, which swaps in the mapped card or removes the card when the value
 * is null. Errors are ignored.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import app.net.callback.TaskCallback;
import app.card.PageCard;
import notice.RequestError;

import java.util.Map;

class ActivityCardMapUpdateListener implements TaskCallback {
    final DrugStoreActivity activity;

    ActivityCardMapUpdateListener(DrugStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message, RequestError error) {

    }

    @Override
    public void onResult(String message, boolean success, Object data) {
        Map<String, PageCard> map = (Map<String, PageCard>) data;
        for (String cardId : map.keySet()) {
            activity.moduleAdapter.replaceCardById(cardId, map.get(cardId));
        }
    }
}

/*
 * Refreshes one card in the activity's list. The card captured at construction supplies the id,
 * and the returned PageCard takes its place; a null result removes it. Errors leave the list as it
 * is.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import app.net.callback.TaskCallback;
import app.card.PageCard;
import notice.RequestError;

class ActivityCardUpdateListener implements TaskCallback {
    final DrugStoreActivity activity;
    final PageCard card;

    ActivityCardUpdateListener(DrugStoreActivity activity, PageCard card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onMessage(String message, RequestError error) {

    }

    @Override
    public void onResult(String message, boolean success, Object data) {
        PageCard pageCard = (PageCard) data;
        // With no captured card there is no id to match, so the result is dropped.
        if (card != null) {
            activity.moduleAdapter.replaceCardById(card.cardId, pageCard);
        }
    }
}

/*
 * Handles the result of the activity's page load. On success it hides the loader, pauses the danmu
 * scrolling, stores the HomeData as pageData, binds the first TabBarModule's extra section, turns
 * pull-to-load on only when a title exists, keeps that title as pendingSectionId and hands the
 * banners to the module adapter. On failure it shows the loader's error state.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import android.text.TextUtils;
import android.view.View;

import app.home.block.TabBarModule;
import app.net.callback.TaskCallback;
import app.card.PageCard;
import notice.RequestError;
import json.model.HomeData;

class ActivityCardListLoadListener implements TaskCallback {
    final DrugStoreActivity activity;

    ActivityCardListLoadListener(DrugStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String message, boolean success, Object data) {
        HomeData resultData = (HomeData) data;
        activity.loadingView.hideLoading();
        activity.danmuView.pauseScrolling();
        activity.refreshView.setVisibility(View.VISIBLE);
        activity.pageData = resultData;
        // Only the first TabBarModule counts: the loop breaks there even when its extra is null,
        // so later tab bars are never bound.
        for (PageCard card : activity.pageData.banners) {
            if (card instanceof TabBarModule) {
                if (card.getExtra() != null) {
                    activity.bindSection(card, card.getExtra(), false);
                }
                break;
            }
        }
        // A null or empty title turns pull-to-load off, because the title is what gets stored as
        // the next section id below.
        if (TextUtils.isEmpty(activity.pageData.title)) {
            activity.refreshView.setPullLoadEnable(false);
        } else {
            activity.refreshView.setPullLoadEnable(true);
        }
        activity.pendingSectionId = activity.pageData.title;
        activity.refreshView.setVisibility(View.VISIBLE);
        activity.moduleAdapter.setCards(activity.pageData.banners);
    }

    @Override
    public void onMessage(String message, RequestError error) {
        activity.loadingView.showError();
    }

}

/*
 * Appends one page of person detail results and sets paging: bean[0] is the next page key, bean[2]
 * the item list. Success and error both hide loading and end load-more.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.ArrayList;

class PersonDetailLoadCallback implements TaskCallback<Object[]> {
    final PersonDetailActivity activity;

    PersonDetailLoadCallback(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, boolean timeout, Object[] bean) {
        activity.loadingView.hide();
        activity.listView.stopLoadMore();
        ArrayList infoList = (ArrayList) bean[2];
        if (infoList != null && infoList.size() > 0) {
            activity.adapter.addDiaries(infoList);
        }
        activity.nextPageKey = (String) bean[0];
        // Load-more stays on only for a key that is neither null nor "0" plus at least 12 items;
        // 12 items with key "abc" enable it, 11 items disable it.
        if (activity.nextPageKey == null || activity.nextPageKey.equals("0")
                || infoList == null || infoList.size() < 12) {
            activity.listView.setPullLoadEnable(false);
        } else {
            activity.listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        activity.loadingView.hide();
        activity.listView.stopLoadMore();
    }
}

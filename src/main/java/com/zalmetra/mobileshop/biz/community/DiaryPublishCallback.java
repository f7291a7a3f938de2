package com.zalmetra.mobileshop.biz.community;

import android.view.View;

import java.util.List;

import app.net.callback.RequestCallback2;

import org.jetbrains.annotations.Nullable;

/**
 * Fills the publish screen's adapter once the list request succeeds.
 */
class DiaryPublishCallback extends RequestCallback2 {
    final DiaryPublishActivity activity;

    DiaryPublishCallback(DiaryPublishActivity diaryPublishActivity, Object tag) {
        super(tag);
        this.activity = diaryPublishActivity;
    }

    @Override
    public void onSuccess(@Nullable String str, boolean z, Object obj) {
        // The result must be a List. It goes to the adapter, and then the loading view is hidden.
        List list = (List) obj;
        this.activity.adapter.setData(list);
        this.activity.loadingView.setVisibility(View.GONE);
    }
}

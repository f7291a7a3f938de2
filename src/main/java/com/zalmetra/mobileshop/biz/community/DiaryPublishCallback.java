package com.zalmetra.mobileshop.biz.community;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.List;

import app.net.callback.RequestCallback2;

import org.jetbrains.annotations.Nullable;

/**
 * Adds the related goods to the publish screen once the list request succeeds.
 */
class DiaryPublishCallback extends RequestCallback2 {
    final DiaryPublishActivity activity;

    DiaryPublishCallback(DiaryPublishActivity diaryPublishActivity, Object tag) {
        super(tag);
        this.activity = diaryPublishActivity;
    }

    @Override
    public void onSuccess(@Nullable String str, boolean z, Object obj) {
        // The result must be a List of goods. They join the attached goods, and then the loading
        // view is hidden.
        this.activity.onRelatedGoodsLoaded((List<SimpleGoods>) obj);
    }
}

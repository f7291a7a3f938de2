package com.zalmetra.mobileshop.biz.message;

/** One page of reward messages (type 14): handled as the praise messages are. */
class PraiseListRefreshCallback extends PraiseListLoadCallback {
    PraiseListRefreshCallback(NewPraiseMessageListActivity activity, boolean isLoadMore) {
        super(activity, isLoadMore);
    }
}

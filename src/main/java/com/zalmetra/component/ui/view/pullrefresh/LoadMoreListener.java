package com.zalmetra.component.ui.view.pullrefresh;

/**
 * 带有上拉加载事件的监听器
 */
public interface LoadMoreListener extends RefreshListener {
    /**
     * 加载更多时会调用
     */
    void onLoadMore();
}

/*
 * Callback contract for a top pull refresh; LoadMoreListener extends it.
 */
package com.zalmetra.component.ui.view.pullrefresh;

public interface RefreshListener {
    /**
     * 顶部刷新时会调用
     */
    void onRefresh();

}

package com.zalmetra.component.ui.view.pullrefresh;

/**
 * 标记接口
 */
public interface PullRefreshMarker {
}

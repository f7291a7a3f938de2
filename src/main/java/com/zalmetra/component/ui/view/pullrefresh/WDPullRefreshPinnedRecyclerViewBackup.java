package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WDPullRefreshPinnedRecyclerViewBackup extends WDPullRefreshRecyclerView{

    public WDPullRefreshPinnedRecyclerViewBackup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View createContentView(Context context, AttributeSet attrs) {
        // Replaces the base content view; the pinned attribute is not passed to it.
        return new PinnedRecyclerViewBackup(context, attrs);
    }

}

/*
 * Routes a click to the owning tab switcher: a type of 0 calls its onSelfClick handler, and any
 * other type calls onDaigouClick, both with the clicked view.
 */
package com.zalmetra.mobileshop.biz.search;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final SearchResultActivity.TabSwitcher tabSwitcher;

    public ClickDispatcher(SearchResultActivity.TabSwitcher tabSwitcher, int type) {
        this.type = type;
        this.tabSwitcher = tabSwitcher;
    }

    @Override
    public final void onClick(View v) {
        switch(this.type) {
            case 0:
                SearchResultActivity.TabSwitcher.onSelfClick(this.tabSwitcher, v);
                return;
        }

        SearchResultActivity.TabSwitcher.onDaigouClick(this.tabSwitcher, v);
    }
}

/*
 * Routes a click in the search header to one of two static actions on the header holder, chosen by
 * the kind given at construction: kind 0 pages the hot keywords, and any other value clears the
 * search history.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.view.View;

public final class HistoryClickListener implements View.OnClickListener {
	public final SearchModuleAdapter.HeaderViewHolder holder;
	public final int kind;

	public HistoryClickListener(SearchModuleAdapter.HeaderViewHolder holder, int kind) {
		this.kind = kind;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0:
				SearchModuleAdapter.HeaderViewHolder.changeHotPage(holder, v);
				break;
			default:
				SearchModuleAdapter.HeaderViewHolder.clearHistory(holder, v);
		}
	}
}

/*
 * A single shared click listener that opens the link held as a String in the clicked view's tag,
 * or passes null when the view has no tag.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.view.View;

import app.click.SchemeRouter;

public final class TagUrlClickListener implements View.OnClickListener {
	private TagUrlClickListener() {
	}

	public static final TagUrlClickListener INSTANCE = new TagUrlClickListener();

	@Override
	public final void onClick(View v) {
		SchemeRouter.openLink(v.getContext(), v.getTag() == null ? null : (String) v.getTag());
	}
}

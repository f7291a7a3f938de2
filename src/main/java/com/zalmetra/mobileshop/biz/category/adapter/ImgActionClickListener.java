/*
 * Opens the action link held by one ImgAction through SchemeRouter whenever the view it is
 * attached to is tapped, using that view's context.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.view.View;

import com.zalmetra.component.protocol.ImgAction;

import app.click.SchemeRouter;

class ImgActionClickListener implements View.OnClickListener {
	final ImgAction action;

	ImgActionClickListener(CategoryRightAdapter.CategoryRightAdapterCallback callback, ImgAction action) {
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		SchemeRouter.openLink(v.getContext(), action.action);
	}
}

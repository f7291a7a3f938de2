/*
 * Acts as a shared stateless click listener that opens the link stored as the clicked view's
 * String tag, passing null when the tag is missing or is not a String.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.click.SchemeRouter;

public final class TagClickListener implements View.OnClickListener {
    public static final TagClickListener INSTANCE = new TagClickListener();

    private TagClickListener() {
    }

    @Override
    public final void onClick(View view) {
        SchemeRouter.openLink(view.getContext(), view.getTag() instanceof String ? (String) view.getTag() : null);
    }
}

/*
 * A stateless shared listener: a click opens the link stored as the clicked view's String tag. Any
 * other kind of tag, or no tag, passes null to SchemeRouter.openLink.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.click.SchemeRouter;

public final class TagUrlClickListener implements View.OnClickListener {
    public static final TagUrlClickListener INSTANCE = new TagUrlClickListener();

    private TagUrlClickListener() {
    }

    @Override
    public final void onClick(View view) {
        SchemeRouter.openLink(view.getContext(), (String) (view.getTag() instanceof String ? view.getTag() : null));
    }
}

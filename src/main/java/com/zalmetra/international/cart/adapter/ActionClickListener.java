package com.zalmetra.international.cart.adapter;

import android.view.View;

import com.zalmetra.component.protocol.ImgAction;

import app.click.SchemeRouter;
import app.comment.SearchResultData;

/**
 * Opens a scheme link on click. kind 0 uses an ImgAction's action and any other kind uses the
 * search result's recoImageAction (its banner image link).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(ImgAction imageAction) {
        this.kind = 0;
        this.target = imageAction;
    }

    public ActionClickListener(SearchResultData searchResultData) {
        this.kind = 1;
        this.target = searchResultData;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            SearchResultData searchResultData = (SearchResultData) this.target;
            SchemeRouter.openLink(view.getContext(), searchResultData.recoImageAction);
            return;
        }
        ImgAction imageAction = (ImgAction) this.target;
        SchemeRouter.openLink(view.getContext(), imageAction.action);
    }
}

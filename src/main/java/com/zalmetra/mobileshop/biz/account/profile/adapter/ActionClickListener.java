/*
 * Routes a click to a link, with one listener type serving two payloads. The constructor fixes
 * kind and payload together, and onClick casts the payload back by kind. Kind 0 opens an
 * ImgAction's action; any other kind opens a SearchResultData's recoImageAction, both through
 * SchemeRouter with the clicked view's context.
 */
package com.zalmetra.mobileshop.biz.account.profile.adapter;

import android.view.View;

import app.click.SchemeRouter;
import app.comment.SearchResultData;
import com.zalmetra.component.protocol.ImgAction;

public final class ActionClickListener implements View.OnClickListener {
    // 0: image item action, 1: suggest banner action
    public final int kind;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        // Each constructor sets kind and payload as a pair, so the cast in each branch matches the
        // object that was stored.
        switch (this.kind) {
            case 0:
                ImgAction imgAction = (ImgAction) this.payload;
                SchemeRouter.openLink(view.getContext(), imgAction.action);
                return;
            default:
                SearchResultData searchResultData = (SearchResultData) this.payload;
                int i = ProfileDetailListAdapter.SuggestTitleViewHolder.TITLE_TYPE;
                SchemeRouter.openLink(view.getContext(), searchResultData.recoImageAction);
                return;
        }
    }

    public ActionClickListener(ImgAction imgAction) {
        this.kind = 0;
        this.payload = imgAction;
    }

    public ActionClickListener(SearchResultData searchResultData) {
        this.kind = 1;
        this.payload = searchResultData;
    }
}

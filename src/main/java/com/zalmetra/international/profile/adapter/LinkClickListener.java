/*
 * Opens a link when the view is tapped, taking it from either an image action or a suggestion
 * banner, as chosen by kind.
 */
package com.zalmetra.international.profile.adapter;

import android.view.View;

import app.click.SchemeRouter;
import app.comment.SearchResultData;

import com.zalmetra.component.protocol.ImgAction;

public final class LinkClickListener implements View.OnClickListener {

    // 0 ImgAction; 1 SearchResultData
    public final int kind;
    public final Object payload;

    public LinkClickListener(ImgAction data) {
        kind = 0; payload = data;
    }

    public LinkClickListener(SearchResultData data) {
        kind = 1; payload = data;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 opens the image's action. Any other kind treats the payload as search result data
        // and opens its banner action.
        switch (kind) {
            case 0:
                ImgAction data = (ImgAction) payload;
                SchemeRouter.openLink(view.getContext(), data.action);
                break;
            default:
                SearchResultData s = (SearchResultData) payload;
                SchemeRouter.openLink(view.getContext(), s.recoImageAction);
                break;
        }
    }
}

/*
 * Opens the action link of a clicked image, whose data is either an ImgAction or a search result's
 * recommendation image.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.view.View;

import app.click.SchemeRouter;
import app.comment.SearchResultData;
import com.zalmetra.component.protocol.ImgAction;

public final class ImageClickListener implements View.OnClickListener {
    public ImageClickListener(ImgAction data) {
        // type 0 marks ImgAction data and the other constructor sets 1, and onClick casts data by
        // this tag.
        this.type = 0;
        this.data = data;
    }

    public ImageClickListener(SearchResultData data) {
        this.type = 1;
        this.data = data;
    }

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0:
                ImgAction imgAction = (ImgAction) data;
                SchemeRouter.openLink(it.getContext(), imgAction.action);
                return;
            // Any type other than 0 is treated as SearchResultData.
            default:
                SearchResultData searchResultData = (SearchResultData) data;
                SchemeRouter.openLink(it.getContext(), searchResultData.recoImageAction);
                return;
        }
    }

    public final int type;
    public final Object data;
}

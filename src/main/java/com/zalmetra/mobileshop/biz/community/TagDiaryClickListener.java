/*
 * Opens the link of a tapped image. The third argument indexes the activity's linkList, and a
 * non-empty action string is routed through SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.community;

import android.text.TextUtils;
import android.view.View;

import app.grid.ClickableAdapter;
import app.community2.ImageLink;
import app.click.SchemeRouter;

class TagDiaryClickListener implements ClickableAdapter.OnItemActionListener {
    final TagDiaryListActivity activity;

    TagDiaryClickListener(TagDiaryListActivity tagDiaryListActivity) {
        this.activity = tagDiaryListActivity;
    }

    @Override
    public void onItemClick(View view, int i, int i2) {
        // The second int argument, not the first, is used as the list index.
        ImageLink imageLink = (ImageLink) this.activity.linkList.get(i2);
        if (!TextUtils.isEmpty(imageLink.action)) {
            SchemeRouter.openLink(this.activity.getActivity(), imageLink.action);
        }
    }
}

/*
 * Click handler tied to one AddImageTagActivity; each click calls getImageBitmap on that
 * activity's image view and uses nothing it returns.
 */
package com.zalmetra.orphan;

import android.view.View;

class AddImageTagClickListener implements View.OnClickListener {
    final AddImageTagActivity activity;

    AddImageTagClickListener(AddImageTagActivity addImageTagActivity) {
        this.activity = addImageTagActivity;
    }

    @Override
    public void onClick(View view) {
        activity.imageView.getImageBitmap();
    }
}

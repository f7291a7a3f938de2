/*
 * Handles taps on an image slot in the edit container. When the tapped slot holds an image and is
 * not already selected, the selection stroke moves to it and the container's listener is told the
 * old and new positions.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.view.View;

class DiaryEditImageClickListener implements View.OnClickListener {
    final DiaryEditImageContainer container;

    DiaryEditImageClickListener(DiaryEditImageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        DiaryEditImageContainer.ImageHolder holder = (DiaryEditImageContainer.ImageHolder) view.getTag();
        // Taps are ignored while no listener is set, on empty slots (no diaryImage), and on the
        // slot that is already selected.
        if (this.container.listener != null && holder.diaryImage != null && holder.position != this.container.currentPosition) {
            // An image past the slots (setCurrentImage from the pager) has no stroke to hide.
            this.container.setStrokeVisibility(this.container.currentPosition, View.GONE);
            // The listener is called before currentPosition is updated, so its first argument is
            // still the previously selected position.
            this.container.listener.onImageChanged(this.container.currentPosition, holder.position);
            this.container.currentPosition = holder.position;
            holder.selectedStroke.setVisibility(View.VISIBLE);
        }
    }

}

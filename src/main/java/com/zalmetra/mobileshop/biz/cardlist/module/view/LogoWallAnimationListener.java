/*
 * Switches a logo wall cell to its newly assigned logo when the shrink step of its flip ends. At
 * that point the cell is scaled flat, so the change is hidden until the rebound animation shows
 * it.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import text.StringUtils;

/**
 * Shows the cell's new logo once the shrink animation has finished.
 */
class LogoWallAnimationListener extends AnimatorListenerAdapter {

    final LogoWallV3View.LogoWallHolder holder;

    LogoWallAnimationListener(LogoWallV3View view, LogoWallV3View.LogoWallHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // holder.item was already replaced before the animation started, so this loads the
        // incoming logo.
        holder.image.setImageURI(holder.item.img);
        if (!StringUtils.isEmpty(holder.item.watermark)) {
            holder.waterMark.setVisibility(View.VISIBLE);
            holder.waterMark.setImageURI(holder.item.watermark);
        } else {
            holder.waterMark.setVisibility(View.GONE);
        }
    }
}

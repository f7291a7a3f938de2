/*
 * When an image animation ends, loads the held item's image and shows the watermark only if its
 * URL is non-empty, hiding it otherwise.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import text.StringUtils;

class ItemAnimationEndListener extends AnimatorListenerAdapter {
    final LogoWallView.LogoWallHolder holder;

    ItemAnimationEndListener(LogoWallView holder, LogoWallView.LogoWallHolder logoWallHolder) {
        this.holder = logoWallHolder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads holder.item when the animation finishes, so it shows the item bound at that
        // moment, not the one bound when the animation began.
        holder.image.setImageURI(holder.item.img);

        if (!StringUtils.isEmpty(holder.item.watermark)) {
            holder.watermark.setVisibility(View.VISIBLE);
            holder.watermark.setImageURI(holder.item.watermark);
        } else {
            holder.watermark.setVisibility(View.GONE);
        }
    }
}

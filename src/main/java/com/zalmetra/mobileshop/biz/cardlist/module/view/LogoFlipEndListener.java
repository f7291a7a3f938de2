/*
 * Swaps a logo tile's picture when an animation ends, reading the holder's item, which
 * LogoWallModuleView sets to the incoming logo before starting the flip-out; the swap therefore
 * lands while the tile is scaled flat.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import text.StringUtils;

class LogoFlipEndListener extends AnimatorListenerAdapter {
    final LogoWallModuleView.LogoWallHolder holder;

    LogoFlipEndListener(LogoWallModuleView mod, LogoWallModuleView.LogoWallHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.holder.image.setImageURI(this.holder.item.img);
        // The watermark shows only for a non-empty URL.
        if (!StringUtils.isEmpty(this.holder.item.watermark)) {
            this.holder.waterMark.setVisibility(View.VISIBLE);
            this.holder.waterMark.setImageURI(this.holder.item.watermark);
            return;
        }
        this.holder.waterMark.setVisibility(View.GONE);
    }
}

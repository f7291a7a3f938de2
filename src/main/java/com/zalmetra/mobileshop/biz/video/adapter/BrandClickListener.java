/*
 * Handles taps on a brand row: it reads the Brand that BrandViewHolder.bind stored as the tapped
 * view's tag and opens that brand's action link through SchemeRouter, using the adapter's context.
 */
package com.zalmetra.mobileshop.biz.video.adapter;

import android.view.View;

import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;

class BrandClickListener implements View.OnClickListener {

    final VideoDetailAdapter.BrandViewHolder holder;
    private final VideoDetailAdapter adapter;

    BrandClickListener(VideoDetailAdapter.BrandViewHolder holder, VideoDetailAdapter adapter1) {
        this.holder = holder;
        this.adapter = adapter1;
    }

    @Override
    public void onClick(View view) {
        Brand brand = (Brand)view.getTag();
        SchemeRouter.openLink(adapter.context, brand.action);
    }
}

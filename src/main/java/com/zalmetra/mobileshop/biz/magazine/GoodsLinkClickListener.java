/*
 * Opens a goods item's action link through SchemeRouter, with the adapter's context, when its row
 * is tapped.
 */
package com.zalmetra.mobileshop.biz.magazine;

import android.text.TextUtils;
import android.view.View;

import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.magazine.protocol.MagazineGoods;

class GoodsLinkClickListener implements View.OnClickListener {
    final MagazineGoods goods;
    final GoodsAdapter adapter;

    GoodsLinkClickListener(GoodsAdapter a, MagazineGoods g) {
        this.adapter = a;
        this.goods = g;
    }

    @Override
    public void onClick(View v) {
        // A null or empty action makes the tap do nothing.
        if (!TextUtils.isEmpty(goods.action)) {
            SchemeRouter.openLink(adapter.context, goods.action);
        }
    }
}

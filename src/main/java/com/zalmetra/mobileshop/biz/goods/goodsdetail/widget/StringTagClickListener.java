package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.view.View;

import com.zalmetra.mobileshop.R;

import app.click.SchemeRouter;

public final class StringTagClickListener implements View.OnClickListener {
    public static final StringTagClickListener INSTANCE = new StringTagClickListener();

    private StringTagClickListener() {
    }

    @Override
    public final void onClick(View view) {
        // The recommendation item's layout (OfficialRecListView's item holder).
        int layoutId = R.layout.goods_detail_rec_item;

        Context context = view.getContext();
        Object tag = view.getTag();
        // A tag that is not a String, including a null tag, is passed on as null.
        SchemeRouter.openLink(context, (String) (!(tag instanceof String) ? null : tag));
    }
}

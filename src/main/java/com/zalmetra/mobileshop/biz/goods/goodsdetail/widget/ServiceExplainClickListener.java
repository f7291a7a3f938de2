package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.net.Uri;
import android.view.View;

import app.popup.WebDialog;
import com.zalmetra.mobileshop.R;

class ServiceExplainClickListener implements View.OnClickListener {

    final GoodsDetailIllustrateView illustrateView;

    ServiceExplainClickListener(GoodsDetailIllustrateView goodsDetailIllustrateView) {
        this.illustrateView = goodsDetailIllustrateView;
    }

    @Override
    public void onClick(View view) {
        String queryParameter = Uri.parse(this.illustrateView.illustrateText).getQueryParameter("url");
        // The dialog is created on the first click and kept on the view, so later clicks reuse it.
        if (this.illustrateView.tagHelper == null) {
            this.illustrateView.tagHelper = new WebDialog(this.illustrateView.getContext());
        }
        this.illustrateView.tagHelper.showPage(queryParameter, this.illustrateView.getResources().getString(R.string.goods_detail_service_explain));
    }
}

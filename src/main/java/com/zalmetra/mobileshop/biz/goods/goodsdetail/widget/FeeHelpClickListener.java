package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDaigouFee;

import app.popup.DialogFactory;

/**
 * The help icon of a fee row in the goods detail's daigou fee cell: shows the fee's help text in
 * a notice dialog titled with the fee's name.
 */
class FeeHelpClickListener implements View.OnClickListener {
    final GoodsDetailDaigouFeeView feeView;
    final GoodsDaigouFee fee;

    FeeHelpClickListener(GoodsDetailDaigouFeeView feeView, GoodsDaigouFee fee) {
        this.feeView = feeView;
        this.fee = fee;
    }

    @Override
    public void onClick(View v) {
        Context context = feeView.getContext();
        DialogFactory.createTwoPartCellDialog(context, fee.name, fee.helpText,
                context.getResources().getString(R.string.dialog_notice_known));
    }
}

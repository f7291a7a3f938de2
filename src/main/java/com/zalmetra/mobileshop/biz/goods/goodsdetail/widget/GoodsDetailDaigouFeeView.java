/*
 * Lists the goods' daigou fee lines, inflating one row per GoodsDaigouFee into a container found
 * in onFinishInflate. bindGoods rebuilds the rows on every call and starts an exposure record
 * sized by the fee count. Each row shows a name and a value, a help icon only when help text
 * exists, and a description line only when one is given.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDaigouFee;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailDaigouFeeView extends GoodsDetailCell {

    public static final int DEFAULT_INDEX = 0;
    private LinearLayout feeContainer;
    private List<GoodsDaigouFee> fees = new ArrayList<>();

    public GoodsDetailDaigouFeeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods goods) {
        // Old rows are removed first, so binding again replaces rows rather than appending. The
        // cell itself stays visible even when there are no fees.
        feeContainer.removeAllViews();
        fees = goods.daigouFees;
        // The fee count becomes the analytics level; nothing is recorded unless a tracker was set.
        initAnalysis(fees.size());
        if (!fees.isEmpty()) {
            for (int i = 0; i < fees.size(); ++i) {
                final GoodsDaigouFee feeInfo = fees.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_daigou_fee_cell, feeContainer, false);
                TextView feeNameText = view.findViewById(R.id.goods_detail_daigou_fee_name);
                TextView feeValueText = view.findViewById(R.id.goods_detail_daigou_fee_value);
                ImageView feeHelpIcon = view.findViewById(R.id.goods_detail_daigou_fee_help);
                TextView feeDescText = view.findViewById(R.id.goods_detail_daigou_fee_desc);

                feeNameText.setText(feeInfo.name);
                feeValueText.setText(feeInfo.value);
                if (!StringUtils.isEmpty(feeInfo.helpText)) {
                    feeHelpIcon.setVisibility(VISIBLE);
                    // The listener receives this cell and the fee whose help text it belongs to.
                    feeHelpIcon.setOnClickListener(new FeeHelpClickListener(this, feeInfo));
                } else {
                    feeHelpIcon.setVisibility(GONE);
                }
                if (!StringUtils.isEmpty(feeInfo.description)) {
                    feeDescText.setVisibility(VISIBLE);
                    feeDescText.setText(feeInfo.description);
                } else {
                    feeDescText.setVisibility(GONE);
                }

                feeContainer.addView(view);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        feeContainer = (LinearLayout) findViewById(R.id.daigou_fee_container);
    }

    @Override
    protected String getMainResSubType() {
        // Subtitle tag used for this section's exposure record.
        return "daigoufee";
    }
}

/*
 * A ConsigneeAddressView variant whose only change is returning the v2 layout resource from
 * getLayoutID; its constructor passes straight to the parent.
 */
package com.zalmetra.mobileshop.biz.address.editaddress.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalmetra.mobileshop.R;

import org.jetbrains.annotations.Nullable;

/**
 * 使用 v2 布局显示收货人地址信息
 */
public final class ConsigneeAddressViewV2 extends ConsigneeAddressView {

    public ConsigneeAddressViewV2(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutID() {
        return R.layout.consignee_address_view_v2;
    }
}

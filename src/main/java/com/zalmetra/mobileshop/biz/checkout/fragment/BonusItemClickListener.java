/*
 * Handles taps on the bonus list. It reads the tapped wrapper from the adapter and ignores entries
 * with no available bonus. It blocks locked bonuses when the fragment cannot select them, and
 * otherwise lets the fragment toggle the selection.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.model.bonus.BonusWrapper;
import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import java.util.HashMap;

/**
 * 列表 item 点击
 */
class BonusItemClickListener implements AdapterView.OnItemClickListener {

    final CheckOrderBonusFragment fragment;

    BonusItemClickListener(CheckOrderBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        BonusWrapper wrapper = (BonusWrapper) adapter.getItem(position);
        Bonus bonus = wrapper.bonus;
        // 不可选的
        if (bonus == null || !bonus.available) {
            return;
        }
        // 当用户没有会员资格 又选择的是需要会员才能用的
        if (bonus.locked && !fragment.canSelect) {
            ViewUtils.showBottomToastRes(fragment.getContext(), R.string.check_order_coupon_need_vip);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("", com.bumptech.glide.EnumValueUtils.pageMtCode(2));
            Analysis.trackEvent("fullscreen_checkout", map);
            return;
        }
        CheckOrderBonusFragment.toggleBonus(fragment, wrapper.bonus);
    }
}

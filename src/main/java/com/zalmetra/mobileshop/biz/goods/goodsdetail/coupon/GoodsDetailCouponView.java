/*
 * Goods-detail cell that shows the coupon activity title of a goods item and opens the coupon
 * popup when tapped. The constructor inflates the layout and styles the tag list. bindGoods
 * forwards to setData, which stores the goods and hides the cell when the title is empty. A tap
 * sends a logged-out user to login, and otherwise opens PopCouponActivity with the stored goods
 * and house ids.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import text.StringUtils;

import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailCell;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import app.util3.ViewUtils;

import app.login.listeners.UserSession;

public class GoodsDetailCouponView extends GoodsDetailCell {
    private Goods goods;
    private TextView couponNameView;
    private TagListView tagList;

    public GoodsDetailCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.goods_detail_coupon, this);
        this.couponNameView = (TextView) this.findViewById(R.id.goods_detail_coupon_name);
        this.tagList = (TagListView) this.findViewById(R.id.tagListView);
        this.tagList.setTagTextSize(10);
        this.tagList.setTagPadding(7, 3, 7, 3);
        this.tagList.setTagBdWidth(ViewUtils.dpToPxOrZero(this.getContext(), 1));
        this.tagList.setTagClickable(false);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        this.tagList.setTagViewTextColor(-1);
        this.tagList.setUseTagTextColor(false);
        this.tagList.setUseTagItemBg(false);
        this.tagList.setTagViewBackgroundRes(R.drawable.bg_goods_bonus);
        GoodsDetailCouponView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to the login screen with request code 32 instead of the
                // popup.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(GoodsDetailCouponView.this.getContext(), 32);
                } else {
                    PopCouponActivity.startPopCoupon(GoodsDetailCouponView.this.getContext(), GoodsDetailCouponView.this.goods.goodsId, GoodsDetailCouponView.this.goods.houseId);
                }
            }
        });
    }

    @Override
    public void bindGoods(Goods goods) {
        this.setData(goods);
    }

    public void setData(Goods goods) {
        // The goods is stored even when the cell ends up hidden, so the click handler always reads
        // the ids of the most recently bound goods.
        this.goods = goods;
        if(StringUtils.isEmpty(goods.couponActivityInfo.getTitle())) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            this.couponNameView.setText(goods.couponActivityInfo.getTitle());
        }
    }
}

/*
 * Shows the goods' coupon name with a row of styled tags, and hides itself when there is no coupon
 * name. The constructor inflates its own layout and sets up the tag list once. bindGoods forwards
 * to setData, which stores the goods and fills the views. A tap sends a logged-out user to the
 * registration popup; otherwise it opens the coupon popup with the stored goods' coupon data.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.activity.PopCouponActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.tagview.TagListView;

public class GoodsDetailCouponView extends GoodsDetailCell {
    private TextView nameText;
    private TagListView tagList;

    private Goods goods;

    public GoodsDetailCouponView(Context context) {
        this(context, null);
    }

    public GoodsDetailCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating in the constructor means the child lookups below work whether the view is
        // created in code or from XML.
        inflate(context, R.layout.goods_detail_coupon, this);
        this.nameText = (TextView) findViewById(R.id.goods_detail_coupon_name);
        this.tagList = (TagListView) findViewById(R.id.tagListView);
        // The tag appearance is fixed here once, so setData only has to pass the tag list.
        this.tagList.setTagTextSize(10);
        this.tagList.setItemPadding(7, 3, 7, 3);
        this.tagList.setTagBdWidth(UiUtil.dip2px(this.getContext(), 1));
        this.tagList.setTagClickable(false);
        this.tagList.setTagViewTextColor(-1);
        this.tagList.setUseTagTextColor(false);
        this.tagList.setUseTagItemBg(false);
        this.tagList.setTagViewBackgroundRes(R.drawable.bg_goods_bonus);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coupons can only be claimed after logging in
                if (!UserSession.isLogin()) {
                    ActivityUtils.startPopRegisterActivity(GoodsDetailCouponView.this.getContext(), Analysis.Register.REASON_32);
                } else {
                    PopCouponActivity.start(GoodsDetailCouponView.this.getContext(), GoodsDetailCouponView.this.goods.couponData);
                }
            }
        });
    }

    public void setData(Goods goods2) {
        // Stored before the empty check, so the click listener uses the latest goods even when the
        // cell is hidden.
        this.goods = goods2;
        // An empty coupon name hides the whole cell and leaves the previous name and tags in the
        // hidden views.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods2.coupon.name)) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        this.nameText.setText(goods2.coupon.name);
        this.tagList.setTags(goods2.coupon.tags);
    }

    @Override
    public final void bindGoods(Goods good) {
        this.setData(good);
    }
}

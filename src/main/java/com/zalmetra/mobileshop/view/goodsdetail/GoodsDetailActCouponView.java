/*
 * Binds a goods item's promotional activities and its coupon into one cell: a list of activity
 * rows, the coupon subview, and a tap target that opens an ActivityDialog for the bound goods.
 * setData does nothing when isSameGoods holds. Otherwise it stores the goods, sets the visibility
 * of the cell and of the activity container, rebuilds the activity rows and passes the goods to
 * couponView. initViews runs from onFinishInflate and must come before setData, which uses those
 * views. A dialog opened by a tap is dismissed when the view is detached.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.ActivityInfoHolder;
import com.zalmetra.mobileshop.dialog.ActivityDialog;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsActivityInfo;
import com.zalmetra.mobileshop.util.UiUtil;

public class GoodsDetailActCouponView extends GoodsDetailCell {
    private Goods goods;
    private View actContainer;
    private LinearLayout actList;
    private GoodsDetailCouponView couponView;

    private ActivityDialog dialog;

    public GoodsDetailActCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        actContainer = findViewById(R.id.goods_detail_act_container);
        actList = (LinearLayout) findViewById(R.id.goods_detail_act_list_container);
        couponView = (GoodsDetailCouponView) findViewById(R.id.goods_detail_coupon_view);

        // self and GoodsDetailActCouponView.this refer to the same instance.
        final GoodsDetailActCouponView self = this;
        actContainer.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each tap creates a new dialog. The field keeps only the latest one, and that is
                // the one dismissed on detach.
                self.dialog = new ActivityDialog(self.getContext());
                // Reads the goods field at click time, so the dialog gets whatever setData last
                // stored.
                GoodsDetailActCouponView.this.dialog.setGoods(goods);
                GoodsDetailActCouponView.this.dialog.show();
            }
        });
    }

    @Override
    public final void bindGoods(Goods goods) {
        setData(goods);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the dialog before the view finishes detaching, so the dialog is not left
        // showing.
        dismissDialog();
        super.onDetachedFromWindow();
    }

    public void setData(Goods goods) {
        if (isSameGoods(goods)) {
            return;
        }

        this.goods = goods;

        // The whole cell is hidden only when there are no activities and CommonUtils.isEmpty holds for the coupon
        // title. The coupon view is bound either way.
        if (goods.activities.isEmpty() && anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.coupon.title)) {
            this.setVisibility(View.GONE);

        } else {
            this.setVisibility(View.VISIBLE);
        }

        if (goods.activities.isEmpty()) {
            actContainer.setVisibility(View.GONE);

        } else {
            actContainer.setVisibility(View.VISIBLE);
        }
        setActivityData(goods);
        couponView.setData(goods);
    }

    /**
     * False when nothing is bound yet. Otherwise it needs equal goods, CommonUtils.isEmpty false for the stored
     * actId, and matching actIds.
     */
    private boolean isSameGoods(Goods goods) {
        // For example, equal goods whose stored actId counts as empty under CommonUtils.isEmpty
        // give false, so setData rebinds them.
        return this.goods != null && this.goods.equals(goods)
                && (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.goods.actId)
                && this.goods.actId.equals(goods.actId));
    }

    public void setActivityData(Goods goods) {
        // Rows are rebuilt from scratch on each call so that repeated binds do not pile up rows.
        actList.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int activitySize = goods.activities.size();
        for (int i = 0; i < activitySize; i++) {
            GoodsActivityInfo actInfo = goods.activities.get(i);

            ActivityInfoHolder holder = ActivityInfoHolder.inflate(inflater, actList);
            // Every row after the first gets a 10 dp top padding to space the rows; the first row
            // stays flush.
            if (i > 0) {
                holder.getRoot().setPadding(0, UiUtil.dpToPx(getContext(), 10), 0, 0);
            }

            holder.setInfo(actInfo);

            // An activity that is not buyable shows its name and label in the disabled state.
            if (actInfo.buyable) {
                holder.nameView.setEnabled(true);
                holder.labelView.setEnabled(true);
            } else {
                holder.labelView.setEnabled(false);
                holder.nameView.setEnabled(false);
            }

            // The name row is hidden when CommonUtils.isEmpty holds for actName.
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) actInfo.actName)) {
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

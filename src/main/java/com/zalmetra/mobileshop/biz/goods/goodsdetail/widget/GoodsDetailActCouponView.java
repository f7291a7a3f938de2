/*
 * A goods-detail cell that lists a goods' activities as data-bound rows and hides itself when
 * there are none. setData skips rebuilding when the same goods with the same activity id is bound
 * again; otherwise it toggles visibility and rebuilds the rows. A click on the container goes to
 * ActCouponClickListener, and any dialog held in the dialog field is dismissed on detach.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsActivityInfo;
import com.zalmetra.mobileshop.databinding.GoodsDetailActItemBinding;

import app.popup.GoodsActivityDialog;
import app.util3.ViewUtils;
import text.StringUtils;

public class GoodsDetailActCouponView extends GoodsDetailCell {
    private LinearLayout listContainer;
    private View containerView;
    GoodsActivityDialog dialog;
    /**
     * The last bound goods, kept only for the skip check in setData.
     */
    Goods goods;

    public GoodsDetailActCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods goods) {
        setData(goods);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any dialog still open is closed when the cell leaves the window.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        containerView = findViewById(R.id.goods_detail_act_container);
        listContainer = (LinearLayout) findViewById(R.id.goods_detail_act_list_container);

        containerView.setOnClickListener(new ActCouponClickListener(this));
    }

    public void setActivityData(Goods goods) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        listContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // goods.activities must be non-null, since it is read here and in setData without a check.
        for (int i = 0; i < goods.activities.size(); i++) {
            GoodsActivityInfo info = goods.activities.get(i);
            GoodsDetailActItemBinding binding = GoodsDetailActItemBinding.inflate(inflater, listContainer, true);
            // Only rows after the first get an 18 dp top padding, which acts as spacing between
            // rows.
            if (i > 0) {
                binding.getRoot().setPadding(0, ViewUtils.dpToPxOrZero(getContext(), 18), 0, 0);
            }
            binding.setActivityInfo(info);
            // All three texts of a row follow isBuyable, so a row that can't be bought is drawn
            // disabled as a whole.
            if (info.isBuyable) {
                binding.secondaryText.setEnabled(true);
                binding.tertiaryText.setEnabled(true);
                binding.primaryText.setEnabled(true);
            } else {
                binding.secondaryText.setEnabled(false);
                binding.tertiaryText.setEnabled(false);
                binding.primaryText.setEnabled(false);
            }

            if (!StringUtils.isEmpty(info.actName)) {
                binding.secondaryText.setVisibility(VISIBLE);
            } else {
                binding.secondaryText.setVisibility(GONE);
            }
            binding.tertiaryText.setVisibility(StringUtils.isEmpty(info.vipName) ? GONE : VISIBLE);
        }
    }

    public void setData(Goods goods) {
        // A rebind is skipped only when the goods are equal and both share a non-empty actId. An
        // empty actId always causes a rebuild.
        if (this.goods != null && this.goods.equals(goods)) {
            boolean hasSameActivity = !StringUtils.isEmpty(this.goods.actId) && this.goods.actId.equals(goods.actId);
            if (hasSameActivity) {
                return;
            }
        }

        this.goods = goods;
        // The cell and its inner container are shown or hidden together, based on whether there
        // are any activities.
        if (goods.activities.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        if (goods.activities.isEmpty()) {
            containerView.setVisibility(GONE);
        } else {
            containerView.setVisibility(VISIBLE);
        }
        setActivityData(goods);
    }
}

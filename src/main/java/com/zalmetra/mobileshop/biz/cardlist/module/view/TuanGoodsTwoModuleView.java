/*
 * Renders a GoodsPairModule as two goods cards side by side through view binding, each showing
 * image, name, price, the tuanAttr title and a tag list, and each opening its own goods on tap.
 * createContentView inflates the binding and gives both halves equal weight with margins.
 * renderModule binds both halves when either goods is present and otherwise collapses the layout.
 * updateTimeRange reports exposure for both actions, and setVisibleData hands both actions with an
 * exposure value to each half's item layout.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.home.block.GoodsPairModule;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.databinding.ModuleTuanGoodsTwoBinding;
import com.zalmetra.mobileshop.databinding.ModuleTuanGoodsTwoItemBinding;
import dimen.DimenUtils;
import exposure.ExposureTracker;
import app.card.PageCard;
import app.security.TextSpans;
import app.drawable.StateDrawableBuilder;
import text.StringUtils;

public class TuanGoodsTwoModuleView extends ModuleView {
    public static final int EMPTY_VALUE = 0;
    private ModuleTuanGoodsTwoBinding binding;

    public TuanGoodsTwoModuleView(Context context) {
        super(context, null);
    }

    /**
     * A null goods makes the half INVISIBLE, so it keeps its space and the other half does not
     * stretch.
     */
    private void bindGoodsItem(ModuleTuanGoodsTwoItemBinding binding, SimpleGoods goods) {
        if (goods == null) {
            binding.getRoot().setVisibility(View.INVISIBLE);
            return;
        }
        binding.getRoot().setVisibility(View.VISIBLE);
        // Tag list styling is reapplied on every bind, with dp values converted to pixels for the
        // current screen.
        binding.tagListView.setTextSize(12);
        binding.tagListView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        binding.tagListView.setItemBg(new StateDrawableBuilder(Color.parseColor("#FEF6A4"), 0, 0, DimenUtils.dpToPxOrZero(getContext(), 3)));
        binding.tagListView.setItemPadding(DimenUtils.dpToPxOrZero(getContext(), 2), DimenUtils.dpToPxOrZero(getContext(), 1), DimenUtils.dpToPxOrZero(getContext(), 2), DimenUtils.dpToPxOrZero(getContext(), 1));
        binding.tagListView.setChildPadding(5);
        binding.image.setImageURI(goods.photo.url);
        binding.goodsName.setText(goods.goodsName);
        // nonActivityFinalPrice wins when present; finalPrice is shown only when it is empty.
        String price = !StringUtils.isEmpty(goods.nonActivityFinalPrice) ? goods.nonActivityFinalPrice : goods.finalPrice;
        binding.price.setText(TextSpans.toDisplayText(price));
        binding.tuanPrice.setText(goods.tuanAttr.title);
        binding.tagListView.setData(goods.tuanAttr.values);
        // Each half opens its own goods through ModuleClickListener3.
        binding.getRoot().setOnClickListener(new ModuleClickListener3(this, goods));
    }

    @Override
    public void updateTimeRange(long timeRangeHas, long timeRangeLeft) {
        // Reads this.module, so it depends on a module having been bound.
        GoodsPairModule goodsPairModule = (GoodsPairModule) this.module;
        ExposureTracker.trackExposure(goodsPairModule.firstAction, this.module.cardId, timeRangeHas, timeRangeLeft);
        ExposureTracker.trackExposure(goodsPairModule.secondAction, this.module.cardId, timeRangeHas, timeRangeLeft);
    }

    @Override
    public void renderModule(PageCard moduleData) {
        // The info containers are made VISIBLE again on every render.
        this.binding.itemLeft.goodsInfoContainer.setVisibility(View.VISIBLE);
        this.binding.itemRight.goodsInfoContainer.setVisibility(View.VISIBLE);
        GoodsPairModule goodsPairModule = (GoodsPairModule) moduleData;
        // Both halves are bound if either goods is present. A half whose goods is missing is
        // hidden by bindGoodsItem and keeps its space.
        if (goodsPairModule.firstGoods != null || goodsPairModule.secondGoods != null) {
            resetLayoutSize();
            bindGoodsItem(this.binding.itemLeft, goodsPairModule.firstGoods);
            bindGoodsItem(this.binding.itemRight, goodsPairModule.secondGoods);
            // Without bgColor the background is 0, which is transparent.
            if (goodsPairModule.bgColor != null) {
                this.binding.getRoot().setBackgroundColor(goodsPairModule.bgColor.argb);
                return;
            } else {
                this.binding.getRoot().setBackgroundColor(0);
                return;
            }
        }
        // With neither goods present the module collapses instead of showing two empty halves.
        collapseLayout();
    }

    @Override
    public void createContentView(FrameLayout container) {
        this.binding = ModuleTuanGoodsTwoBinding.inflate(LayoutInflater.from(getContext()), container, true);
        // Both halves get width 0 and weight 1, so they share the row equally after margins;
        // height is WRAP_CONTENT.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) this.binding.itemLeft.getRoot().getLayoutParams();
        params1.width = 0;
        params1.weight = 1.0f;
        params1.height = -2;
        params1.leftMargin = DimenUtils.dpToPxOrZero(getContext(), 12);
        this.binding.itemLeft.getRoot().setLayoutParams(params1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.binding.itemRight.getRoot().getLayoutParams();
        params.width = 0;
        params.weight = 1.0f;
        params.height = -2;
        // Example: at density 1.5, 10 dp is 15 px, which is odd and becomes 14.
        params.leftMargin = DimenUtils.dpToPxOrZero(getContext(), 10);
        // keep the gap between the two items even
        if (params.leftMargin % 2 != 0) {
            params.leftMargin--;
        }
        // Matches the 12 dp left margin of the left half, so both outer edges are equal.
        params.rightMargin = DimenUtils.dpToPxOrZero(getContext(), 12);
        this.binding.itemRight.getRoot().setLayoutParams(params);
    }

    @Override
    protected void addDefaultImage(FrameLayout container) {
        // A separate placeholder copy of the layout, not stored in binding; only the goods info is
        // hidden, leaving the card frames visible.
        ModuleTuanGoodsTwoBinding binding = ModuleTuanGoodsTwoBinding.inflate(LayoutInflater.from(getContext()), container, true);
        binding.itemLeft.goodsInfoContainer.setVisibility(View.INVISIBLE);
        binding.itemRight.goodsInfoContainer.setVisibility(View.INVISIBLE);
    }

    public void setVisibleData(String expValue) {
        GoodsPairModule goodsPairModule = (GoodsPairModule) this.module;
        // Each half's item layout gets an ExposureItem built from its goods action and the shared
        // expValue.
        this.binding.itemLeft.itemLayout.setData(new ExposureItem(goodsPairModule.firstGoods.action, expValue));
        this.binding.itemRight.itemLayout.setData(new ExposureItem(goodsPairModule.secondGoods.action, expValue));
    }
}

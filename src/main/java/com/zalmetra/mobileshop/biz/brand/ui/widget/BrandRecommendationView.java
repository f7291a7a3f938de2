/*
 * Shows a ranked goods module inside its rank container. setData puts crown badges on the first
 * three goods in rank order, builds a fresh GoodsNV2ModuleView for the module and replaces
 * whatever the container held.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsNV2ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.home.block.GoodsCardModule;
import app.util3.AppUtils;

public class BrandRecommendationView extends AbsBrandView<Object> {
    private FrameLayout rankContainer;

    public BrandRecommendationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        FrameLayout.inflate(getContext(), R.layout.brand_recommendation_view, this);
        rankContainer = findViewById(R.id.rank_n_container);
    }

    public void setData(GoodsCardModule module) {
        // A null module leaves the previously shown ranking in place.
        if (module == null) {
            return;
        }
        ModuleView mModuleView = new GoodsNV2ModuleView(getContext());
        // The badge URI is written into each SimpleGoods, so the module's own goods change. A list
        // shorter than three just gets fewer badges, and the loop stops at index 3.
        for (int i = 0; i < module.goods.size(); i++) {
            SimpleGoods goods = module.goods.get(i);
            if (i == 0) {
                goods.upperLeftImg = AppUtils.getResourceUri(R.drawable.ic_crown_level_v3_1).toString();
            } else if (i == 1) {
                goods.upperLeftImg = AppUtils.getResourceUri(R.drawable.ic_crown_level_v3_2).toString();
            } else if (i == 2) {
                goods.upperLeftImg = AppUtils.getResourceUri(R.drawable.ic_crown_level_v3_3).toString();
            } else {
                break;
            }
        }
        // Badges are set before setModule, so the new view binds goods that already carry them.
        // The old view is removed only after the new one is set up.
        mModuleView.initViews(rankContainer);
        mModuleView.setModule(module);
        rankContainer.removeAllViews();
        rankContainer.addView(mModuleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rankContainer.requestLayout();
    }
}

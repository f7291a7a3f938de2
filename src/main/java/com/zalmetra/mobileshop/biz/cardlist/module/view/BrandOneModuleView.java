/*
 * Shows the first brand of a card as a tappable banner: createContentView inflates the binding
 * into the given container, and renderModule fills the background image, logo, name and catch copy
 * from that brand, then routes a tap on the root to the brand's action with the card's extra
 * params.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.databinding.ModuleBrandOneBinding;

import app.home.block.BrandOneData;
import app.card.PageCard;
import app.click.SchemeRouter;

public class BrandOneModuleView extends ModuleView {

    private ModuleBrandOneBinding binding;

    public BrandOneModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        binding = ModuleBrandOneBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
    }

    @Override
    protected void renderModule(PageCard cardModule) {
        final BrandOneData module = (BrandOneData) cardModule;
        // An empty brand list changes nothing, so views and the click listener keep whatever an
        // earlier render set; any brands after the first are ignored.
        if (module.brands.size() > 0) {
            final Brand brand = module.brands.get(0);
            binding.bgImage.setImageURI(brand.bgImg);
            binding.brandLogo.setImageURI(brand.logo);

            binding.brandName.setText(brand.brandName);

            binding.brandSubTitle.setText(brand.catchCopy);

            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLinkWithSource(getContext(), brand.action, module.extraParams);
                }
            });
        }
    }
}

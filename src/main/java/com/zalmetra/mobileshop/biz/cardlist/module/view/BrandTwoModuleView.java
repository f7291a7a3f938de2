/*
 * Shows a brand module as two side-by-side brand cards, each with a background image, logo, name
 * and tagline, and each opening its brand's action link when tapped. createContentView inflates
 * the layout into the container and keeps its binding. renderModule then casts the page card to
 * brand data and fills the two cards from the first two brands, so the binding must exist before
 * any render.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.home.block.BrandOneData;
import app.card.PageCard;
import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.databinding.ModuleBrandTwoBinding;

public class BrandTwoModuleView extends ModuleView {
    /**
     * Set once in createContentView; renderModule dereferences it without a null check.
     */
    private ModuleBrandTwoBinding binding;

    public BrandTwoModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(PageCard info) {
        BrandOneData data = (BrandOneData) info;
        // Needs at least two brands; with fewer, the whole module is hidden.
        // Brands after the second are ignored.
        if (data.brands.size() > 1) {
            setVisibility(View.VISIBLE);
            final Brand brand1 = data.brands.get(0);
            this.binding.brand1Bg.setImageURI(brand1.bgImg);
            this.binding.brand1Logo.setImageURI(brand1.logo);
            this.binding.brand1Name.setText(brand1.brandName);
            this.binding.brand1Tag.setText(brand1.catchCopy);
            // Each render installs a new listener that replaces the previous one, so a reused view
            // always opens the brand it currently shows.
            this.binding.brand1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's extraParams are passed along with the brand action, so the router
                    // gets the module's source data as well as the link.
                    SchemeRouter.openLinkWithSource(BrandTwoModuleView.this.getContext(), brand1.action, info.extraParams);
                }
            });
            final Brand brand2 = data.brands.get(1);
            this.binding.brand2Bg.setImageURI(brand2.bgImg);
            this.binding.brand2Logo.setImageURI(brand2.logo);
            this.binding.brand2Name.setText(brand2.brandName);
            this.binding.brand2Tag.setText(brand2.catchCopy);
            this.binding.brand2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLinkWithSource(BrandTwoModuleView.this.getContext(), brand2.action, info.extraParams);
                }
            });
            return;
        }
        setVisibility(View.GONE);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        // attachToRoot is true, so the inflated layout is added straight into the container.
        this.binding = ModuleBrandTwoBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
    }

}

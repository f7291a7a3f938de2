/*
 * Shows a BannerTitleModule as a cover card with a background image, logo, title, tag text and
 * subtitle, bound through a generated view binding. The whole card is wired to the inherited
 * clickListener.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.home.block.BannerTitleModule;
import app.card.PageCard;

import com.zalmetra.mobileshop.databinding.ModuleSubjectCoverBinding;

public class SubjectCoverModuleView extends ModuleView {
    private ModuleSubjectCoverBinding binding;

    public SubjectCoverModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(PageCard data) {
        // The card must be a BannerTitleModule, or the cast throws.
        BannerTitleModule bannerTitleModule = (BannerTitleModule) data;
        this.binding.bgImage.setImageURI(bannerTitleModule.bgImg);
        this.binding.logo.setImageURI(bannerTitleModule.img);
        this.binding.title.setText(bannerTitleModule.title);
        this.binding.tag.setText(bannerTitleModule.tagText);
        this.binding.subTitle.setText(bannerTitleModule.subTitle);
        this.binding.getRoot().setOnClickListener(this.clickListener);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        // Inflated once and attached straight into the container. Every render after that only
        // rebinds values into these same views.
        this.binding = ModuleSubjectCoverBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
    }
}

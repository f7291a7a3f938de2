/*
 * Renders a card made of one optional banner and up to three picture tiles from a
 * BannerListModule. createContentView inflates the generated binding into the module's container,
 * and renderModule then reads that binding, so it must run first. Each render rebinds the images,
 * texts, click routes and exposure data of the banner and the tiles. Every exposure tag is the
 * card's type and its style joined by a colon.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.component.protocol.ImgTitleDesc;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldThreeOneBinding;

import app.home.block.BannerListModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import text.StringUtils;

public class CornfieldThreeOneView extends ModuleView {
    /**
     * Assigned in createContentView and null until that runs; renderModule dereferences it
     * directly.
     */
    private ModuleCornfieldThreeOneBinding binding;

    public CornfieldThreeOneView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(final PageCard data) {
        BannerListModule model = (BannerListModule) data;
        // An empty banner URL only hides the banner view, and the remaining banner steps still
        // run, so its listener and exposure data are set either way.
        binding.cornfieldBanner.setVisibility(StringUtils.isEmpty(model.banner) ? GONE : VISIBLE);
        binding.cornfieldBanner.setImageURI(model.banner);
        // Banner clicks use the listener inherited from ModuleView, while each tile gets its own
        // listener built in the loop below.
        binding.cornfieldBanner.setOnClickListener(this.clickListener);
        if (this.binding.cornfieldBanner != null) {
            this.binding.cornfieldBanner.setData(new ExposureItem(data.action, data.type + ":" + ((BannerListModule) data).style));
        }
        // With no items the method stops here, and the tiles keep whatever the previous render put
        // in them.
        if (StringUtils.isEmpty(model.items)) {
            return;
        }

        // Index i selects one of three fixed slots. Items past the third match no branch and are
        // not shown, and with fewer than three items the later slots are not touched.
        for (int i = 0; i < model.items.size(); i++) {
            if (i == 0) {
                final ImgTitleDesc item = model.items.get(0);
                this.binding.cornfield1Img.setImageURI(item.img);
                // The item's title goes into the subtitle view and its desc into the title view.
                this.binding.cornfield1SubTitle.setText(item.title);
                this.binding.cornfield1Title.setText(item.desc);
                // The listener captures this item and this card, so a click opens item.action with
                // the extraParams of the card bound at this render; a later render replaces the
                // listener.
                this.binding.cornfield1Container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openLinkWithSource(getContext(), item.action, data.extraParams);
                    }
                });
                if (this.binding.cornfield1Container != null) {
                    // A tile reports its own item's action for exposure, whereas the banner
                    // reports the card's action.
                    this.binding.cornfield1Container.setData(new ExposureItem(item.action, data.type + ":" + ((BannerListModule) data).style));
                }
                continue;
            }
            if (i == 1) {
                final ImgTitleDesc item = model.items.get(1);
                this.binding.cornfield2Img.setImageURI(item.img);
                this.binding.cornfield2SubTitle.setText(item.title);
                this.binding.cornfield2Title.setText(item.desc);
                this.binding.cornfield2Container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openLinkWithSource(getContext(), item.action, data.extraParams);
                    }
                });
                if (this.binding.cornfield2Container != null) {
                    this.binding.cornfield2Container.setData(new ExposureItem(item.action, data.type + ":" + ((BannerListModule) data).style));
                }
                continue;
            }
            if (i == 2) {
                final ImgTitleDesc item = model.items.get(2);
                this.binding.cornfield3Img.setImageURI(item.img);
                this.binding.cornfield3SubTitle.setText(item.title);
                this.binding.cornfield3Title.setText(item.desc);
                this.binding.cornfield3Container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openLinkWithSource(getContext(), item.action, data.extraParams);
                    }
                });
                if (this.binding.cornfield3Container != null) {
                    this.binding.cornfield3Container.setData(new ExposureItem(item.action, data.type + ":" + ((BannerListModule) data).style));
                }
                continue;
            }
        }
    }

    @Override
    protected void createContentView(FrameLayout container) {
        binding = ModuleCornfieldThreeOneBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
    }
}

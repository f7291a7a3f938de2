/*
 * Renders a BannerListModule as one banner image plus up to three fixed card slots, each bound by
 * position to an entry of the module's items. createContentView inflates the layout binding once,
 * and renderModule must run after it. renderModule fills the banner and then cards 0 to 2. Each
 * card gets a click handler that routes its action with the module's extra params, and exposure
 * data built from that action and a "type:style" key.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.component.protocol.ImgTitleDesc;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldThreeTwoBinding;

import app.home.block.BannerListModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import text.StringUtils;
import analysis.judge.AnalysisView;

/**
 * Module with a banner and up to three image/title cards.
 */
public class CornfieldThreeTwoView extends ModuleView {

    /**
     * Holds the inflated layout; it stays null until createContentView has run.
     */
    private ModuleCornfieldThreeTwoBinding binding;

    public CornfieldThreeTwoView(Context context) {
        super(context, null);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        // attachToParent is true, so the inflated layout is added straight into the container.
        binding = ModuleCornfieldThreeTwoBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
    }

    @Override
    protected void renderModule(PageCard data) {
        // The module data must be a BannerListModule; any other type fails this cast.
        BannerListModule cData = (BannerListModule) data;
        // An empty banner URL hides the banner, but the URL, the click listener and the exposure
        // data are still applied below.
        binding.cornfieldBanner.setVisibility(StringUtils.isEmpty(cData.banner) ? GONE : VISIBLE);
        binding.cornfieldBanner.setImageURI(cData.banner);
        // The banner uses the clickListener inherited from the base view rather than a handler of
        // its own.
        binding.cornfieldBanner.setOnClickListener(clickListener);
        AnalysisView tv_banner = binding.cornfieldBanner;
        if (tv_banner != null) {
            // The exposure key joins the card type and style with a colon, e.g. type "x" and style
            // "y" give "x:y".
            tv_banner.setData(new ExposureItem(cData.action, data.type + ":" + ((BannerListModule)data).style));
        }

        // With no items the method returns here, so the card slots keep whatever an earlier render
        // put in them.
        if (StringUtils.isEmpty(cData.items)) {
            return;
        }

        // Each index fills its own slot. Items beyond the third are ignored, and with fewer than
        // three items the later slots are left untouched.
        for (int i = 0; i < cData.items.size(); i++) {
            if (i == 0) {
                final ImgTitleDesc item = cData.items.get(0);
                binding.cornfield1Img.setImageURI(item.img);
                binding.cornfield1Title.setText(item.title);
                binding.cornfield1SubTitle.setText(item.desc);
                // The listener captures this item and this render's data, so a click opens the
                // action of the item bound at render time.
                binding.cornfield1Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openWithExtras(CornfieldThreeTwoView.this.getContext(), item.action, data.extraParams);
                    }
                });
                AnalysisView v = binding.cornfield1Container;
                if (v != null) {
                    // Uses the same type:style key as the banner, paired with this item's action.
                    v.setData(new ExposureItem(item.action, data.type + ":" + ((BannerListModule)data).style));
                }

            } else if (i == 1) {
                final ImgTitleDesc item = cData.items.get(1);
                binding.cornfield2Img.setImageURI(item.img);
                binding.cornfield2Title.setText(item.title);
                binding.cornfield2SubTitle.setText(item.desc);
                binding.cornfield2Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openWithExtras(CornfieldThreeTwoView.this.getContext(), item.action, data.extraParams);
                    }
                });
                AnalysisView v = binding.cornfield2Container;
                if (v != null) {
                    v.setData(new ExposureItem(item.action, data.type + ":" + ((BannerListModule)data).style));
                }
            } else if (i == 2) {
                final ImgTitleDesc item = cData.items.get(2);
                binding.cornfield3Img.setImageURI(item.img);
                binding.cornfield3Title.setText(item.title);
                binding.cornfield3SubTitle.setText(item.desc);
                binding.cornfield3Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openWithExtras(CornfieldThreeTwoView.this.getContext(), item.action, data.extraParams);
                    }
                });
                AnalysisView v = binding.cornfield3Container;
                if (v != null) {
                    v.setData(new ExposureItem(item.action, data.type + ":" + ((BannerListModule)data).style));
                }
            }

        }
    }
}

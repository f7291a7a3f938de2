/*
 * Renders a banner image and five image-title-subtitle slots from a BannerListModule through a
 * data binding inflated in createContentView. renderModule sets the banner's image, visibility,
 * shared clickListener and exposure data. It then walks data.items and binds item k to slot k+1
 * for k from 0 to 4. Each slot gets its own click handler, which opens the item's action through
 * SchemeRouter with the module's extraParams, plus exposure data tagged with the module type and
 * card id. Items past the fifth are ignored, and slots with no matching item are not touched.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.component.protocol.ImgTitleDesc;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldFiveTwoBinding;

import analysis.judge.AnalysisView;
import app.card.PageCard;
import app.home.block.BannerListModule;
import app.click.SchemeRouter;
import text.StringUtils;

public class CornfieldFiveModuleView extends ModuleView {
    /**
     * Set only by createContentView, and renderModule dereferences it, so the content view must be
     * created before the first render.
     */
    ModuleCornfieldFiveTwoBinding binding;

    public CornfieldFiveModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(final PageCard module) {
        // Throws ClassCastException unless the card is a BannerListModule; the later casts of
        // module repeat this same check.
        BannerListModule data = (BannerListModule) module;
        // An empty banner hides the banner.
        this.binding.cornfieldBannerImg.setVisibility(StringUtils.isEmpty(data.banner) ? View.GONE : View.VISIBLE);
        this.binding.cornfieldBannerImg.setImageURI(data.banner);
        // The banner uses the inherited clickListener, while each slot below gets its own
        // listener, so banner taps and slot taps are routed differently.
        this.binding.cornfieldBannerImg.setOnClickListener(this.clickListener);
        AnalysisView view = this.binding.cornfieldBannerImg;
        if (view != null) {
            // The exposure tag is "type:cardId". For example, type "cf" and tag "a" give
            // "cf:a". Every slot reuses the same tag.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(module.type);
            stringBuilder.append(":");
            stringBuilder.append(((BannerListModule) module).cardId);
            // The banner's exposure item carries module.action, while each slot reports its own
            // desc.action under the same tag.
            view.setData(new ExposureItem(module.action, stringBuilder.toString()));
        }
        // When StringUtils.isEmpty reports the list empty, no slot is bound and each slot keeps
        // whatever it showed before.
        if (!StringUtils.isEmpty(data.items)) {
            // The nested checks act as a switch on i: index 0 goes to slot 1, index 1 to slot 2,
            // and so on up to index 4 for slot 5. With seven items, indices 5 and 6 match no
            // branch and are skipped. With three items, slots 4 and 5 are left as they were.
            for (int i = 0; i < data.items.size(); i++) {
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    // Fifth slot. desc is final so the anonymous listener can
                                    // capture this pass's item.
                                    final ImgTitleDesc desc = data.items.get(4);
                                    this.binding.cornfield5Img.setImageURI(desc.img);
                                    this.binding.cornfield5Title.setText(desc.title);
                                    this.binding.cornfield5SubTitle.setText(desc.subTitle);
                                    this.binding.cornfield5Container.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The listener captures the module passed to this
                                            // render, so a later render installs new listeners
                                            // rather than changing the extraParams of this one.
                                            SchemeRouter.openLinkWithSource(CornfieldFiveModuleView.this.getContext(), desc.action, module.extraParams);
                                        }
                                    });
                                    // view is reused for each slot's container, which must be
                                    // assignable to AnalysisView to receive exposure data.
                                    view = this.binding.cornfield5Container;
                                    if (view != null) {
                                        StringBuilder stringBuilder2 = new StringBuilder();
                                        stringBuilder2.append(module.type);
                                        stringBuilder2.append(":");
                                        stringBuilder2.append(((BannerListModule) module).cardId);
                                        view.setData(new ExposureItem(desc.action, stringBuilder2.toString()));
                                    }
                                }
                            } else {
                                // Fourth slot, bound the same way from item 3.
                                final ImgTitleDesc desc = data.items.get(3);
                                this.binding.cornfield4Img.setImageURI(desc.img);
                                this.binding.cornfield4Title.setText(desc.title);
                                this.binding.cornfield4SubTitle.setText(desc.subTitle);
                                this.binding.cornfield4Container.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SchemeRouter.openLinkWithSource(CornfieldFiveModuleView.this.getContext(), desc.action, module.extraParams);
                                    }
                                });
                                view = this.binding.cornfield4Container;
                                if (view != null) {
                                    StringBuilder stringBuilder3 = new StringBuilder();
                                    stringBuilder3.append(module.type);
                                    stringBuilder3.append(":");
                                    stringBuilder3.append(((BannerListModule) module).cardId);
                                    view.setData(new ExposureItem(desc.action, stringBuilder3.toString()));
                                }
                            }
                        } else {
                            // Third slot, bound from item 2.
                            final ImgTitleDesc desc = data.items.get(2);
                            this.binding.cornfield3Img.setImageURI(desc.img);
                            this.binding.cornfield3Title.setText(desc.title);
                            this.binding.cornfield3SubTitle.setText(desc.subTitle);
                            this.binding.cornfield3Container.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SchemeRouter.openLinkWithSource(CornfieldFiveModuleView.this.getContext(), desc.action, module.extraParams);
                                }
                            });
                            view = this.binding.cornfield3Container;
                            if (view != null) {
                                StringBuilder stringBuilder4 = new StringBuilder();
                                stringBuilder4.append(module.type);
                                stringBuilder4.append(":");
                                stringBuilder4.append(((BannerListModule) module).cardId);
                                view.setData(new ExposureItem(desc.action, stringBuilder4.toString()));
                            }
                        }
                    } else {
                        // Second slot, bound from item 1.
                        final ImgTitleDesc desc = data.items.get(1);
                        this.binding.cornfield2Img.setImageURI(desc.img);
                        this.binding.cornfield2Title.setText(desc.title);
                        this.binding.cornfield2SubTitle.setText(desc.subTitle);
                        this.binding.cornfield2Container.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SchemeRouter.openLinkWithSource(CornfieldFiveModuleView.this.getContext(), desc.action, module.extraParams);
                            }
                        });
                        view = this.binding.cornfield2Container;
                        if (view != null) {
                            StringBuilder stringBuilder5 = new StringBuilder();
                            stringBuilder5.append(module.type);
                            stringBuilder5.append(":");
                            stringBuilder5.append(((BannerListModule) module).cardId);
                            view.setData(new ExposureItem(desc.action, stringBuilder5.toString()));
                        }
                    }
                } else {
                    // First slot, bound from item 0. Its tag, like every slot's, is rebuilt on
                    // each pass, though it cannot differ within one render.
                    final ImgTitleDesc desc = data.items.get(0);
                    this.binding.cornfield1Img.setImageURI(desc.img);
                    this.binding.cornfield1Title.setText(desc.title);
                    this.binding.cornfield1SubTitle.setText(desc.subTitle);
                    this.binding.cornfield1Container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SchemeRouter.openLinkWithSource(CornfieldFiveModuleView.this.getContext(), desc.action, module.extraParams);
                        }
                    });
                    view = this.binding.cornfield1Container;
                    if (view != null) {
                        StringBuilder stringBuilder6 = new StringBuilder();
                        stringBuilder6.append(module.type);
                        stringBuilder6.append(":");
                        stringBuilder6.append(((BannerListModule) module).cardId);
                        view.setData(new ExposureItem(desc.action, stringBuilder6.toString()));
                    }
                }
            }
        }
    }

    @Override
    protected void createContentView(FrameLayout frameLayout) {
        // Inflating with attachToParent true adds the generated root to frameLayout here, so no
        // separate addView is needed.
        this.binding = ModuleCornfieldFiveTwoBinding.inflate(LayoutInflater.from(frameLayout.getContext()), frameLayout, true);
    }
}

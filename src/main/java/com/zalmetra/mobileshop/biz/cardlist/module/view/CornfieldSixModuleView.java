/*
 * Fills a card with a banner image and up to six linked slots taken from a BannerListModule.
 * createContentView must run before renderModule, because it inflates the binding that
 * renderModule writes into. Items 0 to 3 go to tiles with an image, a title and a subtitle, and
 * items 4 and 5 go to image-only slots; any further items are not shown. Each bound slot opens its
 * item's action through SchemeRouter with the card's extraParams. Each also carries an
 * ExposureItem built from that action and a key made from the card type.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.component.protocol.ImgTitleDesc;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldSixOneBinding;

import app.home.block.BannerListModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import text.StringUtils;

public class CornfieldSixModuleView extends ModuleView {

    public CornfieldSixModuleView(Context context) {
        super(context, null);
    }

    /**
     * Set only by createContentView, so it is null until the content view has been inflated and
     * renderModule would throw if called before that.
     */
    private ModuleCornfieldSixOneBinding binding;

    @Override
    protected void renderModule(PageCard data) {
        // The cast assumes the card passed in is a BannerListModule; any other PageCard subtype
        // throws ClassCastException here.
        BannerListModule moduleData = (BannerListModule) data;
        // The banner is hidden when its URL is empty and shown otherwise, and it uses the
        // inherited clickListener rather than a per-item listener.
        binding.cornfieldImgThree.setVisibility(StringUtils.isEmpty(moduleData.banner) ? View.GONE : View.VISIBLE);
        binding.cornfieldImgThree.setImageURI(moduleData.banner);
        binding.cornfieldImgThree.setOnClickListener(clickListener);
        if (binding.cornfieldImgThree != null) {
            // The exposure key joins type and style with a colon, so type "banner" and style "six"
            // give "banner:six"; the slots for items 0 to 4 use the same key.
            binding.cornfieldImgThree.setData(new ExposureItem(data.action, data.type + ":" + moduleData.style));
        }
        // When the item list is empty, no slot is written and each slot keeps whatever was bound
        // to it before.
        if (!StringUtils.isEmpty(moduleData.items)) {
            // The index chain maps list positions to fixed slots. For a list of four items, only
            // the four tiles are written and the two image-only slots are left untouched.
            for (int i = 0; i < moduleData.items.size(); i++) {
                if (i == 0) {
                        // Captured as final so the anonymous listener can use it; the listener
                        // reads data.extraParams only when the click happens.
                        final ImgTitleDesc item1 = moduleData.items.get(0);
                        binding.cornfield1Img.setImageURI(item1.img);
                        binding.cornfield1Title.setText(item1.title);
                        binding.cornfield1SubTitle.setText(item1.subTitle);
                        binding.cornfield1Container.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeRouter.openLinkWithSource(getContext(), item1.action, data.extraParams);
                            }
                        });
                    if (binding.cornfield1Container != null) {
                        binding.cornfield1Container.setData(new ExposureItem(item1.action, data.type + ":" + moduleData.style));
                    }
                }else  if (i == 1) {
                    final ImgTitleDesc item2 = moduleData.items.get(1);
                    binding.cornfield2Img.setImageURI(item2.img);
                    binding.cornfield2Title.setText(item2.title);
                    binding.cornfield2SubTitle.setText(item2.subTitle);
                    binding.cornfield2Container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.openLinkWithSource(getContext(), item2.action, data.extraParams);
                        }
                    });
                    if (binding.cornfield2Container != null) {
                        binding.cornfield2Container.setData(new ExposureItem(item2.action, data.type + ":" + moduleData.style));
                    }
                } else if (i == 2) {
                    final ImgTitleDesc item3 = moduleData.items.get(2);
                    binding.cornfield3Img.setImageURI(item3.img);
                    binding.cornfield3Title.setText(item3.title);
                    binding.cornfield3SubTitle.setText(item3.subTitle);
                    binding.cornfield3Container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.openLinkWithSource(getContext(), item3.action, data.extraParams);
                        }
                    });
                    if (binding.cornfield3Container != null) {
                        binding.cornfield3Container.setData(new ExposureItem(item3.action, data.type + ":" + moduleData.style));
                    }
                } else if (i == 3) {
                    final ImgTitleDesc item4 = moduleData.items.get(3);
                    binding.cornfield4Img.setImageURI(item4.img);
                    binding.cornfield4Title.setText(item4.title);
                    binding.cornfield4SubTitle.setText(item4.subTitle);
                    // The fourth tile puts the same action on both its text container and its
                    // image, so either area opens the link and each reports its own exposure.
                    binding.cornfield4TitleContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.openLinkWithSource(getContext(), item4.action, data.extraParams);
                        }
                    });
                    if (binding.cornfield4TitleContainer != null) {
                        binding.cornfield4TitleContainer.setData(new ExposureItem(item4.action, data.type + ":" + moduleData.style));
                    }

                    binding.cornfield4Img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.openLinkWithSource(getContext(), item4.action, data.extraParams);
                        }
                    });
                    if (binding.cornfield4Img != null) {
                        binding.cornfield4Img.setData(new ExposureItem(item4.action, data.type + ":" + moduleData.style));
                    }

                } else if(i == 4){

                    // The fifth item is image-only, so no title or subtitle is set for it.
                    final ImgTitleDesc item5 = moduleData.items.get(4);
                    binding.cornfieldImgOne.setImageURI(item5.img);
                    binding.cornfieldImgOne.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.openLinkWithSource(getContext(), item5.action, data.extraParams);
                        }
                    });

                    if(binding.cornfieldImgOne != null){
                        binding.cornfieldImgOne.setData(new ExposureItem(item5.action, data.type + ":" + moduleData.style));
                    }
                }else if(i == 5){
                    final ImgTitleDesc item6 = moduleData.items.get(5);
                    binding.cornfieldImgTwo.setImageURI(item6.img);
                    binding.cornfieldImgTwo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.openLinkWithSource(getContext(), item6.action, data.extraParams);
                        }
                    });
                    if(binding.cornfieldImgTwo != null){
                        // Unlike the other slots, this exposure key is the card type alone,
                        // without the style suffix.
                        binding.cornfieldImgTwo.setData(new ExposureItem(item6.action, data.type));
                    }
                }
            }
        }
    }

    @Override
    protected void createContentView(FrameLayout parent) {
        // Inflated with attachToParent set to true, so the layout is added to parent here and
        // needs no separate addView call.
        binding = ModuleCornfieldSixOneBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
        }
    }
